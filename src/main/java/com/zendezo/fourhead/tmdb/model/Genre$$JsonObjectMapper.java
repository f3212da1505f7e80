/*
 * Converts Genre to and from JSON objects with the keys id and name. parse sends each key to
 * parseField and skips all others. serialize always writes id and writes name only when it is
 * non-null.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Genre$$JsonObjectMapper extends JsonMapper<Genre> {

  @Override
  public Genre parse(JsonParser jsonParser) throws IOException {
    Genre instance = new Genre();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object, such as null, gives null.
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
  public void parseField(Genre instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // A missing id stays 0 and a JSON null is also read as 0, so the two cases cannot be told
      // apart.
      instance.id = jsonParser.getValueAsInt();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Genre object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Written unconditionally because the int field has no null state.
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(object.id);
    if (object.name != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
