/*
 * Reads and writes Trailer objects with four string keys: name, size, source and type. parse steps
 * through the object's keys, hands each value to parseField, and skips the nested content of any
 * key it does not know. serialize writes only the non-null strings, in the order name, size,
 * source, type, which differs from the field order in Trailer.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Trailer$$JsonObjectMapper extends JsonMapper<Trailer> {
  @Override
  public Trailer parse(JsonParser jsonParser) throws IOException {
    Trailer instance = new Trailer();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object, including JSON null, yields null instead of an empty Trailer.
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
  public void parseField(Trailer instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("size".equals(fieldName)) {
      // size is kept as a string, so a numeric size such as 5 is stored as "5" and written back as
      // the string "5".
      instance.size = jsonParser.getValueAsString(null);
    } else if ("source".equals(fieldName)) {
      instance.source = jsonParser.getValueAsString(null);
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Trailer object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    String fieldName = object.name;
    if (fieldName != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(fieldName);
    }

    String fieldSize = object.size;
    if (fieldSize != null) {
      jsonGenerator.writeFieldName("size");
      jsonGenerator.writeString(fieldSize);
    }

    String fieldSource = object.source;
    if (fieldSource != null) {
      jsonGenerator.writeFieldName("source");
      jsonGenerator.writeString(fieldSource);
    }

    String fieldType = object.type;
    if (fieldType != null) {
      jsonGenerator.writeFieldName("type");
      jsonGenerator.writeString(fieldType);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

}
