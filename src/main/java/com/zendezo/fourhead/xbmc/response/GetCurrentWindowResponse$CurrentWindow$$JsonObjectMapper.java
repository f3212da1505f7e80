/*
 * Reads and writes the current-window object, mapping JSON "id" to windowId and "label" to
 * windowLabel. Other fields are skipped.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetCurrentWindowResponse$CurrentWindow$$JsonObjectMapper extends JsonMapper<GetCurrentWindowResponse.CurrentWindow> {


  @Override
  public GetCurrentWindowResponse.CurrentWindow parse(JsonParser jsonParser) throws IOException {
    GetCurrentWindowResponse.CurrentWindow instance = new GetCurrentWindowResponse.CurrentWindow();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, such as "currentwindow": null, is skipped and gives null.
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
  public void parseField(GetCurrentWindowResponse.CurrentWindow instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // getValueAsInt yields 0 for a null or non-numeric value, so such an id is indistinguishable
      // from a real id of 0.
      instance.windowId = jsonParser.getValueAsInt();
    } else if ("label".equals(fieldName)) {
      // A null token, or an object or array value, gives null.
      instance.windowLabel = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GetCurrentWindowResponse.CurrentWindow object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    int windowId = object.windowId;
    // id is written on each call, 0 included, while label is written only when non-null. So
    // {"id":10} round-trips unchanged.
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(windowId);

    if (object.windowLabel != null) {
      jsonGenerator.writeFieldName("label");
      jsonGenerator.writeString(object.windowLabel);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
