/*
 * Reads and writes GetVolumeResponse.Result, a JSON object whose only known key is the integer
 * "volume".
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetVolumeResponse$Result$$JsonObjectMapper extends JsonMapper<GetVolumeResponse.Result> {
  @Override
  public GetVolumeResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetVolumeResponse.Result instance = new GetVolumeResponse.Result();
    if (jsonParser.getCurrentToken() == null) jsonParser.nextToken();
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // parseField ignores unknown keys, so any object or array under one is skipped here; for
      // scalar values this call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetVolumeResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("volume".equals(fieldName)) {
      // A value Jackson cannot read as an int, or JSON null, becomes 0.
      instance.volume = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(GetVolumeResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // The primitive is always written, so an instance whose volume was never set serializes as
    // {"volume":0}.
    int lvolume = object.volume;
    jsonGenerator.writeFieldName("volume");
    jsonGenerator.writeNumber(lvolume);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
