/*
 * Reads and writes a crew entry as a JSON object whose keys are department, id, job, name and
 * profile_path. parse checks that the value is an object, then loops over its keys and passes each
 * one to parseField, skipping any nested values it does not read. serialize writes the same keys
 * back and omits null strings.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MovieCrew$$JsonObjectMapper extends JsonMapper<MovieCrew> {

  @Override
  public MovieCrew parse(JsonParser jsonParser) throws IOException {
    MovieCrew instance = new MovieCrew();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Anything other than an object, including a JSON null, yields null.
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
  public void parseField(MovieCrew instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("department".equals(fieldName)) {
      instance.department = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // id is a primitive, so a null, missing or non-numeric id becomes 0.
      instance.id = jsonParser.getValueAsInt();
    } else if ("job".equals(fieldName)) {
      instance.job = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("profile_path".equals(fieldName)) {
      // profile_path is the only key whose JSON name differs from its field name.
      instance.profilePath = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(MovieCrew object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.department != null) {
      jsonGenerator.writeFieldName("department");
      jsonGenerator.writeString(object.department);
    }
    // id is written even when it is 0, because a primitive field has no unset state.
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(object.id);
    if (object.job != null) {
      jsonGenerator.writeFieldName("job");
      jsonGenerator.writeString(object.job);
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
