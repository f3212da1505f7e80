/*
 * Reads and writes the inner result object of an add-ons response. Its only known field is the
 * "addons" array, whose elements are parsed and written by the XbmcAddon mapper. There is no
 * parent mapper, so parseField ignores any other name and parse skips its value.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcAddon;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetAddonsResponse$Result$$JsonObjectMapper extends JsonMapper<GetAddonsResponse.Result> {
  private static final JsonMapper<XbmcAddon> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCADDON__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcAddon.class);

  @Override
  public GetAddonsResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetAddonsResponse.Result instance = new GetAddonsResponse.Result();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returning null here is what the outer mapper stores as result when "result" is not an
    // object.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Needed because parseField ignores unknown names without consuming their nested values.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetAddonsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("addons".equals(fieldName)) {
      // Only an array fills addons: [] gives an empty list, while null or any other value sets
      // null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcAddon> addons = new ArrayList<XbmcAddon>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A non-object element comes back as null and is still added, keeping the array's
          // positions.
          XbmcAddon addon = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCADDON__JSONOBJECTMAPPER.parse(jsonParser);
          addons.add(addon);
        }
        instance.addons = addons;
      } else {
        instance.addons = null;
      }
    }
  }

  @Override
  public void serialize(GetAddonsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<XbmcAddon> list = object.addons;
    if (list != null) {
      jsonGenerator.writeFieldName("addons");
      jsonGenerator.writeStartArray();
      for (XbmcAddon addon : list) {
        // Null elements are skipped, so the written array can be shorter than the list.
        if (addon != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCADDON__JSONOBJECTMAPPER.serialize(addon, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
