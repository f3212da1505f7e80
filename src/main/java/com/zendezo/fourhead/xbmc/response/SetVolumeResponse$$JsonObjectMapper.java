/*
 * Maps SetVolumeResponse to and from JSON, where "result" is a bare number rather than a nested
 * object. parse and parseField follow the same field loop as the other response mappers, and keys
 * other than "result" go to the AbstractXbmcResponse mapper.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SetVolumeResponse$$JsonObjectMapper extends JsonMapper<SetVolumeResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);

  @Override
  public SetVolumeResponse parse(JsonParser jsonParser) throws IOException {
    SetVolumeResponse instance = new SetVolumeResponse();
    if (jsonParser.getCurrentToken() == null) jsonParser.nextToken();
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any array or object a key left unread, so the loop's next token is the next key or
      // the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SetVolumeResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      // A result that is not an integer, such as a string that does not parse as a number, or JSON
      // null, becomes 0.
      instance.result = jsonParser.getValueAsInt();
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(SetVolumeResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Being a primitive, result is always written, even when it is 0; the parent's fields follow
    // inside the same object.
    int lresult = object.result;
    jsonGenerator.writeFieldName("result");
    jsonGenerator.writeNumber(lresult);
    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
