/*
 * Reads and writes SpokenLanguage objects as JSON through Jackson's streaming API. parse loops
 * over the fields of one object and passes each to parseField. serialize writes the "iso_639_1"
 * and "name" keys and leaves out null values.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SpokenLanguage$$JsonObjectMapper extends JsonMapper<SpokenLanguage> {
  @Override
  public SpokenLanguage parse(JsonParser jsonParser) throws IOException {
    SpokenLanguage instance = new SpokenLanguage();
    // Moves a fresh parser onto its first token, so the START_OBJECT check below sees real input.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a key, steps onto its value and dispatches it. An unknown key changes
    // nothing in parseField, and skipChildren then discards its nested content.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SpokenLanguage instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("iso_639_1".equals(fieldName)) {
      // getValueAsString(null) returns null rather than text for a JSON null or a structured value
      // such as a nested object.
      instance.isoCode = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(SpokenLanguage object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.isoCode != null) {
      jsonGenerator.writeFieldName("iso_639_1");
      jsonGenerator.writeString(object.isoCode);
    }

    if (object.name != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(object.name);
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
