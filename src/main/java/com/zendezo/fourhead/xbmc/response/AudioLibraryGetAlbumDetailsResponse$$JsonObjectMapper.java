/*
 * Converts album-details replies between JSON and AudioLibraryGetAlbumDetailsResponse objects by
 * walking Jackson tokens directly. parse checks that an object starts, then loops over its keys
 * and hands each value to parseField. parseField maps "result" through the nested Result mapper
 * and passes every other key to the AbstractXbmcResponse mapper. serialize builds the same shape
 * in reverse, and the parent mapper adds its fields inside the one object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AudioLibraryGetAlbumDetailsResponse$$JsonObjectMapper extends JsonMapper<AudioLibraryGetAlbumDetailsResponse> {
  /**
   * Fetched once when the class loads, it reads and writes the fields inherited from
   * AbstractXbmcResponse, so this mapper deals only with its own key.
   */
  private static final JsonMapper<AbstractXbmcResponse> _parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);

  private static final JsonMapper<AudioLibraryGetAlbumDetailsResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_AUDIOLIBRARYGETALBUMDETAILSRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(AudioLibraryGetAlbumDetailsResponse.Result.class);

  @Override
  public AudioLibraryGetAlbumDetailsResponse parse(JsonParser jsonParser) throws IOException {
    AudioLibraryGetAlbumDetailsResponse instance = new AudioLibraryGetAlbumDetailsResponse();
    // A fresh parser sits before any token, so it steps onto the first one; a parser already
    // positioned by an enclosing mapper is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as a JSON null or a number, yields null, and
    // skipChildren keeps the caller's position consistent.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // This skips a nested object or array that parseField left unread; after a value has been
      // fully consumed the parser is on its closing token and the call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(AudioLibraryGetAlbumDetailsResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    // The JSON key is "result", not the Java field name.
    if ("result".equals(fieldName)) {
      instance.albumDetailsResult = COM_ALLO_FOURHEAD_XBMC_RESPONSE_AUDIOLIBRARYGETALBUMDETAILSRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else {
      _parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(AudioLibraryGetAlbumDetailsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null result is left out entirely rather than written as a JSON null.
    if (object.albumDetailsResult != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_AUDIOLIBRARYGETALBUMDETAILSRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.albumDetailsResult, jsonGenerator, true);
    }
    // Passing false makes the parent write its fields into the object already opened here instead
    // of starting a second one.
    _parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
