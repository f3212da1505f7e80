/*
 * Converts album-listing replies between JSON and AudioLibraryGetAlbumsResponse objects. parse
 * requires an opening object and loops over its keys, passing each value to parseField. parseField
 * sends "result" to the nested Result mapper and every other key to the AbstractXbmcResponse
 * mapper. serialize writes "result" first, then has the parent mapper append the shared fields to
 * the same object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AudioLibraryGetAlbumsResponse$$JsonObjectMapper extends JsonMapper<AudioLibraryGetAlbumsResponse> {
  /**
   * Covers the inherited reply fields; it is looked up once, at class load.
   */
  private static final JsonMapper<AbstractXbmcResponse> _parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);

  private static final JsonMapper<AudioLibraryGetAlbumsResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_AUDIOLIBRARYGETALBUMSRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(AudioLibraryGetAlbumsResponse.Result.class);

  @Override
  public AudioLibraryGetAlbumsResponse parse(JsonParser jsonParser) throws IOException {
    AudioLibraryGetAlbumsResponse instance = new AudioLibraryGetAlbumsResponse();
    // A parser that has not yet read a token is advanced onto the first one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, a JSON null for example, gives back null after skipping the value.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField the parser sits on the value's last token, so this only skips values that
      // were not consumed, such as nested containers under unknown keys.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(AudioLibraryGetAlbumsResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    // The key "result" fills albumsResult; all other keys belong to the parent type.
    if ("result".equals(fieldName)) {
      instance.albumsResult = COM_ALLO_FOURHEAD_XBMC_RESPONSE_AUDIOLIBRARYGETALBUMSRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else {
      _parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(AudioLibraryGetAlbumsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A missing result omits the key instead of writing null.
    if (object.albumsResult != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_AUDIOLIBRARYGETALBUMSRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.albumsResult, jsonGenerator, true);
    }
    // With false, the parent adds its fields without opening or closing an object of its own.
    _parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
