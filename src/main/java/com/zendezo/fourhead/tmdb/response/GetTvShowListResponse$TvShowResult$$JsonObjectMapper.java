/*
 * Maps one JSON TV show object to a TvShowResult and back with the Jackson streaming API, and
 * serves as the per-item mapper for TV show list pages. parse steps through the object's keys, and
 * parseField stores the eight known ones. It reads strings, ints and a double directly and hands
 * the first air date to a CalendarDateConverter kept in a static field. serialize writes the keys
 * back in a fixed order, with optional strings left out when null.
 */
package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.JsonMapper;

import app.adapter.CalendarDateConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetTvShowListResponse$TvShowResult$$JsonObjectMapper extends JsonMapper<GetTvShowListResponse.TvShowResult> {
  /**
   * One converter instance is shared by every parse and serialize call in this mapper.
   */
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();

  @Override
  public GetTvShowListResponse.TvShowResult parse(JsonParser jsonParser) throws IOException {
    GetTvShowListResponse.TvShowResult instance = new GetTvShowListResponse.TvShowResult();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returns null for a non-object token such as a JSON null, which is how null entries end up in
    // a parsed results list.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested objects or arrays under keys parseField does not match, so unknown keys are
      // ignored without breaking the loop.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetTvShowListResponse.TvShowResult instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("backdrop_path".equals(fieldName)) {
      // getValueAsString(null) gives null for a JSON null or a non-scalar value, so an explicit
      // null path and an absent one leave the field the same.
      instance.backdropPath = jsonParser.getValueAsString(null);
    }
    else if ("first_air_date".equals(fieldName)) {
      instance.firstAirDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    }
    else if ("id".equals(fieldName)) {
      // Jackson returns 0 for a value it cannot convert, here and in the other numeric reads, so a
      // null id reads as 0.
      instance.id = jsonParser.getValueAsInt();
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
    else if ("original_name".equals(fieldName)) {
      instance.originalName = jsonParser.getValueAsString(null);
    }
    else if ("poster_path".equals(fieldName)) {
      instance.posterPath = jsonParser.getValueAsString(null);
    }
    else if ("vote_average".equals(fieldName)) {
      instance.voteAverage = jsonParser.getValueAsDouble();
    }
    else if ("vote_count".equals(fieldName)) {
      instance.voteCount = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(GetTvShowListResponse.TvShowResult object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    String str0localVariable = object.backdropPath;
    // Null strings are left out rather than written as JSON null; id, vote_average and vote_count
    // have no null state and are always written.
    if (str0localVariable != null) {
      jsonGenerator.writeFieldName("backdrop_path");
      jsonGenerator.writeString(str0localVariable);
    }

    // The key is handed to the converter instead of being written here, so how first_air_date
    // appears in the output is left to CalendarDateConverter.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.firstAirDate, "first_air_date", jsonGenerator);

    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(object.id);

    String str3localVariable = object.name;
    if (str3localVariable != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(str3localVariable);
    }

    String str4localVariable = object.originalName;
    if (str4localVariable != null) {
      jsonGenerator.writeFieldName("original_name");
      jsonGenerator.writeString(str4localVariable);
    }

    String str5localVariable = object.posterPath;
    if (str5localVariable != null) {
      jsonGenerator.writeFieldName("poster_path");
      jsonGenerator.writeString(str5localVariable);
    }

    jsonGenerator.writeFieldName("vote_average");
    jsonGenerator.writeNumber(object.voteAverage);

    jsonGenerator.writeFieldName("vote_count");
    jsonGenerator.writeNumber(object.voteCount);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
