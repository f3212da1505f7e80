/*
 * Reads and writes PlayerSeekResponse JSON. The nested "result" object goes to the
 * PlayerSeekResponse.Result mapper, and every other key goes to the AbstractXbmcResponse mapper.
 * Both directions work on a single object: parse fills one new instance from the top-level fields,
 * and serialize writes result followed by the parent's fields between one pair of braces.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class PlayerSeekResponse$$JsonObjectMapper extends JsonMapper<PlayerSeekResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<PlayerSeekResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_PLAYERSEEKRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(PlayerSeekResponse.Result.class);

  @Override
  public PlayerSeekResponse parse(JsonParser jsonParser) throws IOException {
    PlayerSeekResponse instance = new PlayerSeekResponse();
    if (jsonParser.getCurrentToken() == null) jsonParser.nextToken();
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
  public void parseField(PlayerSeekResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      // A "result": null value makes the sub-mapper return null, so the field stays null, just as
      // when the key is missing.
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_PLAYERSEEKRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);

    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(PlayerSeekResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // A null result is left out entirely instead of being written as JSON null; parsing that
    // output gives back a null result again.
    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      // true here because the result is its own nested object, unlike the parent call below.
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_PLAYERSEEKRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }

    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
