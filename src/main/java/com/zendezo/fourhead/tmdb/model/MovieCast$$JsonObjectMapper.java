/*
 * Reads and writes a MovieCast as a flat JSON object of three integers and three strings, mapping
 * snake_case keys such as cast_id and profile_path onto the model's fields. parse checks the
 * opening token, loops over the fields and lets parseField assign each known key. The skipChildren
 * call after each field passes over unknown keys.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MovieCast$$JsonObjectMapper extends JsonMapper<MovieCast> {
  @Override
  public MovieCast parse(JsonParser jsonParser) throws IOException {
    MovieCast instance = new MovieCast();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object returns null instead of an empty MovieCast.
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
  public void parseField(MovieCast instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("cast_id".equals(fieldName)) {
      // getValueAsInt gives 0 when the value is null or not numeric.
      instance.castId = jsonParser.getValueAsInt();
    } else if ("character".equals(fieldName)) {
      // String fields become null for JSON null or for an object or array value; numbers and
      // booleans arrive as their text.
      instance.character = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("order".equals(fieldName)) {
      instance.order = jsonParser.getValueAsInt();
    } else if ("profile_path".equals(fieldName)) {
      instance.profilePath = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(MovieCast object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Integer fields are always written, in key order cast_id, character, id, name, order,
    // profile_path. A null string omits its key, so a member with no profile_path reads back with
    // it still null.
    int lslocalcastId = object.castId;
    jsonGenerator.writeFieldName("cast_id");
    jsonGenerator.writeNumber(lslocalcastId);
    String lslocalcharacter = object.character;
    if (lslocalcharacter != null) {
      jsonGenerator.writeFieldName("character");
      jsonGenerator.writeString(lslocalcharacter);
    }
    int lslocalid = object.id;
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(lslocalid);
    String lslocalname = object.name;
    if (lslocalname != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(lslocalname);
    }
    int lslocalorder = object.order;
    jsonGenerator.writeFieldName("order");
    jsonGenerator.writeNumber(lslocalorder);
    String lslocalprofilePath = object.profilePath;
    if (lslocalprofilePath != null) {
      jsonGenerator.writeFieldName("profile_path");
      jsonGenerator.writeString(lslocalprofilePath);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
