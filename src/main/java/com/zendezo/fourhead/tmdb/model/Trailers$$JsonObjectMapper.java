/*
 * Converts between JSON objects and Trailers instances using Jackson's streaming parser and
 * generator. parse walks the object's key/value pairs and hands each value to parseField.
 * parseField fills id and the two trailer lists, sending every array element to the shared Trailer
 * mapper. serialize writes the same keys back in a fixed order. Keys other than id, quicktime and
 * youtube are read past and dropped, so they do not survive a parse/serialize round trip.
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

public final class Trailers$$JsonObjectMapper extends JsonMapper<Trailers> {
  /**
   * Looked up once when the class loads and shared by parseField and serialize for every element
   * of both trailer arrays.
   */
  private static final JsonMapper<Trailer> TRAILER_MAPPER = LoganSquare.mapperFor(Trailer.class);

  @Override
  public Trailers parse(JsonParser jsonParser) throws IOException {
    Trailers instance = new Trailers();
    // A parser that has not yet been advanced has no current token, so it is moved onto the first
    // one. A parser already on an object, as when this is called for an array element, is left
    // where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value that is not an object, such as a JSON null or an array, yields null. skipChildren
    // moves past an array or object so the caller's stream stays aligned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the nested value of an unrecognised key, e.g. "extra":{"a":[1]}, so the next
      // nextToken lands on a key. After a trailer array the parser already sits on END_ARRAY and
      // this does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Trailers instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // A value Jackson cannot turn into an int, such as a string of letters or a JSON null,
      // becomes 0.
      instance.id = jsonParser.getValueAsInt();
    } else if ("quicktime".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Trailer> list = new ArrayList<Trailer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element is parsed from its own start token. A null element comes back as null and
          // is kept, so [ {..}, null ] gives a list of size 2.
          list.add(TRAILER_MAPPER.parse(jsonParser));
        }
        instance.quicktimeTrailers = list;
      } else {
        // An explicit null or any non-array value sets the field to null rather than leaving an
        // earlier list in place.
        instance.quicktimeTrailers = null;
      }
    } else if ("youtube".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Trailer> list = new ArrayList<Trailer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(TRAILER_MAPPER.parse(jsonParser));
        }
        instance.youtubeTrailers = list;
      } else {
        instance.youtubeTrailers = null;
      }
    }
  }

  @Override
  public void serialize(Trailers object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    int lparamId = object.id;
    // id is a primitive, so it is always written, as 0 when the key was missing on parse.
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(lparamId);
    
    List<Trailer> lparamQuicktimeTrailers = object.quicktimeTrailers;
    // A null list leaves the key out entirely, while an empty list writes "quicktime":[].
    if (lparamQuicktimeTrailers != null) {
      jsonGenerator.writeFieldName("quicktime"); jsonGenerator.writeStartArray(); Iterator<Trailer> iterator = lparamQuicktimeTrailers.iterator();
      while (iterator.hasNext()) {
        Trailer object2 = iterator.next();
        // Null elements are dropped, so a list read from [ {..}, null ] is written back with one
        // element.
        if (object2 != null) {
          TRAILER_MAPPER.serialize(object2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    
    List<Trailer> lparamYoutubeTrailers = object.youtubeTrailers;
    if (lparamYoutubeTrailers != null) {
      jsonGenerator.writeFieldName("youtube"); jsonGenerator.writeStartArray(); Iterator<Trailer> iterator = lparamYoutubeTrailers.iterator();
      while (iterator.hasNext()) {
        Trailer object2 = iterator.next();
        if (object2 != null) {
          TRAILER_MAPPER.serialize(object2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
