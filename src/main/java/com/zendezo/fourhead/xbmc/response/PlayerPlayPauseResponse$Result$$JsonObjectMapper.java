/*
 * Reads and writes PlayerPlayPauseResponse.Result, an object with a single int "speed"; any other
 * key in it is ignored.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class PlayerPlayPauseResponse$Result$$JsonObjectMapper extends JsonMapper<PlayerPlayPauseResponse.Result> {
  @Override
  public PlayerPlayPauseResponse.Result parse(JsonParser jsonParser) throws IOException {
    PlayerPlayPauseResponse.Result instance = new PlayerPlayPauseResponse.Result();
    if (jsonParser.getCurrentToken() == null) jsonParser.nextToken();
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // JSON null for the result arrives here and returns null, which leaves the outer response's
      // result unset.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Nested values under unknown keys are skipped, so the next token read is the next key or
      // the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PlayerPlayPauseResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("speed".equals(fieldName)) {
      // A speed given as a fraction is cut to its integer part, so 1.5 becomes 1; null becomes 0.
      instance.speed = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(PlayerPlayPauseResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Written every time, so a default instance produces {"speed":0}.
    int lspeed = object.speed;
    jsonGenerator.writeFieldName("speed");
    jsonGenerator.writeNumber(lspeed);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
