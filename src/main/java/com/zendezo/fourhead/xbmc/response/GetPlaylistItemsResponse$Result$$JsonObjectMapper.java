/*
 * Reads and writes the result object of a playlist-items reply, whose only known key is "items".
 * parseField turns a JSON array into an ArrayList of XbmcPlaylistItem by calling the
 * XbmcPlaylistItem mapper once per element, and serialize writes the list back as an array. Any
 * other key inside the result is ignored.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcPlaylistItem;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class GetPlaylistItemsResponse$Result$$JsonObjectMapper extends JsonMapper<GetPlaylistItemsResponse.Result> {
  private static final JsonMapper<XbmcPlaylistItem> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPLAYLISTITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcPlaylistItem.class);

  @Override
  public GetPlaylistItemsResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetPlaylistItemsResponse.Result instance = new GetPlaylistItemsResponse.Result();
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
  public void parseField(GetPlaylistItemsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("items".equals(fieldName)) {
      // A JSON null and a missing "items" key both leave items null, while [] yields an empty
      // list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcPlaylistItem> list = new ArrayList<XbmcPlaylistItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // An element that is not an object parses to null and is still added, so the list keeps
          // the same length as the array.
          XbmcPlaylistItem item = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPLAYLISTITEM__JSONOBJECTMAPPER.parse(jsonParser);
          list.add(item);
        }
        instance.items = list;
      } else {
        instance.items = null;
      }
    }
  }

  @Override
  public void serialize(GetPlaylistItemsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.items != null) {
      jsonGenerator.writeFieldName("items"); jsonGenerator.writeStartArray(); Iterator<XbmcPlaylistItem> iterator = object.items.iterator();
      while (iterator.hasNext()) {
        XbmcPlaylistItem item = iterator.next();
        // Null elements are dropped on write, so [null, {...}] read in is written out as a
        // one-element array.
        if (item != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPLAYLISTITEM__JSONOBJECTMAPPER.serialize(item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
