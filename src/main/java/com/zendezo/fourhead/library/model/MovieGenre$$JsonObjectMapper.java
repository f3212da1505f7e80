/*
 * Reads and writes MovieGenre JSON with keys "id", "movies" and "name", the movie ids passing
 * through setMovies so parsed genres hold a synchronized set. Output omits a null name and a null
 * set but always includes id.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashSet;

public final class MovieGenre$$JsonObjectMapper extends JsonMapper<MovieGenre> {

  @Override
  public MovieGenre parse(JsonParser jsonParser) throws IOException {
    MovieGenre instance = new MovieGenre();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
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
  public void parseField(MovieGenre instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("movies".equals(fieldName)) {
      // Anything but an array, JSON null included, calls setMovies(null), so movies ends up an
      // empty set rather than null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        HashSet<Integer> collection = new HashSet<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // The set discards repeats, so [4, 4] is kept as {4}; VALUE_NULL is stored as a null
          // element instead of being turned into 0.
          collection.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt()));
        }
        instance.setMovies(collection);
      } else {
        instance.setMovies(null);
      }
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(MovieGenre object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Written unconditionally; an unset genre comes out as "id": 0.
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(object.id);
    if (object.movies != null) {
      jsonGenerator.writeFieldName("movies");
      jsonGenerator.writeStartArray();
      // Null elements are skipped, so a set read from [null, 4] is written back as [4].
      for (Integer element : object.movies) {
        if (element != null) {
          jsonGenerator.writeNumber(element.intValue());
        }
      }
      jsonGenerator.writeEndArray();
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
