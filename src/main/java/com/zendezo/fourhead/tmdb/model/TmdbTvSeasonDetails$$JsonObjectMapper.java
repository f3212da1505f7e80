/*
 * Converts TmdbTvSeasonDetails to and from JSON using Jackson's streaming API under LoganSquare's
 * JsonMapper contract. parse steps through one object's keys and lets parseField fill the matching
 * field. The credits value goes to the Credits mapper and each episodes element to the
 * TmdbTvEpisodeSummary mapper, so one pass reads a whole season along with its episodes, crews and
 * guest stars. serialize writes the non-null fields back under the same keys.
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

public final class TmdbTvSeasonDetails$$JsonObjectMapper extends JsonMapper<TmdbTvSeasonDetails> {
    public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();
    /**
     * Resolved once at class load; the episodes list is parsed and written element by element
     * through this mapper.
     */
    private static final JsonMapper<TmdbTvEpisodeSummary> COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVEPISODESUMMARY__JSONOBJECTMAPPER = LoganSquare.mapperFor(TmdbTvEpisodeSummary.class);
    private static final JsonMapper<Credits> COM_ALLO_FOURHEAD_TMDB_MODEL_CREDITS__JSONOBJECTMAPPER = LoganSquare.mapperFor(Credits.class);

    @Override
    public TmdbTvSeasonDetails parse(JsonParser jsonParser) throws IOException {
        TmdbTvSeasonDetails instance = new TmdbTvSeasonDetails();
        // Moves a fresh parser to its first token. When an enclosing mapper calls this, the parser
        // already sits on this object's start.
        if (jsonParser.getCurrentToken() == null) jsonParser.nextToken();
        // A value that is not an object returns null, and any array value is skipped.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips the object or array value of any key that parseField ignores. After an array
            // it has handled, the parser is on END_ARRAY and this call does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(TmdbTvSeasonDetails instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("air_date".equals(fieldName)) {
            instance.airDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
        } else if ("credits".equals(fieldName)) {
            // The Credits mapper receives the parser on the value's first token. A JSON null there
            // makes it return null, which leaves credits null.
            instance.credits = COM_ALLO_FOURHEAD_TMDB_MODEL_CREDITS__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("episodes".equals(fieldName)) {
            // Each episode element is read with the parser on its START_OBJECT. A null element
            // becomes a null list entry, and a non-array value leaves episodes null.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<TmdbTvEpisodeSummary> arrayList = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    arrayList.add(COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVEPISODESUMMARY__JSONOBJECTMAPPER.parse(jsonParser));
                }
                instance.episodes = arrayList;
            } else {
                instance.episodes = null;
            }
        } else if ("id".equals(fieldName)) {
            // The JSON key is id, but the value is stored in tmdbId and written back under id by
            // serialize.
            instance.tmdbId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
        } else if ("name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString(null);
        } else if ("overview".equals(fieldName)) {
            instance.overview = jsonParser.getValueAsString(null);
        } else if ("poster_path".equals(fieldName)) {
            instance.posterPath = jsonParser.getValueAsString(null);
        } else if ("season_number".equals(fieldName)) {
            instance.seasonNumber = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
        }
    }

    @Override
    public void serialize(TmdbTvSeasonDetails object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) jsonGenerator.writeStartObject();
        COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.airDate, "air_date", jsonGenerator);
        if (object.credits != null) {
            jsonGenerator.writeFieldName("credits");
            // Passes true because the nested mapper must open and close its own object after the
            // field name.
            COM_ALLO_FOURHEAD_TMDB_MODEL_CREDITS__JSONOBJECTMAPPER.serialize(object.credits, jsonGenerator, true);
        }
        List<TmdbTvEpisodeSummary> lEpisodes = object.episodes;
        if (lEpisodes != null) {
            // A null list is left out, an empty list writes [], and null episodes are skipped.
            jsonGenerator.writeFieldName("episodes"); jsonGenerator.writeStartArray(); Iterator<TmdbTvEpisodeSummary> it = lEpisodes.iterator();
            while (it.hasNext()) {
                TmdbTvEpisodeSummary item = it.next();
                if (item != null) {
                    COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVEPISODESUMMARY__JSONOBJECTMAPPER.serialize(item, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (object.tmdbId != null) {
            jsonGenerator.writeFieldName("id");
            jsonGenerator.writeNumber(object.tmdbId);
        }
        if (object.name != null) {
            jsonGenerator.writeFieldName("name");
            jsonGenerator.writeString(object.name);
        }
        if (object.overview != null) {
            jsonGenerator.writeFieldName("overview");
            jsonGenerator.writeString(object.overview);
        }
        if (object.posterPath != null) {
            jsonGenerator.writeFieldName("poster_path");
            jsonGenerator.writeString(object.posterPath);
        }
        if (object.seasonNumber != null) {
            jsonGenerator.writeFieldName("season_number");
            jsonGenerator.writeNumber(object.seasonNumber);
        }
        if (writeStartAndEnd) jsonGenerator.writeEndObject();
    }
}
