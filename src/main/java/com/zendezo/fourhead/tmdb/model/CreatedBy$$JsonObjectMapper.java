/*
 * Converts CreatedBy to and from JSON with the keys id, name and profile_path. parse steps through
 * an object's keys via parseField and skips unknown ones. serialize writes only the fields that
 * are non-null.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class CreatedBy$$JsonObjectMapper extends JsonMapper<CreatedBy> {

  @Override
  public CreatedBy parse(JsonParser jsonParser) throws IOException {
    CreatedBy instance = new CreatedBy();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object returns null.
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
  public void parseField(CreatedBy instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // Because id is an Integer, a JSON null keeps it null instead of 0. Any other value goes
      // through getValueAsInt, which gives 0 when it cannot convert the value.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("profile_path".equals(fieldName)) {
      instance.profilePath = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(CreatedBy object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    {
      // A missing or null id is left out of the output, which matches how parse leaves it null.
      Integer id = object.id;
      if (id != null) {
        jsonGenerator.writeFieldName("id");
        jsonGenerator.writeNumber(id);
      }
    }
    if (object.name != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(object.name);
    }
    if (object.profilePath != null) {
      jsonGenerator.writeFieldName("profile_path");
      jsonGenerator.writeString(object.profilePath);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
