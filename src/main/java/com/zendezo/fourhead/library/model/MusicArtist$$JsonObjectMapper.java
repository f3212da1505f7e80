/*
 * Reads and writes MusicArtist JSON, mapping keys like "musicbrainzartistid", "isalbumartist" and
 * "sortname" onto the camel-case fields. parse dispatches each key to parseField, which sets
 * fields directly and leaves unknown keys to be skipped; serialize drops null strings and a null
 * genre list but writes id and isAlbumArtist unconditionally.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class MusicArtist$$JsonObjectMapper extends JsonMapper<MusicArtist> {

  @Override
  public MusicArtist parse(JsonParser jsonParser) throws IOException {
    MusicArtist instance = new MusicArtist();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // If the value is not an object, it is skipped and null returned instead of an empty artist.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Keys are handled in whatever order they arrive; a repeated key overwrites the earlier value.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MusicArtist instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("fanart".equals(fieldName)) {
      instance.fanart = jsonParser.getValueAsString(null);
    } else if ("genre".equals(fieldName)) {
      // A non-array "genre", null included, sets genre to null; an empty array gives an empty
      // list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Entries are read as text, so a JSON null entry is stored as a null element.
          collection.add(jsonParser.getValueAsString(null));
        }
        instance.genre = collection;
      } else {
        instance.genre = null;
      }
    } else if ("idxbmc".equals(fieldName)) {
      // A null or unreadable id gives 0, the same value an unset artist has.
      instance.id = jsonParser.getValueAsInt();
    } else if ("isalbumartist".equals(fieldName)) {
      // JSON true, a non-zero integer or the string "true" give true; a missing key leaves false
      // and other values set false.
      instance.isAlbumArtist = jsonParser.getValueAsBoolean();
    } else if ("musicbrainzartistid".equals(fieldName)) {
      instance.musicBrainzId = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("sortname".equals(fieldName)) {
      instance.sortName = jsonParser.getValueAsString(null);
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(MusicArtist object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.description != null) {
      jsonGenerator.writeFieldName("description");
      jsonGenerator.writeString(object.description);
    }
    if (object.fanart != null) {
      jsonGenerator.writeFieldName("fanart");
      jsonGenerator.writeString(object.fanart);
    }
    if (object.genre != null) {
      jsonGenerator.writeFieldName("genre");
      jsonGenerator.writeStartArray();
      // Null genre entries are left out of the array, so a list read from ["Rock", null] is
      // written as ["Rock"].
      for (String element : object.genre) {
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeFieldName("idxbmc");
    jsonGenerator.writeNumber(object.id);
    // Written every time; an artist never flagged goes out as "isalbumartist": false.
    jsonGenerator.writeFieldName("isalbumartist");
    jsonGenerator.writeBoolean(object.isAlbumArtist);
    if (object.musicBrainzId != null) {
      jsonGenerator.writeFieldName("musicbrainzartistid");
      jsonGenerator.writeString(object.musicBrainzId);
    }
    if (object.name != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(object.name);
    }
    if (object.sortName != null) {
      jsonGenerator.writeFieldName("sortname");
      jsonGenerator.writeString(object.sortName);
    }
    if (object.thumbnail != null) {
      jsonGenerator.writeFieldName("thumbnail");
      jsonGenerator.writeString(object.thumbnail);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
