/*
 * Reads and writes the Result object nested in AudioLibraryGetSongDetailsResponse. It knows one
 * key, "songdetails", whose value is handled by the XbmcMusicSong mapper.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMusicSong;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AudioLibraryGetSongDetailsResponse$Result$$JsonObjectMapper extends JsonMapper<AudioLibraryGetSongDetailsResponse.Result> {
  private static final JsonMapper<XbmcMusicSong> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICSONG__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcMusicSong.class);

  @Override
  public AudioLibraryGetSongDetailsResponse.Result parse(JsonParser jsonParser) throws IOException {
    AudioLibraryGetSongDetailsResponse.Result instance = new AudioLibraryGetSongDetailsResponse.Result();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, a JSON null included, is skipped whole and gives null, so the
    // enclosing result field ends up null.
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

  /**
   * Keys other than "songdetails" are ignored here; the skipChildren call in parse then discards
   * their values, so an unfamiliar key never stops the read.
   */
  @Override
  public void parseField(AudioLibraryGetSongDetailsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("songdetails".equals(fieldName)) {
      instance.songDetails = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICSONG__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(AudioLibraryGetSongDetailsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null song is left out instead of being written as JSON null, so a missing key stays
    // missing after a round trip.
    if (object.songDetails != null) {
      jsonGenerator.writeFieldName("songdetails");
      COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICSONG__JSONOBJECTMAPPER.serialize(object.songDetails, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
