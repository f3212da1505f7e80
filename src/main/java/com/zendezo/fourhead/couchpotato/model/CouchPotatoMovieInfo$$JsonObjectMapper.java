/*
 * Converts CouchPotatoMovieInfo to and from JSON. parseField fills one property per known key:
 * strings and booleans directly, the two integers with JSON null kept as null, and titles gathered
 * from an array into a String array. serialize writes the same keys. It always writes the two
 * booleans and leaves out null objects.
 */
package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class CouchPotatoMovieInfo$$JsonObjectMapper extends JsonMapper<CouchPotatoMovieInfo> {

  @Override
  public CouchPotatoMovieInfo parse(JsonParser jsonParser) throws IOException {
    CouchPotatoMovieInfo instance = new CouchPotatoMovieInfo();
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
  public void parseField(CouchPotatoMovieInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("imdb".equals(fieldName)) {
      instance.imdb = jsonParser.getValueAsString(null);
    } else if ("titles".equals(fieldName)) {
      // A titles value that is not an array, such as null or a single string, sets titles to null
      // instead of making a one-element array.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A JSON null entry is stored as a null String.
          collection1.add(jsonParser.getValueAsString(null));
        }
        instance.titles = collection1.toArray(new String[collection1.size()]);
      } else {
        instance.titles = null;
      }
    } else if ("tmdb_id".equals(fieldName)) {
      // An explicit JSON null gives a null tmdbId. Any other token goes through getValueAsInt, so
      // "42" gives 42 and a non-numeric string gives 0.
      instance.tmdbId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("via_imdb".equals(fieldName)) {
      // The booleans are primitives, so a JSON null here gives false.
      instance.viaImdb = jsonParser.getValueAsBoolean();
    } else if ("via_tmdb".equals(fieldName)) {
      instance.viaTmdb = jsonParser.getValueAsBoolean();
    } else if ("year".equals(fieldName)) {
      instance.year = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    }
  }

  @Override
  public void serialize(CouchPotatoMovieInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.imdb != null) {
      jsonGenerator.writeFieldName("imdb");
      jsonGenerator.writeString(object.imdb);
    }
    if (object.titles != null) {
      jsonGenerator.writeFieldName("titles");
      jsonGenerator.writeStartArray();
      for (String lightweightClass : object.titles) {
        // Null titles are dropped on output, so an array like ["A", null] is written as ["A"].
        if (lightweightClass != null) {
          jsonGenerator.writeString(lightweightClass);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.tmdbId != null) {
      jsonGenerator.writeFieldName("tmdb_id");
      jsonGenerator.writeNumber(object.tmdbId.intValue());
    }
    // Unlike the other fields, these are written unconditionally, since a primitive boolean cannot
    // be null.
    jsonGenerator.writeFieldName("via_imdb");
    jsonGenerator.writeBoolean(object.viaImdb);
    jsonGenerator.writeFieldName("via_tmdb");
    jsonGenerator.writeBoolean(object.viaTmdb);
    if (object.year != null) {
      jsonGenerator.writeFieldName("year");
      jsonGenerator.writeNumber(object.year.intValue());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
