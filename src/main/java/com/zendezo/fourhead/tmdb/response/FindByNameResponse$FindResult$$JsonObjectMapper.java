/*
 * Converts one JSON result object to and from FindByNameResponse.FindResult. parse walks the keys,
 * and parseField fills each field by reading strings, numbers and booleans directly from the
 * parser. The first_air_date and release_date values go instead to a CalendarDateConverter to
 * become Calendar values. serialize always writes the primitive fields and writes string fields
 * only when non-null. It hands both Calendar fields, with their key names, to the same converter's
 * writeCalendar. One converter instance serves every call in both directions.
 */
package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.JsonMapper;

import app.adapter.CalendarDateConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class FindByNameResponse$FindResult$$JsonObjectMapper extends JsonMapper<FindByNameResponse.FindResult> {
  /**
   * Single shared converter instance, used for both date keys when reading and writing.
   */
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();

  @Override
  public FindByNameResponse.FindResult parse(JsonParser jsonParser) throws IOException {
    FindByNameResponse.FindResult instance = new FindByNameResponse.FindResult();
    // An unstarted parser is moved onto its first token; an array element arrives already on
    // START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object values such as a null array element give null, which the results loop stores as a
    // null entry.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // The parser is left on END_OBJECT, where the calling array loop expects it before stepping to
    // the next element.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested objects or arrays under unknown keys so the loop resumes on the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(FindByNameResponse.FindResult instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("adult".equals(fieldName)) {
      // A JSON null gives false.
      instance.adult = jsonParser.getValueAsBoolean();
    } else if ("backdrop_path".equals(fieldName)) {
      instance.backdropPath = jsonParser.getValueAsString(null);
    } else if ("first_air_date".equals(fieldName)) {
      // The parser sits on the value token when the converter is called; turning that value into a
      // Calendar is left entirely to CalendarDateConverter.
      instance.firstAirDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("media_type".equals(fieldName)) {
      instance.mediaType = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("original_name".equals(fieldName)) {
      instance.originalName = jsonParser.getValueAsString(null);
    } else if ("original_title".equals(fieldName)) {
      instance.originalTitle = jsonParser.getValueAsString(null);
    } else if ("popularity".equals(fieldName)) {
      // Numeric strings are parsed; null or non-numeric text gives 0.0.
      instance.popularity = jsonParser.getValueAsDouble();
    } else if ("poster_path".equals(fieldName)) {
      instance.posterPath = jsonParser.getValueAsString(null);
    } else if ("profile_path".equals(fieldName)) {
      // profile_path exists only in this result type, not in FindByIdResponse.FindResult.
      instance.profilePath = jsonParser.getValueAsString(null);
    } else if ("release_date".equals(fieldName)) {
      // Unlike FindByIdResponse.FindResult, which keeps release_date as text, this key becomes a
      // Calendar through the shared converter.
      instance.releaseDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("vote_average".equals(fieldName)) {
      instance.voteAverage = jsonParser.getValueAsDouble();
    } else if ("vote_count".equals(fieldName)) {
      // Null or non-numeric values give 0.
      instance.voteCount = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(FindByNameResponse.FindResult object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When writeStartAndEnd is false, a caller that has already opened an object gets only the
    // fields. The list writer in FindByNameResponse$$JsonObjectMapper passes true.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    boolean lparamAdult = object.adult;
    jsonGenerator.writeFieldName("adult");
    // Always written, since a primitive has no absent state; a missing key round-trips as
    // "adult":false.
    jsonGenerator.writeBoolean(lparamAdult);
    
    String lparamBackdropPath = object.backdropPath;
    if (lparamBackdropPath != null) {
      jsonGenerator.writeFieldName("backdrop_path");
      jsonGenerator.writeString(lparamBackdropPath);
    }
    
    // The converter receives the key name and the generator and does all the writing for this
    // field, including whatever it does when firstAirDate is null.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.firstAirDate, "first_air_date", jsonGenerator);
    
    int lparamId = object.id;
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(lparamId);
    
    String lparamMediaType = object.mediaType;
    if (lparamMediaType != null) {
      jsonGenerator.writeFieldName("media_type");
      jsonGenerator.writeString(lparamMediaType);
    }
    
    String lparamName = object.name;
    if (lparamName != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(lparamName);
    }
    
    String lparamOriginalName = object.originalName;
    if (lparamOriginalName != null) {
      jsonGenerator.writeFieldName("original_name");
      jsonGenerator.writeString(lparamOriginalName);
    }
    
    String lparamOriginalTitle = object.originalTitle;
    if (lparamOriginalTitle != null) {
      jsonGenerator.writeFieldName("original_title");
      jsonGenerator.writeString(lparamOriginalTitle);
    }
    
    double lparamPopularity = object.popularity;
    jsonGenerator.writeFieldName("popularity");
    jsonGenerator.writeNumber(lparamPopularity);
    
    String lparamPosterPath = object.posterPath;
    if (lparamPosterPath != null) {
      jsonGenerator.writeFieldName("poster_path");
      jsonGenerator.writeString(lparamPosterPath);
    }
    
    String lparamProfilePath = object.profilePath;
    // Left out when null, like every String field written here.
    if (lparamProfilePath != null) {
      jsonGenerator.writeFieldName("profile_path");
      jsonGenerator.writeString(lparamProfilePath);
    }
    
    // Output keys follow this fixed sequence regardless of input order, with the converter writing
    // the date key in its place between its neighbours.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.releaseDate, "release_date", jsonGenerator);
    
    String lparamTitle = object.title;
    if (lparamTitle != null) {
      jsonGenerator.writeFieldName("title");
      jsonGenerator.writeString(lparamTitle);
    }
    
    double lparamVoteAverage = object.voteAverage;
    jsonGenerator.writeFieldName("vote_average");
    jsonGenerator.writeNumber(lparamVoteAverage);
    
    int lparamVoteCount = object.voteCount;
    jsonGenerator.writeFieldName("vote_count");
    // vote_count is written last; writeEndObject follows only when the caller asked for start and
    // end tokens.
    jsonGenerator.writeNumber(lparamVoteCount);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
