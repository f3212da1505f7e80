/*
 * Reads and writes OmdbFeature as JSON by streaming tokens. parse walks one object, hands each
 * field to parseField, and returns null when the value is not an object. The four text fields are
 * copied as strings, and the Ratings array is filled through the shared OmdbRating mapper.
 * serialize writes the same keys back and leaves out null fields.
 */
package com.zendezo.fourhead.imdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OmdbFeature$$JsonObjectMapper extends JsonMapper<OmdbFeature> {
  /**
   * Mapper for the nested rating objects, looked up once when the class loads and reused for every
   * array element.
   */
  private static final JsonMapper<OmdbRating> COM_ALLO_FOURHEAD_IMDB_MODEL_OMDBRATING__JSONOBJECTMAPPER = LoganSquare.mapperFor(OmdbRating.class);

  @Override
  public OmdbFeature parse(JsonParser jsonParser) throws IOException {
    OmdbFeature instance = new OmdbFeature();
    // A fresh parser has no current token yet, so it is first advanced onto one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Any non-object value, JSON null included, is skipped whole and yields null rather than an
      // empty instance.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name to its value; skipChildren afterwards steps over objects or
      // arrays that parseField ignored, so unknown keys never throw the loop off.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(OmdbFeature instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("imdbID".equals(fieldName)) {
      // getValueAsString turns numbers and booleans into text and gives null for null, objects and
      // arrays.
      instance.imdbId = jsonParser.getValueAsString(null);
    }
    else if ("imdbRating".equals(fieldName)) {
      instance.imdbRating = jsonParser.getValueAsString(null);
    }
    else if ("imdbVotes".equals(fieldName)) {
      instance.imdbVotes = jsonParser.getValueAsString(null);
    }
    else if ("Metascore".equals(fieldName)) {
      instance.metascore = jsonParser.getValueAsString(null);
    }
    else if ("Ratings".equals(fieldName)) {
      // An element that is not an object is added as a null entry; a non-array value such as null
      // leaves ratings null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<OmdbRating> collection77 = new ArrayList<OmdbRating>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          OmdbRating item77 = COM_ALLO_FOURHEAD_IMDB_MODEL_OMDBRATING__JSONOBJECTMAPPER.parse(jsonParser);
          collection77.add(item77);
        }
        instance.ratings = collection77;
      }
      else {
        instance.ratings = null;
      }
    }
  }

  @Override
  public void serialize(OmdbFeature object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened.
    if(writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.imdbId != null) {
      jsonGenerator.writeFieldName("imdbID");
      jsonGenerator.writeString(object.imdbId);
    }
    if (object.imdbRating != null) {
      jsonGenerator.writeFieldName("imdbRating");
      jsonGenerator.writeString(object.imdbRating);
    }
    if (object.imdbVotes != null) {
      jsonGenerator.writeFieldName("imdbVotes");
      jsonGenerator.writeString(object.imdbVotes);
    }
    if (object.metascore != null) {
      jsonGenerator.writeFieldName("Metascore");
      jsonGenerator.writeString(object.metascore);
    }
    List<OmdbRating> lslist77 = object.ratings;
    if (lslist77 != null) {
      jsonGenerator.writeFieldName("Ratings");
      jsonGenerator.writeStartArray();
      Iterator<OmdbRating> lsIter77 = lslist77.iterator();
      while (lsIter77.hasNext()) {
        OmdbRating lslistElem77 = lsIter77.next();
        // Null entries are dropped on write, so a parsed list holding nulls comes back shorter.
        if (lslistElem77 != null) {
          COM_ALLO_FOURHEAD_IMDB_MODEL_OMDBRATING__JSONOBJECTMAPPER.serialize(lslistElem77, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if(writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
