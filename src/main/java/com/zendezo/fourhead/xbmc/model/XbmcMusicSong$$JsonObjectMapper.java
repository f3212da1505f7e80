/*
 * Converts XbmcMusicSong to and from JSON. parse checks for an opening object, then loops over
 * field names and lets parseField assign each known key, skipping the values of keys it does not
 * know; serialize writes keys in alphabetical order of their JSON names. The dateadded value goes
 * through a Date converter that LoganSquare supplies, cached in a static field after the first
 * lookup.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public final class XbmcMusicSong$$JsonObjectMapper extends JsonMapper<XbmcMusicSong> {

  @Override
  public XbmcMusicSong parse(JsonParser jsonParser) throws IOException {
    XbmcMusicSong instance = new XbmcMusicSong();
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
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(XbmcMusicSong instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("album".equals(fieldName)) {
      instance.album = jsonParser.getValueAsString(null);
    } else if ("albumid".equals(fieldName)) {
      instance.albumId = jsonParser.getValueAsInt();
    } else if ("artistid".equals(fieldName)) {
      // Only an array fills artist; a scalar such as "artistid": 5, or a JSON null, leaves the
      // list null, and the following skipChildren has nothing to skip.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Integer> collection = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Null entries are kept as null and other entries are read as ints, so [4, null, 7]
          // becomes a three-element list.
          collection.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt()));
        }
        instance.artist = collection;
      } else {
        instance.artist = null;
      }
    } else if ("dateadded".equals(fieldName)) {
      // The converter reads the current value token; the date format it accepts is set by
      // whichever converter LoganSquare has registered for Date.
      instance.dateAdded = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("duration".equals(fieldName)) {
      instance.duration = jsonParser.getValueAsInt();
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.getValueAsString(null);
    } else if ("playcount".equals(fieldName)) {
      instance.playCount = jsonParser.getValueAsInt();
    } else if ("songid".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("track".equals(fieldName)) {
      instance.trackNumber = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(XbmcMusicSong object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.album != null) {
      jsonGenerator.writeFieldName("album");
      jsonGenerator.writeString(object.album);
    }
    // Primitive fields are written unconditionally, so a song with no album id still writes
    // "albumid": 0.
    jsonGenerator.writeFieldName("albumid");
    jsonGenerator.writeNumber(object.albumId);
    if (object.artist != null) {
      jsonGenerator.writeFieldName("artistid");
      jsonGenerator.writeStartArray();
      for (Integer element : object.artist) {
        // Null entries are dropped here, so [4, null, 7] is written as [4, 7] and does not
        // round-trip unchanged.
        if (element != null) {
          jsonGenerator.writeNumber(element.intValue());
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.dateAdded != null) {
      // The converter writes both the dateadded key and its value, since the true flag asks it to
      // include the field name.
      getjava_util_Date_type_converter().serialize(object.dateAdded, "dateadded", true, jsonGenerator);
    }
    jsonGenerator.writeFieldName("duration");
    jsonGenerator.writeNumber(object.duration);
    if (object.file != null) {
      jsonGenerator.writeFieldName("file");
      jsonGenerator.writeString(object.file);
    }
    jsonGenerator.writeFieldName("playcount");
    jsonGenerator.writeNumber(object.playCount);
    jsonGenerator.writeFieldName("songid");
    jsonGenerator.writeNumber(object.id);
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

  private static TypeConverter<Date> java_util_Date_type_converter;

  /**
   * Looks up the Date converter on first use and reuses it afterwards; LoganSquare is asked only
   * while the cached field is still null.
   */
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }
}
