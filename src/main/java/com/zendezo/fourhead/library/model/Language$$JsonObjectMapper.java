package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import d.d.a.a.f_2;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Mapper for Language. Keys other than iso_639_1, movies and name are ignored.
 */
public final class Language$$JsonObjectMapper extends JsonMapper<Language> {
  @Override
  public Language parse(JsonParser jsonParser) throws f_2 {
    Language instance = new Language();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    if (jsonParser.d() != JsonToken.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    while (jsonParser.t() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override
  public void parseField(Language instance, String fieldName, JsonParser jsonParser) throws
      f_2 {
    // The JSON key differs from the field name, so renaming either side breaks round trips.
    if ("iso_639_1".equals(fieldName)) {
      instance.isoCode = jsonParser.r(null);
    } else if ("movies".equals(fieldName)) {
      // A non-array value, JSON null included, goes through setMovies(null), which leaves an empty
      // set.
      if (jsonParser.d() == JsonToken.START_ARRAY) {
        Set<Integer> set = new HashSet<Integer>();
        while (jsonParser.t() != JsonToken.END_ARRAY) {
          // A JSON null element adds null to the HashSet. Repeated values collapse, so [3,3,null]
          // becomes a set of two.
          Integer item = jsonParser.d() == JsonToken.VALUE_NULL ? null : jsonParser.n();
          set.add(item);
        }
        instance.setMovies(set);
      } else {
        instance.setMovies(null);
      }
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.r(null);
    }
  }

  @Override
  public void serialize(Language object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    String lisoCode = object.isoCode;
    if (lisoCode != null) {
      jsonGenerator.d("iso_639_1");
      jsonGenerator.l(lisoCode);
    }

    Set<Integer> lmovies = object.movies;
    if (lmovies != null) {
      jsonGenerator.d("movies");
      jsonGenerator.j();
      // Null elements are skipped on writing, so a parsed [3,null] is written back as [3].
      for (Integer movies_element : lmovies) {
        if (movies_element != null) {
          jsonGenerator.h(movies_element);
        }
      }
      jsonGenerator.b();
    }

    String lname = object.name;
    if (lname != null) {
      jsonGenerator.d("name");
      jsonGenerator.l(lname);
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
