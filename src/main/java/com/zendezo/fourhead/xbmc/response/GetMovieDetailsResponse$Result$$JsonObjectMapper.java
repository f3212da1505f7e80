/*
 * Reads and writes the Result object nested in GetMovieDetailsResponse, whose only known key,
 * "moviedetails", holds an XbmcMovie handled by that class's mapper.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMovie;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetMovieDetailsResponse$Result$$JsonObjectMapper extends JsonMapper<GetMovieDetailsResponse.Result> {
  private static final JsonMapper<XbmcMovie> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMOVIE__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcMovie.class);

  @Override
  public GetMovieDetailsResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetMovieDetailsResponse.Result instance = new GetMovieDetailsResponse.Result();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Skipping the non-object value keeps the parser in step for the caller, whose own loop then
    // continues with the next key.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Unknown keys fall through with no action; the skipChildren call in parse afterward discards
   * any object or array they carry.
   */
  @Override
  public void parseField(GetMovieDetailsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("moviedetails".equals(fieldName)) {
      instance.movieDetails = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMOVIE__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(GetMovieDetailsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The key is written only for a set movie, and the XbmcMovie mapper is asked to add its own
    // braces because the movie forms a nested object.
    if (object.movieDetails != null) {
      jsonGenerator.writeFieldName("moviedetails");
      COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMOVIE__JSONOBJECTMAPPER.serialize(object.movieDetails, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
