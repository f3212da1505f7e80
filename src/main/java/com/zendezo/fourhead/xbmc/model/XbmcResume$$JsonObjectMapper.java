/*
 * Maps XbmcResume to and from a JSON object with position and total; parse loops over the keys and
 * parseField sets the two ints, ignoring any other key.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class XbmcResume$$JsonObjectMapper extends JsonMapper<XbmcResume> {

  @Override
  public XbmcResume parse(JsonParser jsonParser) throws IOException {
    XbmcResume instance = new XbmcResume();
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
  public void parseField(XbmcResume instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("position".equals(fieldName)) {
      // getValueAsInt turns a JSON null into 0 and a numeric string such as "90" into 90.
      instance.position = jsonParser.getValueAsInt();
    } else if ("total".equals(fieldName)) {
      instance.total = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(XbmcResume object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Both ints are written every time, so an unset resume point writes "position": 0 and "total":
    // 0.
    jsonGenerator.writeFieldName("position");
    jsonGenerator.writeNumber(object.position);
    jsonGenerator.writeFieldName("total");
    jsonGenerator.writeNumber(object.total);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
