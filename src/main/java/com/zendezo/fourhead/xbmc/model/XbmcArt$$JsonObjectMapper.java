/*
 * Reads and writes XbmcArt as JSON with Jackson streaming under LoganSquare's JsonMapper. parse
 * walks one object field by field through parseField, and serialize writes banner, fanart and
 * poster, leaving out each one that is null.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class XbmcArt$$JsonObjectMapper extends JsonMapper<XbmcArt> {
  

  @Override
  public XbmcArt parse(JsonParser jsonParser) throws IOException {
    XbmcArt instance = new XbmcArt();
    // A fresh parser has no current token yet, so it is advanced once; anything but an object
    // start is skipped whole and yields null.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // The parser is moved from the field name onto its value before parseField reads it.
      // skipChildren afterwards steps over any object or array value left unread, such as a field
      // this class does not know.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(XbmcArt instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("banner".equals(fieldName)) {
      instance.banner = jsonParser.getValueAsString(null);
    } else if ("fanart".equals(fieldName)) {
      instance.fanart = jsonParser.getValueAsString(null);
    } else if ("poster".equals(fieldName)) {
      instance.poster = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(XbmcArt object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    {
      String lvalue = object.banner;
      if (lvalue != null) {
        jsonGenerator.writeFieldName("banner");
        jsonGenerator.writeString(lvalue);
      }
    }
    
    {
      String lvalue = object.fanart;
      if (lvalue != null) {
        jsonGenerator.writeFieldName("fanart");
        jsonGenerator.writeString(lvalue);
      }
    }
    
    {
      String lvalue = object.poster;
      if (lvalue != null) {
        jsonGenerator.writeFieldName("poster");
        jsonGenerator.writeString(lvalue);
      }
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
