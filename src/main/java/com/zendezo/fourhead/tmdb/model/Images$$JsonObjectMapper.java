/*
 * Converts an Images object to and from JSON by stepping through Jackson tokens. parse checks that
 * the value is an object and then walks its fields. It hands each field to parseField, which fills
 * id itself and passes every element of the backdrops and posters arrays to the shared Image
 * mapper. serialize writes the same three keys back, with id always present and each list only
 * when it is non-null.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Images$$JsonObjectMapper extends JsonMapper<Images> {
  private static final JsonMapper<Image> IMAGE_MAPPER = LoganSquare.mapperFor(Image.class);

  @Override
  public Images parse(JsonParser jsonParser) throws IOException {
    Images instance = new Images();
    // A fresh parser has no current token yet, so one step reaches the first token; for a nested
    // value the parser already sits on it and is not moved.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null, yields null; skipChildren steps over an
    // array so the caller's parser stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the rest of an unrecognised nested value; after a handled array the parser sits on
      // END_ARRAY and this call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Images instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("backdrops".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Image> collection3 = new ArrayList<Image>();
        // Each element is parsed from its own first token; a null element comes back from the
        // Image mapper as null and is kept in the list.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          com.zendezo.fourhead.tmdb.model.Image result3 = IMAGE_MAPPER.parse(jsonParser);
          collection3.add(result3);
        }
        instance.backdrops = collection3;
      } else {
        // A present but non-array value, including null, sets the list to null.
        instance.backdrops = null;
      }
    } else if ("id".equals(fieldName)) {
      // A null or non-numeric value gives 0.
      instance.id = jsonParser.getValueAsInt();
    } else if ("posters".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Image> collection1 = new ArrayList<Image>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          com.zendezo.fourhead.tmdb.model.Image result1 = IMAGE_MAPPER.parse(jsonParser);
          collection1.add(result1);
        }
        instance.posters = collection1;
      } else {
        instance.posters = null;
      }
    }
  }

  @Override
  public void serialize(Images object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Image> lslocalbackdrops = object.backdrops;
    if (lslocalbackdrops != null) {
      jsonGenerator.writeFieldName("backdrops");
      jsonGenerator.writeStartArray();
      Iterator<Image> objects0 = lslocalbackdrops.iterator();
      while (objects0.hasNext()) {
        Image object0 = objects0.next();
        // Null elements are dropped, so an array read in as [null, {...}] is written back with one
        // element.
        if (object0 != null) {
          IMAGE_MAPPER.serialize(object0, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // id is written even when it is 0, while a null list leaves its key out entirely.
    int lslocalid = object.id;
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(lslocalid);
    List<Image> lslocalposters = object.posters;
    if (lslocalposters != null) {
      jsonGenerator.writeFieldName("posters");
      jsonGenerator.writeStartArray();
      Iterator<Image> objects1 = lslocalposters.iterator();
      while (objects1.hasNext()) {
        Image object1 = objects1.next();
        if (object1 != null) {
          IMAGE_MAPPER.serialize(object1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
