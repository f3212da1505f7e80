/*
 * Reads and writes XbmcMusicGenre as a flat JSON object: parse walks the object's fields and hands
 * each name and value to parseField, which sets the matching field, while serialize writes them
 * back. Unknown keys are ignored.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class XbmcMusicGenre$$JsonObjectMapper extends JsonMapper<XbmcMusicGenre> {

  @Override
  public XbmcMusicGenre parse(JsonParser jsonParser) throws IOException {
    XbmcMusicGenre instance = new XbmcMusicGenre();
    // A fresh parser has not read a token yet, so one step forward reaches the first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything but an object, such as a JSON null, is skipped whole and yields null instead of a
    // genre.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested object or array that parseField left unread, so an unknown key with a
      // structured value does not derail the loop.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(XbmcMusicGenre instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("genreid".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("label".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.sortKey = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(XbmcMusicGenre object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeFieldName("genreid");
    jsonGenerator.writeNumber(object.id);
    if (object.name != null) {
      jsonGenerator.writeFieldName("label");
      jsonGenerator.writeString(object.name);
    }
    if (object.sortKey != null) {
      jsonGenerator.writeFieldName("title");
      jsonGenerator.writeString(object.sortKey);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
