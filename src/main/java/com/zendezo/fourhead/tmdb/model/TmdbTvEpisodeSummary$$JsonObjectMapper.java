/*
 * Converts TmdbTvEpisodeSummary objects to and from JSON using Jackson's streaming parser and
 * generator under LoganSquare's JsonMapper contract. parse walks one JSON object key by key and
 * hands each value to parseField, which fills the matching public field and ignores unknown keys.
 * The crew and guest_stars arrays are passed element by element to the MovieCrew and MovieCast
 * mappers. serialize reverses this, writing each non-null field under the same key, and the air
 * date goes through the shared CalendarDateConverter in both directions.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import app.adapter.CalendarDateConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TmdbTvEpisodeSummary$$JsonObjectMapper extends JsonMapper<TmdbTvEpisodeSummary> {
    /**
     * Created once when the class loads and reused for air_date on both the read and the write
     * path.
     */
    public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();
    /**
     * Looked up from LoganSquare once at class initialisation, then used to parse and write each
     * crew array element.
     */
    private static final JsonMapper<MovieCrew> COM_ALLO_FOURHEAD_TMDB_MODEL_MOVIECREW__JSONOBJECTMAPPER = LoganSquare.mapperFor(MovieCrew.class);
    private static final JsonMapper<MovieCast> COM_ALLO_FOURHEAD_TMDB_MODEL_MOVIECAST__JSONOBJECTMAPPER = LoganSquare.mapperFor(MovieCast.class);

    @Override
    public TmdbTvEpisodeSummary parse(JsonParser jsonParser) throws IOException {
        TmdbTvEpisodeSummary instance = new TmdbTvEpisodeSummary();
        // A fresh parser has no current token yet, so it is moved to the first one. A parser that
        // an enclosing mapper has already positioned stays where it is.
        if (jsonParser.getCurrentToken() == null) jsonParser.nextToken();
        // Any value other than an object, such as a JSON null inside an episodes array, yields
        // null. If that value is an array, skipChildren consumes it so the caller's position stays
        // consistent.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // For an unknown key whose value is an object or array, this skips to its end. After
            // an array that parseField read, the parser already sits on END_ARRAY, and for scalar
            // values this call does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(TmdbTvEpisodeSummary instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("air_date".equals(fieldName)) {
            instance.airDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
        } else if ("crew".equals(fieldName)) {
            // A JSON null or any other non-array value leaves crew null rather than empty. Each
            // element is parsed with the parser on its first token, and a null element adds a null
            // entry because the nested mapper returns null for non-objects.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<MovieCrew> arrayList = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    arrayList.add(COM_ALLO_FOURHEAD_TMDB_MODEL_MOVIECREW__JSONOBJECTMAPPER.parse(jsonParser));
                }
                instance.crew = arrayList;
            } else {
                instance.crew = null;
            }
        } else if ("episode_number".equals(fieldName)) {
            // A JSON null gives null; otherwise the value is read with getValueAsInt, so 5 becomes
            // Integer 5.
            instance.episodeNumber = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
        } else if ("guest_stars".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<MovieCast> arrayList = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    arrayList.add(COM_ALLO_FOURHEAD_TMDB_MODEL_MOVIECAST__JSONOBJECTMAPPER.parse(jsonParser));
                }
                instance.guestStars = arrayList;
            } else {
                instance.guestStars = null;
            }
        } else if ("name".equals(fieldName)) {
            // getValueAsString(null) returns null for a JSON null, so a null name and a missing
            // name both leave the field null.
            instance.name = jsonParser.getValueAsString(null);
        } else if ("overview".equals(fieldName)) {
            instance.overview = jsonParser.getValueAsString(null);
        } else if ("still_path".equals(fieldName)) {
            instance.stillPath = jsonParser.getValueAsString(null);
        } else if ("vote_average".equals(fieldName)) {
            instance.voteAverage = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? Double.valueOf(jsonParser.getValueAsDouble()) : null;
        } else if ("vote_count".equals(fieldName)) {
            instance.voteCount = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
        }
    }

    @Override
    public void serialize(TmdbTvEpisodeSummary object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) jsonGenerator.writeStartObject();
        // No null check is made here, so CalendarDateConverter decides how a null airDate appears
        // in the output.
        COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.airDate, "air_date", jsonGenerator);
        List<MovieCrew> lCrew = object.crew;
        // A null list leaves the crew key out entirely, while an empty list writes []. Null
        // elements are skipped, so a list parsed with null entries comes back shorter after a
        // round trip.
        if (lCrew != null) {
            jsonGenerator.writeFieldName("crew"); jsonGenerator.writeStartArray(); Iterator<MovieCrew> it = lCrew.iterator();
            while (it.hasNext()) {
                MovieCrew item = it.next();
                if (item != null) {
                    COM_ALLO_FOURHEAD_TMDB_MODEL_MOVIECREW__JSONOBJECTMAPPER.serialize(item, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        // Each boxed field is written only when it is non-null, so a value that was JSON null on
        // input is left out of the output rather than written as null.
        if (object.episodeNumber != null) {
            jsonGenerator.writeFieldName("episode_number");
            jsonGenerator.writeNumber(object.episodeNumber);
        }
        List<MovieCast> lGuestStars = object.guestStars;
        if (lGuestStars != null) {
            jsonGenerator.writeFieldName("guest_stars"); jsonGenerator.writeStartArray(); Iterator<MovieCast> it2 = lGuestStars.iterator();
            while (it2.hasNext()) {
                MovieCast item2 = it2.next();
                if (item2 != null) {
                    COM_ALLO_FOURHEAD_TMDB_MODEL_MOVIECAST__JSONOBJECTMAPPER.serialize(item2, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (object.name != null) {
            jsonGenerator.writeFieldName("name");
            jsonGenerator.writeString(object.name);
        }
        if (object.overview != null) {
            jsonGenerator.writeFieldName("overview");
            jsonGenerator.writeString(object.overview);
        }
        if (object.stillPath != null) {
            jsonGenerator.writeFieldName("still_path");
            jsonGenerator.writeString(object.stillPath);
        }
        if (object.voteAverage != null) {
            jsonGenerator.writeFieldName("vote_average");
            jsonGenerator.writeNumber(object.voteAverage);
        }
        if (object.voteCount != null) {
            jsonGenerator.writeFieldName("vote_count");
            jsonGenerator.writeNumber(object.voteCount);
        }
        if (writeStartAndEnd) jsonGenerator.writeEndObject();
    }
}
