/*
 * Converts artist-details replies between JSON and AudioLibraryGetArtistDetailsResponse objects by
 * reading and writing Jackson tokens directly. parse confirms that an object starts, then hands
 * each key and its value to parseField. parseField routes "result" to the nested Result mapper and
 * leaves every other key to the AbstractXbmcResponse mapper. serialize writes "result" and then
 * lets the parent mapper add the shared fields inside the same object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AudioLibraryGetArtistDetailsResponse$$JsonObjectMapper extends JsonMapper<AudioLibraryGetArtistDetailsResponse> {
  /**
   * Resolved once at class load, it handles the fields inherited from AbstractXbmcResponse.
   */
  private static final JsonMapper<AbstractXbmcResponse> _parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);

  private static final JsonMapper<AudioLibraryGetArtistDetailsResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_AUDIOLIBRARYGETARTISTDETAILSRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(AudioLibraryGetArtistDetailsResponse.Result.class);

  @Override
  public AudioLibraryGetArtistDetailsResponse parse(JsonParser jsonParser) throws IOException {
    AudioLibraryGetArtistDetailsResponse instance = new AudioLibraryGetArtistDetailsResponse();
    // This moves onto the first token only when parsing starts from a fresh parser.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything but an object returns null, with the value skipped so the parser stays aligned for
    // the caller.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Once a value has been fully read this does nothing; it matters only for containers that no
      // one consumed.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(AudioLibraryGetArtistDetailsResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    // The JSON key "result" maps to the differently named field artistDetailsResult.
    if ("result".equals(fieldName)) {
      instance.artistDetailsResult = COM_ALLO_FOURHEAD_XBMC_RESPONSE_AUDIOLIBRARYGETARTISTDETAILSRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else {
      _parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(AudioLibraryGetArtistDetailsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null result is omitted rather than written as a JSON null.
    if (object.artistDetailsResult != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_AUDIOLIBRARYGETARTISTDETAILSRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.artistDetailsResult, jsonGenerator, true);
    }
    // The parent writes into the object opened here because false suppresses its own braces.
    _parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
