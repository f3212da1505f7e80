/*
 * Maps a wanted movie to and from a JSON object that holds only its IMDb id under idimdb and its
 * TMDb id under idtmdb. parse handles the object framing, and parseField sets one id for each key
 * it knows; it ignores all other keys.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class WantedMovie$$JsonObjectMapper extends JsonMapper<WantedMovie> {

  @Override
  public WantedMovie parse(JsonParser jsonParser) throws IOException {
    WantedMovie instance = new WantedMovie();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A non-object value, null included, gives no movie.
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
  public void parseField(WantedMovie instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("idimdb".equals(fieldName)) {
      instance.imdbId = jsonParser.getValueAsString(null);
    } else if ("idtmdb".equals(fieldName)) {
      // A JSON null leaves tmdbId null. Any other value goes through getValueAsInt, so a text id
      // such as "550" becomes 550 and text that is not a number becomes 0.
      instance.tmdbId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    }
  }

  @Override
  public void serialize(WantedMovie object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.imdbId != null) {
      jsonGenerator.writeFieldName("idimdb");
      jsonGenerator.writeString(object.imdbId);
    }
    // An id that is not set is left out rather than written as null.
    if (object.tmdbId != null) {
      jsonGenerator.writeFieldName("idtmdb");
      jsonGenerator.writeNumber(object.tmdbId.intValue());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
