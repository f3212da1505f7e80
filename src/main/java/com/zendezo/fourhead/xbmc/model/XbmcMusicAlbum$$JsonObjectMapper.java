/*
 * Reads and writes a music library album as JSON, including two array keys: artistid, a list of
 * numeric ids, and genre, a list of strings. parse frames the object, and parseField builds each
 * array one element at a time. serialize writes the scalar values and both arrays back.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class XbmcMusicAlbum$$JsonObjectMapper extends JsonMapper<XbmcMusicAlbum> {

  @Override
  public XbmcMusicAlbum parse(JsonParser jsonParser) throws IOException {
    XbmcMusicAlbum instance = new XbmcMusicAlbum();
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
  public void parseField(XbmcMusicAlbum instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("albumid".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("artistid".equals(fieldName)) {
      // A non-array value, such as null or a single number, sets artist to null rather than to an
      // empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Integer> collection = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // JSON nulls are kept as null entries, so [3, null, 7] parses to a list of three
          // elements. A text element such as "4" becomes 4, and text that is not a number becomes
          // 0.
          collection.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt()));
        }
        instance.artist = collection;
      } else {
        instance.artist = null;
      }
    } else if ("displayartist".equals(fieldName)) {
      instance.displayArtist = jsonParser.getValueAsString(null);
    } else if ("genre".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Numbers and booleans in the array become their text, e.g. 1980 becomes "1980"; JSON
          // nulls stay null.
          collection.add(jsonParser.getValueAsString(null));
        }
        instance.genre = collection;
      } else {
        instance.genre = null;
      }
    } else if ("rating".equals(fieldName)) {
      // rating is a primitive double, so a null or missing rating is 0.0.
      instance.rating = jsonParser.getValueAsDouble();
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("year".equals(fieldName)) {
      instance.year = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(XbmcMusicAlbum object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeFieldName("albumid");
    jsonGenerator.writeNumber(object.id);
    if (object.artist != null) {
      jsonGenerator.writeFieldName("artistid");
      jsonGenerator.writeStartArray();
      for (Integer element : object.artist) {
        // Null entries are dropped, so a list parsed from [3, null, 7] is written back as [3, 7].
        if (element != null) {
          jsonGenerator.writeNumber(element.intValue());
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.displayArtist != null) {
      jsonGenerator.writeFieldName("displayartist");
      jsonGenerator.writeString(object.displayArtist);
    }
    if (object.genre != null) {
      jsonGenerator.writeFieldName("genre");
      jsonGenerator.writeStartArray();
      for (String element : object.genre) {
        // Null genre strings are likewise left out of the written array.
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // rating, albumid and year are always written, even when they are 0.
    jsonGenerator.writeFieldName("rating");
    jsonGenerator.writeNumber(object.rating);
    if (object.thumbnail != null) {
      jsonGenerator.writeFieldName("thumbnail");
      jsonGenerator.writeString(object.thumbnail);
    }
    if (object.title != null) {
      jsonGenerator.writeFieldName("title");
      jsonGenerator.writeString(object.title);
    }
    jsonGenerator.writeFieldName("year");
    jsonGenerator.writeNumber(object.year);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
