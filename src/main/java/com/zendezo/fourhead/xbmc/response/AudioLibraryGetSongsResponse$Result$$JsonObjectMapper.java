/*
 * Reads and writes the Result object of AudioLibraryGetSongsResponse, which pairs a "limits"
 * object with a "songs" array. Each song goes through the XbmcMusicSong mapper one element at a
 * time, and limits goes through the mapper of AbstractXbmcResponse.Limits.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMusicSong;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class AudioLibraryGetSongsResponse$Result$$JsonObjectMapper extends JsonMapper<AudioLibraryGetSongsResponse.Result> {
  private static final JsonMapper<AbstractXbmcResponse.Limits> COM_ALLO_FOURHEAD_XBMC_RESPONSE_ABSTRACTXBMCRESPONSE_LIMITS__JSONOBJECTMAPPER = LoganSquare.mapperFor(AbstractXbmcResponse.Limits.class);
  private static final JsonMapper<XbmcMusicSong> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICSONG__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcMusicSong.class);

  @Override
  public AudioLibraryGetSongsResponse.Result parse(JsonParser jsonParser) throws IOException {
    AudioLibraryGetSongsResponse.Result instance = new AudioLibraryGetSongsResponse.Result();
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
  public void parseField(AudioLibraryGetSongsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("limits".equals(fieldName)) {
      instance.limits = COM_ALLO_FOURHEAD_XBMC_RESPONSE_ABSTRACTXBMCRESPONSE_LIMITS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("songs".equals(fieldName)) {
      // Only an array yields a list: an empty array gives an empty list, while JSON null or any
      // other value sets songs to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcMusicSong> collection = new ArrayList<XbmcMusicSong>();
        // Each pass moves to the next element and the song mapper consumes it; the list keeps
        // whatever that mapper returns for the element.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICSONG__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.songs = collection;
      } else {
        // Resetting to null also clears a list left by an earlier "songs" key in the same object.
        instance.songs = null;
      }
    }
  }

  @Override
  public void serialize(AudioLibraryGetSongsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Limits is always written before songs, whatever order the input had.
    if (object.limits != null) {
      jsonGenerator.writeFieldName("limits");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_ABSTRACTXBMCRESPONSE_LIMITS__JSONOBJECTMAPPER.serialize(object.limits, jsonGenerator, true);
    }
    // A null list drops the key, while an empty list is written as "songs": [].
    if (object.songs != null) {
      jsonGenerator.writeFieldName("songs");
      jsonGenerator.writeStartArray();
      for (XbmcMusicSong element : object.songs) {
        // Null entries are skipped, so a list of [a, null, b] is written as a two-element array.
        if (element != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICSONG__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
