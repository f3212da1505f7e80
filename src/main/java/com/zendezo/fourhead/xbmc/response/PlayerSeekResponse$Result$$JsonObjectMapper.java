/*
 * Maps PlayerSeekResponse.Result, which holds a float "percentage" and two nested Time objects
 * under "time" and "totaltime". parseField reads the number directly and sends both time keys to
 * one shared Time mapper. serialize writes percentage always and each Time only when it is set.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class PlayerSeekResponse$Result$$JsonObjectMapper extends JsonMapper<PlayerSeekResponse.Result> {
  /**
   * One Time mapper serves both time fields, since they have the same shape.
   */
  private static final JsonMapper<Time> COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER = LoganSquare.mapperFor(Time.class);

  @Override
  public PlayerSeekResponse.Result parse(JsonParser jsonParser) throws IOException {
    PlayerSeekResponse.Result instance = new PlayerSeekResponse.Result();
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
  public void parseField(PlayerSeekResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("percentage".equals(fieldName)) {
      // Jackson reads the number as a double, and the cast keeps about seven significant digits,
      // so 33.3333333333 is stored as roughly 33.33333.
      instance.percentage = (float) jsonParser.getValueAsDouble();
    } else if ("time".equals(fieldName)) {
      instance.time = COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.parse(jsonParser);

    } else if ("totaltime".equals(fieldName)) {
      // The JSON key is all lower case; a key spelled "totalTime" would not match and would be
      // skipped.
      instance.totalTime = COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.parse(jsonParser);

    }
  }

  @Override
  public void serialize(PlayerSeekResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    float lpercentage = object.percentage;
    jsonGenerator.writeFieldName("percentage");
    jsonGenerator.writeNumber(lpercentage);
    // Unset times are omitted, so the output order is percentage, then time, then totaltime when
    // each is present.
    if (object.time != null) {
      jsonGenerator.writeFieldName("time");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.serialize(object.time, jsonGenerator, true);
    }

    if (object.totalTime != null) {
      jsonGenerator.writeFieldName("totaltime");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.serialize(object.totalTime, jsonGenerator, true);
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
