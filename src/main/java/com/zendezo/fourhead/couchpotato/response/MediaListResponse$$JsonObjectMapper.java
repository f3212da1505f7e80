/*
 * Converts a CouchPotato media list to and from JSON using a streaming parser and generator. parse
 * steps through the top-level object key by key and hands each value to parseField, which keeps
 * only "movies". Each movie object is delegated to the CouchPotatoMedia mapper. serialize writes
 * the list back under the same key.
 */
package com.zendezo.fourhead.couchpotato.response;

import com.zendezo.fourhead.couchpotato.model.CouchPotatoMedia;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class MediaListResponse$$JsonObjectMapper extends JsonMapper<MediaListResponse> {
  /**
   * Looked up once and shared by parse and serialize for every movie element.
   */
  private static final JsonMapper<CouchPotatoMedia> COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMEDIA__JSONOBJECTMAPPER = LoganSquare.mapperFor(CouchPotatoMedia.class);

  @Override
  public MediaListResponse parse(JsonParser jsonParser) throws IOException {
    MediaListResponse instance = new MediaListResponse();
    // A parser that has not been advanced has no current token, so one is read to reach the
    // opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any top-level value other than an object yields null rather than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name to its value, which parseField expects to be the current token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips an object or array value that parseField left unread. After a parsed "movies" array
      // the token is already END_ARRAY, so nothing more is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MediaListResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("movies".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<CouchPotatoMedia> collection = new ArrayList<CouchPotatoMedia>();
        // Each step lands on an element's first token. A JSON null element makes the media mapper
        // return null, so [{...}, null] gives a two-entry list with a null second entry.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMEDIA__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.movies = collection;
      } else {
        // A non-array value, such as "movies": null, leaves the list null.
        instance.movies = null;
      }
    }
  }

  @Override
  public void serialize(MediaListResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.movies != null) {
      jsonGenerator.writeFieldName("movies");
      jsonGenerator.writeStartArray();
      for (CouchPotatoMedia element : object.movies) {
        // Null entries are dropped on write, so a three-entry list holding one null is written as
        // two objects.
        if (element != null) {
          COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMEDIA__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
