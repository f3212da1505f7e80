/*
 * Converts a music library artist to and from JSON: the artist key holds the name, artistid the
 * numeric id and musicbrainzartistid the MusicBrainz id. parse moves onto the object and passes
 * each key to parseField, skipping any nested values it does not read. serialize writes the keys
 * back and leaves out null strings and null genre entries.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class XbmcMusicArtist$$JsonObjectMapper extends JsonMapper<XbmcMusicArtist> {

  @Override
  public XbmcMusicArtist parse(JsonParser jsonParser) throws IOException {
    XbmcMusicArtist instance = new XbmcMusicArtist();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A non-object value, null included, gives no artist.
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
  public void parseField(XbmcMusicArtist instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("artist".equals(fieldName)) {
      // The display name comes from the artist key; there is no name key.
      instance.name = jsonParser.getValueAsString(null);
    } else if ("artistid".equals(fieldName)) {
      // A null or missing artistid leaves id at 0.
      instance.id = jsonParser.getValueAsInt();
    } else if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("genre".equals(fieldName)) {
      // genre must be an array: a plain string such as "Jazz" sets genre to null rather than to a
      // list of one element.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(jsonParser.getValueAsString(null));
        }
        instance.genre = collection;
      } else {
        instance.genre = null;
      }
    } else if ("musicbrainzartistid".equals(fieldName)) {
      instance.musicBrainzId = jsonParser.getValueAsString(null);
    } else if ("sortname".equals(fieldName)) {
      instance.sortName = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(XbmcMusicArtist object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.name != null) {
      jsonGenerator.writeFieldName("artist");
      jsonGenerator.writeString(object.name);
    }
    // artistid is always written, so an artist without one is written with 0.
    jsonGenerator.writeFieldName("artistid");
    jsonGenerator.writeNumber(object.id);
    if (object.description != null) {
      jsonGenerator.writeFieldName("description");
      jsonGenerator.writeString(object.description);
    }
    if (object.genre != null) {
      jsonGenerator.writeFieldName("genre");
      jsonGenerator.writeStartArray();
      for (String element : object.genre) {
        // Null genre entries are skipped, so ["Jazz", null] is written as ["Jazz"].
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.musicBrainzId != null) {
      jsonGenerator.writeFieldName("musicbrainzartistid");
      jsonGenerator.writeString(object.musicBrainzId);
    }
    if (object.sortName != null) {
      jsonGenerator.writeFieldName("sortname");
      jsonGenerator.writeString(object.sortName);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
