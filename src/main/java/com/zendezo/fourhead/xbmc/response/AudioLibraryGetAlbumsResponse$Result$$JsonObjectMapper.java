/*
 * Converts the inner result of an album listing to and from AudioLibraryGetAlbumsResponse.Result;
 * its one recognised key, "albums", holds a JSON array. parse loops over the object's keys and
 * hands each to parseField, which builds an ArrayList by running the XbmcMusicAlbum mapper once
 * per array element. serialize writes the list back as an array and drops null entries.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMusicAlbum;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AudioLibraryGetAlbumsResponse$Result$$JsonObjectMapper extends JsonMapper<AudioLibraryGetAlbumsResponse.Result> {
  private static final JsonMapper<XbmcMusicAlbum> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICALBUM__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcMusicAlbum.class);

  @Override
  public AudioLibraryGetAlbumsResponse.Result parse(JsonParser jsonParser) throws IOException {
    AudioLibraryGetAlbumsResponse.Result instance = new AudioLibraryGetAlbumsResponse.Result();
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
      // Values under keys other than "albums" are skipped here, because parseField leaves them
      // untouched.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(AudioLibraryGetAlbumsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("albums".equals(fieldName)) {
      // Any non-array value, a JSON null included, sets the list to null rather than keeping an
      // earlier value.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcMusicAlbum> result = new ArrayList<XbmcMusicAlbum>();
        // Each nextToken moves onto the start of one element, which the album mapper consumes. For
        // example, [{...},{...}] gives a list of two, and [] gives an empty list, not null.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Whatever the element mapper returns is added as it is, so a null can end up in the
          // list.
          result.add(COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICALBUM__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.albums = result;
      }
      else {
        instance.albums = null;
      }
    }
  }

  @Override
  public void serialize(AudioLibraryGetAlbumsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null list omits the key, while an empty list writes "albums": [].
    List<XbmcMusicAlbum> list = object.albums;
    if (list != null) {
      jsonGenerator.writeFieldName("albums");
      jsonGenerator.writeStartArray();
      for (XbmcMusicAlbum element : list) {
        // Null entries are skipped, so a three-item list with one null writes an array of two.
        if (element != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCMUSICALBUM__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
