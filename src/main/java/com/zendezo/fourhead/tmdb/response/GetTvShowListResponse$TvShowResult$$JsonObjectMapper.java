package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.JsonMapper;

import app.adapter.CalendarDateConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import d.d.a.a.f_2;

import java.io.IOException;

/**
 * Every TvShowResult field has a key here, so a parse and serialize round trip keeps all of them.
 */
public final class GetTvShowListResponse$TvShowResult$$JsonObjectMapper extends JsonMapper<GetTvShowListResponse.TvShowResult> {
  /**
   * This converter instance is shared across all calls through this class.
   */
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();

  @Override
  public GetTvShowListResponse.TvShowResult parse(JsonParser jsonParser) throws f_2 {
    GetTvShowListResponse.TvShowResult instance = new GetTvShowListResponse.TvShowResult();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // A non-object value, such as a null inside the results array, gives null rather than an empty
    // TvShowResult.
    if (jsonParser.d() != JsonToken.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    while (jsonParser.t() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override
  public void parseField(GetTvShowListResponse.TvShowResult instance, String fieldName, JsonParser jsonParser) throws f_2 {
    if ("backdrop_path".equals(fieldName)) {
      instance.backdropPath = jsonParser.r(null);
    }
    else if ("first_air_date".equals(fieldName)) {
      // first_air_date goes through the converter class named on the firstAirDate JsonField
      // annotation.
      instance.firstAirDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    }
    else if ("id".equals(fieldName)) {
      // id stays 0 if the key is absent, and that 0 is then what equals and hashCode compare.
      instance.id = jsonParser.n();
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.r(null);
    }
    else if ("original_name".equals(fieldName)) {
      instance.originalName = jsonParser.r(null);
    }
    else if ("poster_path".equals(fieldName)) {
      instance.posterPath = jsonParser.r(null);
    }
    else if ("vote_average".equals(fieldName)) {
      instance.voteAverage = jsonParser.l();
    }
    else if ("vote_count".equals(fieldName)) {
      instance.voteCount = jsonParser.n();
    }
  }

  @Override
  public void serialize(GetTvShowListResponse.TvShowResult object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    String str0localVariable = object.backdropPath;
    // A null string leaves its key out of the output, and parsing that output leaves the field
    // null again.
    if (str0localVariable != null) {
      jsonGenerator.d("backdrop_path");
      jsonGenerator.l(str0localVariable);
    }

    // Writing the first_air_date key and handling a null Calendar are both left to writeCalendar.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.firstAirDate, "first_air_date", jsonGenerator);

    jsonGenerator.d("id");
    jsonGenerator.h(object.id);

    String str3localVariable = object.name;
    if (str3localVariable != null) {
      jsonGenerator.d("name");
      jsonGenerator.l(str3localVariable);
    }

    String str4localVariable = object.originalName;
    if (str4localVariable != null) {
      jsonGenerator.d("original_name");
      jsonGenerator.l(str4localVariable);
    }

    String str5localVariable = object.posterPath;
    if (str5localVariable != null) {
      jsonGenerator.d("poster_path");
      jsonGenerator.l(str5localVariable);
    }

    // vote_average and vote_count are always written, so unset values appear as 0 rather than
    // missing.
    jsonGenerator.d("vote_average");
    jsonGenerator.f(object.voteAverage);

    jsonGenerator.d("vote_count");
    jsonGenerator.h(object.voteCount);

    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
