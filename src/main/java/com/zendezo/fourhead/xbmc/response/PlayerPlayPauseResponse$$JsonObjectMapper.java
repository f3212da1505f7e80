/*
 * Turns PlayerPlayPauseResponse objects into JSON and back. parse reads each key of the top-level
 * object, lets parseField decode it, and then skips any nested value that was left unread.
 * "result" goes to the Result mapper and all other keys go to the parent class's mapper. serialize
 * emits "result" first, then asks the parent mapper to append its fields to the object that is
 * already open.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class PlayerPlayPauseResponse$$JsonObjectMapper extends JsonMapper<PlayerPlayPauseResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<PlayerPlayPauseResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_PLAYERPLAYPAUSERESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(PlayerPlayPauseResponse.Result.class);

  @Override
  public PlayerPlayPauseResponse parse(JsonParser jsonParser) throws IOException {
    PlayerPlayPauseResponse instance = new PlayerPlayPauseResponse();
    // A parser that has not yet been advanced has no current token, so it is moved to the first
    // one before the object check.
    if (jsonParser.getCurrentToken() == null) jsonParser.nextToken();
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // When a field was fully consumed, as with a nested object read by a sub-mapper, the parser
      // sits on that object's END_OBJECT and this call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PlayerPlayPauseResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_PLAYERPLAYPAUSERESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);

    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(PlayerPlayPauseResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_PLAYERPLAYPAUSERESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }

    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
