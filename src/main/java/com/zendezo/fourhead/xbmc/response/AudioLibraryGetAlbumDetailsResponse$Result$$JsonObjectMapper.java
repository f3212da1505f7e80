/*
 * Maps the inner result of an album-details reply to and from
 * AudioLibraryGetAlbumDetailsResponse.Result; the only key it recognises is "albumdetails". parse
 * walks the object's keys and hands each to parseField, and the album itself is read and written
 * by the XbmcMusicAlbum mapper fetched once at class load.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMusicAlbum;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AudioLibraryGetAlbumDetailsResponse$Result$$JsonObjectMapper extends JsonMapper<AudioLibraryGetAlbumDetailsResponse.Result> {
  private static final JsonMapper<XbmcMusicAlbum> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICALBUM__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcMusicAlbum.class);

  @Override
  public AudioLibraryGetAlbumDetailsResponse.Result parse(JsonParser jsonParser) throws IOException {
    AudioLibraryGetAlbumDetailsResponse.Result instance = new AudioLibraryGetAlbumDetailsResponse.Result();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value returns null, and the outer mapper then stores that null as its result.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // parseField ignores keys other than "albumdetails", so their whole value, for example an
      // object or an array, is skipped here.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(AudioLibraryGetAlbumDetailsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    // There is no parent mapper, so unknown keys pass through with no effect.
    if ("albumdetails".equals(fieldName)) {
      instance.albumDetails = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICALBUM__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(AudioLibraryGetAlbumDetailsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // With no album and writeStartAndEnd true, the output is an empty object {}.
    if (object.albumDetails != null) {
      jsonGenerator.writeFieldName("albumdetails");
      COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICALBUM__JSONOBJECTMAPPER.serialize(object.albumDetails, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
