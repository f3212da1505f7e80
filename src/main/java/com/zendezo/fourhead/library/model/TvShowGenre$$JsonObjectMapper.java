/*
 * Reads and writes a TvShowGenre, which is a name plus a set of integer show ids, as JSON with
 * Jackson streaming. parse loops over the object's fields and passes each one to parseField.
 * serialize writes the name, then the ids as an array.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class TvShowGenre$$JsonObjectMapper extends JsonMapper<TvShowGenre> {
  @Override
  public TvShowGenre parse(JsonParser jsonParser) throws IOException {
    TvShowGenre instance = new TvShowGenre();
    // Advances a fresh parser onto its first token; a nested call may already be on START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value is skipped and gives null.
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
  public void parseField(TvShowGenre instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys other than name and tvShows are ignored.
    if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("tvShows".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        HashSet<Integer> tvShows = new HashSet<Integer>();
        // Duplicate ids in the array collapse into one set entry; for example, [3, 3, 7] gives {3,
        // 7}. A JSON null element is stored as a null entry.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Integer tvShowId;
          
          tvShowId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsInt();
          
          tvShows.add(tvShowId);
        }
        // setTvShows wraps the new set. A non-array value, including null, leaves an empty set
        // instead of null.
        instance.setTvShows(tvShows);
      } else {
        instance.setTvShows(null);
      }
    }
  }

  @Override
  public void serialize(TvShowGenre object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    String name = object.name;
    if (name != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(name);
    }
    Set<Integer> tvShows = object.tvShows;
    if (tvShows != null) {
      jsonGenerator.writeFieldName("tvShows");
      jsonGenerator.writeStartArray();
      // Follows the set's iteration order, so for a HashSet the array order does not have to match
      // the input order.
      Iterator<Integer> tvShowIterator = tvShows.iterator();
      while (tvShowIterator.hasNext()) {
        Integer tvShowId = tvShowIterator.next();
        // Null ids are not written, so a set parsed from [1, null] writes back as [1].
        if (tvShowId != null) {
          jsonGenerator.writeNumber(tvShowId.intValue());
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
