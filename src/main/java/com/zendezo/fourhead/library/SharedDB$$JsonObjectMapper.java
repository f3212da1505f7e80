package com.zendezo.fourhead.library;

import com.zendezo.fourhead.library.model.FeatureRatings;
import com.zendezo.fourhead.library.model.WantedMovie;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import common.support.MapFactory;
import d.d.a.a.f_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Mapper for SharedDB. It reads and writes the three collection fields itself and hands every
 * other field to the DB mapper, in the same JSON object.
 */
public final class SharedDB$$JsonObjectMapper extends JsonMapper<SharedDB> {
  private static final JsonMapper<DB> parentObjectMapper = LoganSquare.mapperFor(DB.class);

  private static final JsonMapper<WantedMovie> wantedMovieMapper = LoganSquare.mapperFor(WantedMovie.class);
  private static final JsonMapper<FeatureRatings> featureRatingsMapper = LoganSquare.mapperFor(FeatureRatings.class);

  /**
   * Returns null, not an empty SharedDB, when the value does not start with START_OBJECT.
   */
  @Override
  public SharedDB parse(JsonParser jsonParser) throws f_2 {
    SharedDB instance = new SharedDB();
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
  public void parseField(SharedDB instance, String fieldName, JsonParser jsonParser) throws
      f_2 {
    // Any value other than an object, JSON null included, reaches the setter as null, which
    // installs the fallback map.
    if ("movieRatings".equals(fieldName)) {
      if (jsonParser.d() == JsonToken.START_OBJECT) {
        Map<String, FeatureRatings> map = new HashMap<String, FeatureRatings>();
        while (jsonParser.t() != JsonToken.END_OBJECT) {
          String key_element = jsonParser.i();
          jsonParser.t();
          // A JSON null value is kept as a null entry, so its key stays in the map.
          if (jsonParser.d() == JsonToken.VALUE_NULL) {
            map.put(key_element, null);
          } else {
            // The nested mapper may return null for a non-object value; that null is stored as the
            // entry's value.
            map.put(key_element, featureRatingsMapper.parse(jsonParser));
          }
        }
        instance.setMovieRatings(map);
      } else {
        instance.setMovieRatings(null);
      }
    } else if ("tvShowRatings".equals(fieldName)) {
      if (jsonParser.d() == JsonToken.START_OBJECT) {
        Map<String, FeatureRatings> map = new HashMap<String, FeatureRatings>();
        while (jsonParser.t() != JsonToken.END_OBJECT) {
          String key_element = jsonParser.i();
          jsonParser.t();
          if (jsonParser.d() == JsonToken.VALUE_NULL) {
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
      // A non-array value, JSON null included, leaves wantedMovies as a new empty list through the
      // setter.
      if (jsonParser.d() == JsonToken.START_ARRAY) {
        List<WantedMovie> list = new ArrayList<WantedMovie>();
        while (jsonParser.t() != JsonToken.END_ARRAY) {
          // Any element the WantedMovie mapper returns as null is still added, so the list can
          // hold null entries.
          WantedMovie item = wantedMovieMapper.parse(jsonParser);
          list.add(item);
        }
        instance.setWantedMovies(list);
      } else {
        instance.setWantedMovies(null);
      }
    } else {
      // Names not matched above go to the DB mapper, so DB's fields sit beside these in the same
      // object.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(SharedDB object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    // A null map skips the field entirely; an empty map writes an empty object.
    Map<String, FeatureRatings> lmovieRatings = object.movieRatings;
    if (lmovieRatings != null) {
      jsonGenerator.d("movieRatings");
      jsonGenerator.k();
      for (Map.Entry<String, FeatureRatings> entry : lmovieRatings.entrySet()) {
        jsonGenerator.d(entry.getKey().toString());
        if (entry.getValue() != null) {
          featureRatingsMapper.serialize(entry.getValue(), jsonGenerator, true);
        }
      }
      jsonGenerator.c();
    }

    Map<String, FeatureRatings> ltvShowRatings = object.tvShowRatings;
    if (ltvShowRatings != null) {
      jsonGenerator.d("tvShowRatings");
      jsonGenerator.k();
      for (Map.Entry<String, FeatureRatings> entry : ltvShowRatings.entrySet()) {
        jsonGenerator.d(entry.getKey().toString());
        if (entry.getValue() != null) {
          featureRatingsMapper.serialize(entry.getValue(), jsonGenerator, true);
        }
      }
      jsonGenerator.c();
    }

    List<WantedMovie> lwantedMovies = object.wantedMovies;
    if (lwantedMovies != null) {
      Iterator iterator = MapFactory.e(jsonGenerator, "wantedMovies", lwantedMovies);
      while (iterator.hasNext()) {
        WantedMovie wantedmovies_element = (WantedMovie) iterator.next();
        if (wantedmovies_element != null) {
          wantedMovieMapper.serialize(wantedmovies_element, jsonGenerator, true);
        }
      }
      jsonGenerator.b();
    }
    // Passing false writes DB's fields into this object rather than as a nested object.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
