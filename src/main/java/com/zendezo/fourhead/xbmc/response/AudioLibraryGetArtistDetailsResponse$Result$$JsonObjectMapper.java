/*
 * Maps the inner result of an artist-details reply to and from
 * AudioLibraryGetArtistDetailsResponse.Result; the one key it recognises is "artistdetails". parse
 * walks the keys and passes each to parseField, and the XbmcMusicArtist mapper fetched once at
 * class load reads and writes the artist itself.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMusicArtist;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AudioLibraryGetArtistDetailsResponse$Result$$JsonObjectMapper extends JsonMapper<AudioLibraryGetArtistDetailsResponse.Result> {
  private static final JsonMapper<XbmcMusicArtist> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICARTIST__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcMusicArtist.class);

  @Override
  public AudioLibraryGetArtistDetailsResponse.Result parse(JsonParser jsonParser) throws IOException {
    AudioLibraryGetArtistDetailsResponse.Result instance = new AudioLibraryGetArtistDetailsResponse.Result();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value returns null, which the outer mapper stores as its result.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Values under any key other than "artistdetails" are skipped whole here, because parseField
      // ignores them.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(AudioLibraryGetArtistDetailsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unknown keys are not passed on, because this type has no parent mapper.
    if ("artistdetails".equals(fieldName)) {
      instance.artistDetails = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICARTIST__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(AudioLibraryGetArtistDetailsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null artist leaves the key out, and with writeStartAndEnd true the output is {}.
    if (object.artistDetails != null) {
      jsonGenerator.writeFieldName("artistdetails");
      COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICARTIST__JSONOBJECTMAPPER.serialize(object.artistDetails, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
