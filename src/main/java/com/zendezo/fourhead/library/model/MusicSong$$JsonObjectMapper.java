/*
 * Converts MusicSong to and from JSON, with numeric keys such as "albumid", "disc" and "track"
 * read as ints and the "dateadded" value handed to an EpochDateConverter in both directions. parse
 * loops over the object's keys and parseField assigns fields directly; serialize writes strings
 * and the artist list only when non-null, while every int field is written each time. sortTitle
 * has no key and is not carried.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import app.adapter.EpochDateConverter;

import java.io.IOException;
import java.util.ArrayList;

public final class MusicSong$$JsonObjectMapper extends JsonMapper<MusicSong> {
  /**
   * One converter instance, public and static, is shared by all parse and serialize calls of this
   * mapper.
   */
  public static final EpochDateConverter EPOCH_DATE_CONVERTER = new EpochDateConverter();

  @Override
  public MusicSong parse(JsonParser jsonParser) throws IOException {
    MusicSong instance = new MusicSong();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input is skipped and returns null.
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
  public void parseField(MusicSong instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("album".equals(fieldName)) {
      instance.album = jsonParser.getValueAsString(null);
    } else if ("albumid".equals(fieldName)) {
      instance.albumId = jsonParser.getValueAsInt();
    } else if ("artistid".equals(fieldName)) {
      // A non-array "artistid", null included, sets artistIds to null; an array keeps order and
      // repeats.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Integer> collection = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt()));
        }
        instance.artistIds = collection;
      } else {
        instance.artistIds = null;
      }
    } else if ("dateadded".equals(fieldName)) {
      // The parser sits on the date value here; converting it is left entirely to the converter.
      instance.dateAdded = EPOCH_DATE_CONVERTER.parse(jsonParser);
    } else if ("disc".equals(fieldName)) {
      instance.discNumber = jsonParser.getValueAsInt();
    } else if ("duration".equals(fieldName)) {
      // duration is in seconds per the model, e.g. 245 for a 4:05 song; unreadable values give 0.
      instance.duration = jsonParser.getValueAsInt();
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.getValueAsString(null);
    } else if ("idxbmc".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("playcount".equals(fieldName)) {
      // A JSON null playcount gives 0, the same as a missing key.
      instance.playCount = jsonParser.getValueAsInt();
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("track".equals(fieldName)) {
      instance.trackNumber = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(MusicSong object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.album != null) {
      jsonGenerator.writeFieldName("album");
      jsonGenerator.writeString(object.album);
    }
    jsonGenerator.writeFieldName("albumid");
    jsonGenerator.writeNumber(object.albumId);
    if (object.artistIds != null) {
      jsonGenerator.writeFieldName("artistid");
      jsonGenerator.writeStartArray();
      for (Integer element : object.artistIds) {
        // Null artist ids are dropped, so a list 5, null is written as [5].
        if (element != null) {
          jsonGenerator.writeNumber(element.intValue());
        }
      }
      jsonGenerator.writeEndArray();
    }
    // Unlike the other keys, the field name is not written here; "dateadded" is passed to
    // writeDate along with the value.
    EPOCH_DATE_CONVERTER.writeDate(object.dateAdded, "dateadded", jsonGenerator);
    // disc, duration, idxbmc, playcount and track are primitives, so a song read without them is
    // written back with 0 for each.
    jsonGenerator.writeFieldName("disc");
    jsonGenerator.writeNumber(object.discNumber);
    jsonGenerator.writeFieldName("duration");
    jsonGenerator.writeNumber(object.duration);
    if (object.file != null) {
      jsonGenerator.writeFieldName("file");
      jsonGenerator.writeString(object.file);
    }
    jsonGenerator.writeFieldName("idxbmc");
    jsonGenerator.writeNumber(object.id);
    jsonGenerator.writeFieldName("playcount");
    jsonGenerator.writeNumber(object.playCount);
    if (object.thumbnail != null) {
      jsonGenerator.writeFieldName("thumbnail");
      jsonGenerator.writeString(object.thumbnail);
    }
    if (object.title != null) {
      jsonGenerator.writeFieldName("title");
      jsonGenerator.writeString(object.title);
    }
    jsonGenerator.writeFieldName("track");
    jsonGenerator.writeNumber(object.trackNumber);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
