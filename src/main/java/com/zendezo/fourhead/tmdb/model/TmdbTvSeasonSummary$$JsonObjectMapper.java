/*
 * Converts TmdbTvSeasonSummary to and from JSON. parse walks one object's keys, parseField fills
 * air_date, poster_path and season_number and ignores every other key, and serialize writes back
 * whichever of those fields are set.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;

import app.adapter.CalendarDateConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TmdbTvSeasonSummary$$JsonObjectMapper extends JsonMapper<TmdbTvSeasonSummary> {
    public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();

    @Override
    public TmdbTvSeasonSummary parse(JsonParser parser) throws IOException {
        TmdbTvSeasonSummary season = new TmdbTvSeasonSummary();
        // Only a parser with no current token is advanced, so the same method works at the top
        // level and for an element a caller has already positioned.
        if (parser.getCurrentToken() == null) {
            parser.nextToken();
        }
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
            return null;
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken();
            parseField(season, fieldName, parser);
            // Skips the nested object or array under any key that parseField ignores, so the loop
            // lands on the next key.
            parser.skipChildren();
        }
        return season;
    }

    @Override
    public void parseField(TmdbTvSeasonSummary season, String field, JsonParser parser) throws IOException {
        if ("air_date".equals(field)) {
            season.airDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(parser);
        } else if ("poster_path".equals(field)) {
            season.posterPath = parser.getValueAsString(null);
        } else if ("season_number".equals(field)) {
            // A JSON null gives null; otherwise the number is read as an int, so 2 becomes Integer
            // 2.
            season.seasonNumber = parser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(parser.getValueAsInt()) : null;
        }
    }

    @Override
    public void serialize(TmdbTvSeasonSummary season, JsonGenerator generator, boolean isParent) throws IOException {
        // When isParent is false, the caller has already opened the enclosing object and these
        // fields are written into it.
        if (isParent) {
            generator.writeStartObject();
        }
        COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(season.airDate, "air_date", generator);
        if (season.posterPath != null) {
            generator.writeFieldName("poster_path");
            generator.writeString(season.posterPath);
        }
        if (season.seasonNumber != null) {
            generator.writeFieldName("season_number");
            generator.writeNumber(season.seasonNumber.intValue());
        }
        if (isParent) {
            generator.writeEndObject();
        }
    }
}
