/*
 * Converts a Language to and from a JSON object with the keys iso_639_1, movies and name. parse
 * walks the object key by key. parseField reads the two strings directly and collects the movies
 * array into a HashSet that it hands to Language.setMovies. serialize writes each field only when
 * it is non-null.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;


import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public final class Language$$JsonObjectMapper extends JsonMapper<Language> {
  @Override
  public Language parse(JsonParser jsonParser) throws IOException {
    Language instance = new Language();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input gives null instead of an empty Language.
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
  public void parseField(Language instance, String fieldName, JsonParser jsonParser) throws
      IOException {
    if ("iso_639_1".equals(fieldName)) {
      // getValueAsString(null) yields null for a JSON null, so the field can end up null.
      instance.isoCode = jsonParser.getValueAsString(null);
    } else if ("movies".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        Set<Integer> set = new HashSet<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // JSON null entries become null members, and duplicates collapse in the set, e.g.
          // [3,3,null] gives {3, null}.
          Integer item = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsInt();
          set.add(item);
        }
        instance.setMovies(set);
      } else {
        // A non-array value reaches the setter as null, which installs an empty set.
        instance.setMovies(null);
      }
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Language object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    String lisoCode = object.isoCode;
    if (lisoCode != null) {
      jsonGenerator.writeFieldName("iso_639_1");
      jsonGenerator.writeString(lisoCode);
    }

    Set<Integer> lmovies = object.movies;
    if (lmovies != null) {
      jsonGenerator.writeFieldName("movies");
      jsonGenerator.writeStartArray();
      for (Integer movies_element : lmovies) {
        // Null members are not written, so {3, null} goes out as [3] and reads back without the
        // null.
        if (movies_element != null) {
          jsonGenerator.writeNumber(movies_element);
        }
      }
      jsonGenerator.writeEndArray();
    }

    String lname = object.name;
    if (lname != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(lname);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
