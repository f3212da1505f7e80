/*
 * Converts a MovieCollection to and from JSON, with the int id stored under "idtmdb" and the movie
 * ids as a number array. Parsing fills public fields directly but routes the array through
 * setMovieIds, so the model keeps its synchronized set; serializing writes the keys in
 * alphabetical order.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashSet;

public final class MovieCollection$$JsonObjectMapper extends JsonMapper<MovieCollection> {

  @Override
  public MovieCollection parse(JsonParser jsonParser) throws IOException {
    MovieCollection instance = new MovieCollection();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input returns null after skipping it, so callers must handle a null collection.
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
  public void parseField(MovieCollection instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("backdropPath".equals(fieldName)) {
      instance.backdropPath = jsonParser.getValueAsString(null);
    } else if ("idtmdb".equals(fieldName)) {
      // A missing key keeps id at 0; a null or non-numeric value also gives 0.
      instance.id = jsonParser.getValueAsInt();
    } else if ("movieIds".equals(fieldName)) {
      // A non-array value, including JSON null, goes to setMovieIds(null), which installs an empty
      // set; so "movieIds": null is later written as "movieIds": [].
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        HashSet<Integer> collection = new HashSet<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Duplicates collapse in the set, e.g. [7, 7, 9] gives {7, 9}; a JSON null becomes a
          // null element.
          collection.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt()));
        }
        instance.setMovieIds(collection);
      } else {
        instance.setMovieIds(null);
      }
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("posterPath".equals(fieldName)) {
      instance.posterPath = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(MovieCollection object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.backdropPath != null) {
      jsonGenerator.writeFieldName("backdropPath");
      jsonGenerator.writeString(object.backdropPath);
    }
    // id is a primitive, so "idtmdb" is written even when it was never set, as 0.
    jsonGenerator.writeFieldName("idtmdb");
    jsonGenerator.writeNumber(object.id);
    if (object.movieIds != null) {
      jsonGenerator.writeFieldName("movieIds");
      jsonGenerator.writeStartArray();
      // Order follows the set's iteration, not the order the ids were read in, and null elements
      // are left out of the array.
      for (Integer element : object.movieIds) {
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
    if (object.posterPath != null) {
      jsonGenerator.writeFieldName("posterPath");
      jsonGenerator.writeString(object.posterPath);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
