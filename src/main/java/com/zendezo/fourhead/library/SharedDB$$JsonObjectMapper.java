/*
 * Reads and writes a SharedDB as one JSON object, handling its three collection fields itself and
 * handing every other key to the mapper for DB. parse places the parser on the opening brace, then
 * loops over the keys and calls parseField with the parser on each value. parseField builds the
 * ratings maps with the FeatureRatings mapper and the wanted list with the WantedMovie mapper,
 * then passes them to the SharedDB setters. serialize writes the three collections first and then
 * lets the DB mapper add its fields inside the same object.
 */
package com.zendezo.fourhead.library;

import com.zendezo.fourhead.library.model.FeatureRatings;
import com.zendezo.fourhead.library.model.WantedMovie;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;


import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SharedDB$$JsonObjectMapper extends JsonMapper<SharedDB> {
  /**
   * Handles keys that parseField does not recognise, and writes the inherited fields during
   * serialize.
   */
  private static final JsonMapper<DB> parentObjectMapper = LoganSquare.mapperFor(DB.class);

  private static final JsonMapper<WantedMovie> wantedMovieMapper = LoganSquare.mapperFor(WantedMovie.class);
  private static final JsonMapper<FeatureRatings> featureRatingsMapper = LoganSquare.mapperFor(FeatureRatings.class);

  @Override
  public SharedDB parse(JsonParser jsonParser) throws IOException {
    SharedDB instance = new SharedDB();
    // A fresh parser has no current token yet, so it is advanced once; a parser already placed on
    // a value by an enclosing mapper is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value, JSON null included, is skipped whole and yields null rather than an
    // empty SharedDB.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField has read a whole map or array, the parser sits on its closing token and
      // this does nothing. For an unhandled key it steps over a nested object or array, so the
      // loop resumes at the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SharedDB instance, String fieldName, JsonParser jsonParser) throws
      IOException {
    if ("movieRatings".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        Map<String, FeatureRatings> map = new HashMap<String, FeatureRatings>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          // Inside an object the current token is the key, so getText returns the key string.
          String key_element = jsonParser.getText();
          jsonParser.nextToken();
          // JSON null values are kept as entries with a null value, e.g. {"a":null} gives a map
          // with key a mapped to null.
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            map.put(key_element, null);
          } else {
            map.put(key_element, featureRatingsMapper.parse(jsonParser));
          }
        }
        instance.setMovieRatings(map);
      } else {
        // A non-object value such as null reaches the setter as null, and SharedDB turns that into
        // an empty synchronized map.
        instance.setMovieRatings(null);
      }
    } else if ("tvShowRatings".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        Map<String, FeatureRatings> map = new HashMap<String, FeatureRatings>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key_element = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            map.put(key_element, null);
          } else {
            map.put(key_element, featureRatingsMapper.parse(jsonParser));
          }
        }
        instance.setTvShowRatings(map);
      } else {
        instance.setTvShowRatings(null);
      }
    } else if ("wantedMovies".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<WantedMovie> list = new ArrayList<WantedMovie>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element is parsed where it stands and added as returned, null results included.
          WantedMovie item = wantedMovieMapper.parse(jsonParser);
          list.add(item);
        }
        instance.setWantedMovies(list);
      } else {
        instance.setWantedMovies(null);
      }
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(SharedDB object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    Map<String, FeatureRatings> lmovieRatings = object.movieRatings;
    if (lmovieRatings != null) {
      jsonGenerator.writeFieldName("movieRatings");
      jsonGenerator.writeStartObject();
      for (Map.Entry<String, FeatureRatings> entry : lmovieRatings.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        // Null values are written as JSON null, so they read back as null entries.
        if (entry.getValue() != null) {
          featureRatingsMapper.serialize(entry.getValue(), jsonGenerator, true);
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }

    Map<String, FeatureRatings> ltvShowRatings = object.tvShowRatings;
    if (ltvShowRatings != null) {
      jsonGenerator.writeFieldName("tvShowRatings");
      jsonGenerator.writeStartObject();
      for (Map.Entry<String, FeatureRatings> entry : ltvShowRatings.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() != null) {
          featureRatingsMapper.serialize(entry.getValue(), jsonGenerator, true);
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }

    List<WantedMovie> lwantedMovies = object.wantedMovies;
    if (lwantedMovies != null) {
      jsonGenerator.writeFieldName("wantedMovies"); jsonGenerator.writeStartArray(); Iterator iterator = lwantedMovies.iterator();
      while (iterator.hasNext()) {
        WantedMovie wantedmovies_element = (WantedMovie) iterator.next();
        // Null elements are dropped rather than written, so a list [m, null] serializes as a
        // one-element array.
        if (wantedmovies_element != null) {
          wantedMovieMapper.serialize(wantedmovies_element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // Passing false keeps the DB mapper from opening or closing its own object, so its fields land
    // inside this one after wantedMovies.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
