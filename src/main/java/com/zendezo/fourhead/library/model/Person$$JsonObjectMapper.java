/*
 * Reads and writes Person JSON with keys "idtmdb", "name", "profilePath" and "searchIndex". The id
 * is boxed, so parse can keep a JSON null and serialize can leave the key out; each key is written
 * only for a non-null field.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Person$$JsonObjectMapper extends JsonMapper<Person> {

  @Override
  public Person parse(JsonParser jsonParser) throws IOException {
    Person instance = new Person();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything but an object is skipped and null is returned, not an empty Person.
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
  public void parseField(Person instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("idtmdb".equals(fieldName)) {
      // VALUE_NULL maps to a null id rather than 0; a non-numeric string still becomes 0 through
      // getValueAsInt.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("profilePath".equals(fieldName)) {
      instance.profilePath = jsonParser.getValueAsString(null);
    } else if ("searchIndex".equals(fieldName)) {
      // searchIndex is read like any other string; a null or object value leaves it null.
      instance.searchIndex = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Person object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null id omits "idtmdb" entirely, so a Person read from {"idtmdb": null} writes back as {}.
    if (object.id != null) {
      jsonGenerator.writeFieldName("idtmdb");
      jsonGenerator.writeNumber(object.id.intValue());
    }
    if (object.name != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(object.name);
    }
    if (object.profilePath != null) {
      jsonGenerator.writeFieldName("profilePath");
      jsonGenerator.writeString(object.profilePath);
    }
    if (object.searchIndex != null) {
      jsonGenerator.writeFieldName("searchIndex");
      jsonGenerator.writeString(object.searchIndex);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
