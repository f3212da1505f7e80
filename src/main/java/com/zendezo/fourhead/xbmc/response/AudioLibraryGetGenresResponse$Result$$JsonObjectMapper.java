/*
 * Converts the result part of a genre list response: its genres array is read and written one
 * element at a time through the XbmcMusicGenre mapper. parse checks for an object and loops over
 * the keys, and parseField ignores every key except genres.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMusicGenre;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class AudioLibraryGetGenresResponse$Result$$JsonObjectMapper extends JsonMapper<AudioLibraryGetGenresResponse.Result> {
  /**
   * Looked up from LoganSquare once when this class is initialised.
   */
  private static final JsonMapper<XbmcMusicGenre> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICGENRE__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcMusicGenre.class);

  @Override
  public AudioLibraryGetGenresResponse.Result parse(JsonParser jsonParser) throws IOException {
    AudioLibraryGetGenresResponse.Result instance = new AudioLibraryGetGenresResponse.Result();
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
  public void parseField(AudioLibraryGetGenresResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("genres".equals(fieldName)) {
      // Without an array genres becomes null, while [] yields an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcMusicGenre> collection = new ArrayList<XbmcMusicGenre>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // The genre mapper returns null for a non-object element, so [{"genreid": 3, "label":
          // "Rock"}, null] gives a list of two whose second entry is null.
          collection.add(COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICGENRE__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.genres = collection;
      } else {
        instance.genres = null;
      }
    }
  }

  @Override
  public void serialize(AudioLibraryGetGenresResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null genres list writes no genres key at all.
    if (object.genres != null) {
      jsonGenerator.writeFieldName("genres");
      jsonGenerator.writeStartArray();
      for (XbmcMusicGenre element : object.genres) {
        // Null entries are skipped, so that two-entry list is written back as a one-element array.
        if (element != null) {
          // Passing true makes the genre mapper write braces around each element.
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICGENRE__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
