/*
 * Reads and writes XbmcAudio as JSON with Jackson streaming: parse walks one object through
 * parseField for channels, codec and language, and serialize writes them back.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class XbmcAudio$$JsonObjectMapper extends JsonMapper<XbmcAudio> {
  

  @Override
  public XbmcAudio parse(JsonParser jsonParser) throws IOException {
    XbmcAudio instance = new XbmcAudio();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A missing first token is fetched; a value that is not an object is skipped and gives null
    // rather than an empty instance.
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
  public void parseField(XbmcAudio instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("channels".equals(fieldName)) {
      // getValueAsInt yields 0 for JSON null or for values that cannot be read as an integer, so
      // such a value and a real 0 look the same.
      instance.channels = jsonParser.getValueAsInt();
    } else if ("codec".equals(fieldName)) {
      instance.codec = jsonParser.getValueAsString(null);
    } else if ("language".equals(fieldName)) {
      instance.language = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(XbmcAudio object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    {
      // channels is a primitive and is always written, while codec and language are left out when
      // null.
      int lvalue = object.channels;
      jsonGenerator.writeFieldName("channels");
      jsonGenerator.writeNumber(lvalue);
    }
    
    {
      String lvalue = object.codec;
      if (lvalue != null) {
        jsonGenerator.writeFieldName("codec");
        jsonGenerator.writeString(lvalue);
      }
    }
    
    {
      String lvalue = object.language;
      if (lvalue != null) {
        jsonGenerator.writeFieldName("language");
        jsonGenerator.writeString(lvalue);
      }
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
