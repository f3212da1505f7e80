/*
 * Converts the inner result of an artist listing to and from
 * AudioLibraryGetArtistsResponse.Result; its one recognised key, "artists", holds a JSON array.
 * parse walks the object's keys and passes each to parseField, which fills an ArrayList by calling
 * the XbmcMusicArtist mapper for each array element. serialize writes the list back as an array
 * and skips null entries.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMusicArtist;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AudioLibraryGetArtistsResponse$Result$$JsonObjectMapper extends JsonMapper<AudioLibraryGetArtistsResponse.Result> {
  private static final JsonMapper<XbmcMusicArtist> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICARTIST__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcMusicArtist.class);

  @Override
  public AudioLibraryGetArtistsResponse.Result parse(JsonParser jsonParser) throws IOException {
    AudioLibraryGetArtistsResponse.Result instance = new AudioLibraryGetArtistsResponse.Result();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value yields null for the whole result.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Values under keys other than "artists" are skipped here, because parseField does not read
      // them.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(AudioLibraryGetArtistsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("artists".equals(fieldName)) {
      // A non-array value, a JSON null included, sets the list to null rather than keeping an
      // earlier value.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcMusicArtist> result = new ArrayList<XbmcMusicArtist>();
        // Each step lands on the start of one element, which the artist mapper consumes. For
        // example, [{...},{...},{...}] gives three entries, and [] gives an empty list, not null.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // The element mapper's return value is added unchanged, so a null can enter the list.
          result.add(COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICARTIST__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.artists = result;
      }
      else {
        instance.artists = null;
      }
    }
  }

  @Override
  public void serialize(AudioLibraryGetArtistsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null list omits the key, and an empty list writes "artists": [].
    List<XbmcMusicArtist> list = object.artists;
    if (list != null) {
      jsonGenerator.writeFieldName("artists");
      jsonGenerator.writeStartArray();
      for (XbmcMusicArtist element : list) {
        // Null entries are dropped, so a list of four holding one null writes three objects.
        if (element != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICARTIST__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
