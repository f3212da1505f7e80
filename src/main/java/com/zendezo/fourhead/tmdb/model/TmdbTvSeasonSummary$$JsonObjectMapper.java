package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;

import app.adapter.CalendarDateConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import d.d.a.a.f_2;

import java.io.IOException;

public final class TmdbTvSeasonSummary$$JsonObjectMapper extends JsonMapper<TmdbTvSeasonSummary> {
    public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();

    @Override
    public TmdbTvSeasonSummary parse(JsonParser parser) throws f_2 {
        TmdbTvSeasonSummary season = new TmdbTvSeasonSummary();
        if (parser.d() == null) {
            parser.t();
        }
        // A non-object value yields null rather than an empty summary.
        if (parser.d() != JsonToken.START_OBJECT) {
            parser.u();
            return null;
        }
        while (parser.t() != JsonToken.END_OBJECT) {
            String fieldName = parser.c();
            parser.t();
            parseField(season, fieldName, parser);
            parser.u();
        }
        return season;
    }

    @Override
    public void parseField(TmdbTvSeasonSummary season, String field, JsonParser parser) throws f_2 {
        if ("air_date".equals(field)) {
            season.airDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(parser);
        } else if ("poster_path".equals(field)) {
            season.posterPath = parser.r(null);
        } else if ("season_number".equals(field)) {
            // A JSON null leaves seasonNumber null instead of 0.
            season.seasonNumber = parser.d() != JsonToken.VALUE_NULL ? Integer.valueOf(parser.n()) : null;
        }
    }

    @Override
    public void serialize(TmdbTvSeasonSummary season, JsonGenerator generator, boolean isParent) throws IOException {
        // When isParent is false, the caller has already opened the enclosing object and will
        // close it.
        if (isParent) {
            generator.k();
        }
        // airDate reaches the converter even when null.
        COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(season.airDate, "air_date", generator);
        if (season.posterPath != null) {
            generator.d("poster_path");
            generator.l(season.posterPath);
        }
        if (season.seasonNumber != null) {
            generator.d("season_number");
            generator.h(season.seasonNumber.intValue());
        }
        if (isParent) {
            generator.c();
        }
    }
}
