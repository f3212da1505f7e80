/*
 * Reads and writes the Result object of GetMoviesResponse. It has one key, "movies", an array
 * whose elements are handled one by one by the XbmcMovie mapper.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMovie;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class GetMoviesResponse$Result$$JsonObjectMapper extends JsonMapper<GetMoviesResponse.Result> {
  private static final JsonMapper<XbmcMovie> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMOVIE__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcMovie.class);

  @Override
  public GetMoviesResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetMoviesResponse.Result instance = new GetMoviesResponse.Result();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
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

  @Override
  public void parseField(GetMoviesResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("movies".equals(fieldName)) {
      // A JSON null or any non-array value sets movies to null, while [] gives an empty list, so
      // null and empty mean different things here.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcMovie> collection = new ArrayList<XbmcMovie>();
        // Each element is read in turn and appended exactly as the XbmcMovie mapper returns it;
        // the loop ends on the array's closing token, which the caller's skipChildren leaves in
        // place.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMOVIE__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.movies = collection;
      } else {
        instance.movies = null;
      }
    }
  }

  @Override
  public void serialize(GetMoviesResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null list writes no key at all, unlike an empty list, which writes "movies": [].
    if (object.movies != null) {
      jsonGenerator.writeFieldName("movies");
      jsonGenerator.writeStartArray();
      for (XbmcMovie element : object.movies) {
        // Null elements are dropped, so a list [m1, null] is written as a one-element array.
        if (element != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMOVIE__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
