/*
 * Maps the result object of a broadcast reply to GetPvrBroadcastsResponse.Result, turning the
 * broadcasts array into a list of XbmcPvrBroadcast. Each element is parsed and written by the
 * XbmcPvrBroadcast mapper, which is fetched once at class load. Other keys are skipped.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcPvrBroadcast;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GetPvrBroadcastsResponse$Result$$JsonObjectMapper extends JsonMapper<GetPvrBroadcastsResponse.Result> {
  private static final JsonMapper<XbmcPvrBroadcast> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRBROADCAST__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcPvrBroadcast.class);

  @Override
  public GetPvrBroadcastsResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetPvrBroadcastsResponse.Result instance = new GetPvrBroadcastsResponse.Result();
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

  @Override public void parseField(GetPvrBroadcastsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("broadcasts".equals(fieldName)) {
      // Only an array builds a list. An empty array gives an empty list, while null or any other
      // value sets broadcasts to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcPvrBroadcast> list = new ArrayList<XbmcPvrBroadcast>();
        // nextToken moves onto each element's first token before the element mapper reads it. The
        // loop stops at the array's closing bracket.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRBROADCAST__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.broadcasts = list;
      } else {
        // This also clears a list set by an earlier broadcasts key in the same object, because the
        // last duplicate key wins.
        instance.broadcasts = null;
      }
      return;
    }
  }

  @Override public void serialize(GetPvrBroadcastsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<XbmcPvrBroadcast> list = object.broadcasts;
    // A null list omits the broadcasts key, while an empty list still writes an empty array.
    if (list != null) {
      jsonGenerator.writeFieldName("broadcasts"); jsonGenerator.writeStartArray(); Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
        XbmcPvrBroadcast element = (XbmcPvrBroadcast) iterator.next();
        // Null entries are skipped, so a list of three with one null is written as a two-element
        // array.
        if (element != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRBROADCAST__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
