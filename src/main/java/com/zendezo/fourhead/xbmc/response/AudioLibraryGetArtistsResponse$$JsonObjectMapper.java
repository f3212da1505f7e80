/*
 * Converts artist-listing replies between JSON and AudioLibraryGetArtistsResponse objects. parse
 * requires an opening object and hands each key and its value to parseField. parseField routes
 * "result" to the nested Result mapper and every other key to the AbstractXbmcResponse mapper.
 * serialize writes "result" and then lets the parent append the shared fields to that same object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AudioLibraryGetArtistsResponse$$JsonObjectMapper extends JsonMapper<AudioLibraryGetArtistsResponse> {
  /**
   * Handles the inherited reply fields and is looked up once, at class load.
   */
  private static final JsonMapper<AbstractXbmcResponse> _parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);

  private static final JsonMapper<AudioLibraryGetArtistsResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_AUDIOLIBRARYGETARTISTSRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(AudioLibraryGetArtistsResponse.Result.class);

  @Override
  public AudioLibraryGetArtistsResponse parse(JsonParser jsonParser) throws IOException {
    AudioLibraryGetArtistsResponse instance = new AudioLibraryGetArtistsResponse();
    // This advances only when the parser has not yet read any token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, such as a JSON null, gives null once the value is skipped.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // This skips containers under unknown keys; after a consumed value the parser is already on
      // its closing token.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(AudioLibraryGetArtistsResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    // "result" fills artistsResult, and every other key goes to the parent type.
    if ("result".equals(fieldName)) {
      instance.artistsResult = COM_ALLO_FOURHEAD_XBMC_RESPONSE_AUDIOLIBRARYGETARTISTSRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else {
      _parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(AudioLibraryGetArtistsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // An absent result omits the key instead of writing null.
    if (object.artistsResult != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_AUDIOLIBRARYGETARTISTSRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.artistsResult, jsonGenerator, true);
    }
    // With false, the parent's fields join the object opened here.
    _parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
