/*
 * Converts a single JSON object to and from a FindByIdResponse.FindResult. parse walks the
 * key/value pairs and gives each value to parseField. parseField matches the snake_case key
 * against a fixed set and converts the scalar with Jackson's getValueAs methods. serialize always
 * writes adult, id, popularity, vote_average and vote_count, and writes each string field only
 * when it is non-null. release_date is kept as plain text here.
 */
package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class FindByIdResponse$FindResult$$JsonObjectMapper extends JsonMapper<FindByIdResponse.FindResult> {
  @Override
  public FindByIdResponse.FindResult parse(JsonParser jsonParser) throws IOException {
    FindByIdResponse.FindResult instance = new FindByIdResponse.FindResult();
    // An unstarted parser is advanced to its first token. When FindByIdResponse$$JsonObjectMapper
    // calls this for an array element, the parser is already on START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A null array element arrives here as VALUE_NULL, so null is returned and the caller stores
    // null in its list; skipChildren does nothing for a scalar token.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Ends with the parser on this object's END_OBJECT, which the calling list loop relies on to
    // step to the next element.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested object or array under an unknown key so the loop resumes on the next key.
      // For the known scalar keys it is a no-op.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(FindByIdResponse.FindResult instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("adult".equals(fieldName)) {
      // A JSON null gives false, the same value a missing key leaves in place.
      instance.adult = jsonParser.getValueAsBoolean();
    } else if ("backdrop_path".equals(fieldName)) {
      // Passing null as the default means a JSON null or an object or array value stores null,
      // while a number such as 12 is stored as the text "12".
      instance.backdropPath = jsonParser.getValueAsString(null);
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
      // Numeric text such as "7.5" is converted; null or non-numeric values give 0.0.
      instance.popularity = jsonParser.getValueAsDouble();
    } else if ("poster_path".equals(fieldName)) {
      instance.posterPath = jsonParser.getValueAsString(null);
    } else if ("release_date".equals(fieldName)) {
      // Stored as the raw text with no date conversion, unlike FindByNameResponse.FindResult,
      // which turns this key into a Calendar.
      instance.releaseDate = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("vote_average".equals(fieldName)) {
      instance.voteAverage = jsonParser.getValueAsDouble();
    } else if ("vote_count".equals(fieldName)) {
      // A JSON null or non-numeric text leaves 0.
      instance.voteCount = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(FindByIdResponse.FindResult object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    boolean lparamAdult = object.adult;
    // Primitive fields are written unconditionally, so a key missing on input reads as false or 0
    // and is then written out explicitly.
    jsonGenerator.writeFieldName("adult");
    jsonGenerator.writeBoolean(lparamAdult);
    
    String lparamBackdropPath = object.backdropPath;
    // String fields are left out when null, so a key that was null or absent on input does not
    // appear in the output.
    if (lparamBackdropPath != null) {
      jsonGenerator.writeFieldName("backdrop_path");
      jsonGenerator.writeString(lparamBackdropPath);
    }
    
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
    
    String lparamReleaseDate = object.releaseDate;
    if (lparamReleaseDate != null) {
      jsonGenerator.writeFieldName("release_date");
      jsonGenerator.writeString(lparamReleaseDate);
    }
    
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
    jsonGenerator.writeNumber(lparamVoteCount);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
