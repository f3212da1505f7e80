/*
 * Reads and writes Credits JSON that holds cast and crew arrays and an id. parse walks the
 * object's keys and hands each value to parseField, which builds the two lists by passing every
 * array entry to the MovieCast or MovieCrew mapper. serialize writes the lists back through the
 * same mappers and always writes the primitive id. Unknown keys are skipped, and input that is not
 * an object gives null.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Credits$$JsonObjectMapper extends JsonMapper<Credits> {
  /**
   * Both element mappers are fetched once and shared by parse and serialize.
   */
  private static final JsonMapper<MovieCast> COM_ALLO_FOURHEAD_TMDB_MODEL_MOVIECAST__JSONOBJECTMAPPER = LoganSquare.mapperFor(MovieCast.class);
  private static final JsonMapper<MovieCrew> COM_ALLO_FOURHEAD_TMDB_MODEL_MOVIECREW__JSONOBJECTMAPPER = LoganSquare.mapperFor(MovieCrew.class);

  @Override
  public Credits parse(JsonParser jsonParser) throws IOException {
    Credits instance = new Credits();
    // Advances a parser that has not started; a nested call is already on the value.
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
      // Skips any object or array under a key not handled above. Handled arrays end on END_ARRAY,
      // so nothing more is skipped for them.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Credits instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("cast".equals(fieldName)) {
      // A null or non-array cast sets the list to null; [] gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<MovieCast> collection1 = new ArrayList<MovieCast>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each call leaves the parser on the entry's last token, so the next nextToken reaches
          // the following entry. A null entry is added as null.
          MovieCast item = COM_ALLO_FOURHEAD_TMDB_MODEL_MOVIECAST__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item);
        }
        instance.cast = collection1;
      } else {
        instance.cast = null;
      }
    } else if ("crew".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<MovieCrew> collection1 = new ArrayList<MovieCrew>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          MovieCrew item = COM_ALLO_FOURHEAD_TMDB_MODEL_MOVIECREW__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item);
        }
        instance.crew = collection1;
      } else {
        instance.crew = null;
      }
    } else if ("id".equals(fieldName)) {
      // A JSON null id is read as 0, the same as a missing one.
      instance.id = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(Credits object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<MovieCast> lcast = object.cast;
    if (lcast != null) {
      jsonGenerator.writeFieldName("cast");
      jsonGenerator.writeStartArray();
      for (MovieCast element : lcast) {
        // Null entries are skipped, so the written array can be shorter than the list.
        if (element != null) {
          COM_ALLO_FOURHEAD_TMDB_MODEL_MOVIECAST__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<MovieCrew> lcrew = object.crew;
    if (lcrew != null) {
      jsonGenerator.writeFieldName("crew");
      jsonGenerator.writeStartArray();
      for (MovieCrew element : lcrew) {
        if (element != null) {
          COM_ALLO_FOURHEAD_TMDB_MODEL_MOVIECREW__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // id is written even when it was never set, in which case it is written as 0.
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(object.id);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
