/*
 * Maps the result object of a channel-group reply to GetPvrChannelGroupsResponse.Result. The
 * all-lowercase JSON key channelgroups is read into and written from the field channelGroups, a
 * list of XbmcPvrChannelGroup. Each element goes through that type's mapper, which is looked up
 * once at class load.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcPvrChannelGroup;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GetPvrChannelGroupsResponse$Result$$JsonObjectMapper extends JsonMapper<GetPvrChannelGroupsResponse.Result> {
  private static final JsonMapper<XbmcPvrChannelGroup> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRCHANNELGROUP__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcPvrChannelGroup.class);

  @Override
  public GetPvrChannelGroupsResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetPvrChannelGroupsResponse.Result instance = new GetPvrChannelGroupsResponse.Result();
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

  @Override public void parseField(GetPvrChannelGroupsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    // The match is exact and case-sensitive, so a key spelled channelGroups is ignored and left to
    // the skip in parse.
    if ("channelgroups".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcPvrChannelGroup> list = new ArrayList<XbmcPvrChannelGroup>();
        // Each iteration advances to the next element's first token and adds one mapper result, so
        // two objects in the array yield a two-element ArrayList.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRCHANNELGROUP__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.channelGroups = list;
      } else {
        // A JSON null, or any other non-array value, leaves channelGroups null rather than an
        // empty list.
        instance.channelGroups = null;
      }
      return;
    }
  }

  @Override public void serialize(GetPvrChannelGroupsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<XbmcPvrChannelGroup> list = object.channelGroups;
    if (list != null) {
      // The list is written under the lowercase key so the output reads back through parseField. A
      // null list writes no key at all.
      jsonGenerator.writeFieldName("channelgroups"); jsonGenerator.writeStartArray(); Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
        XbmcPvrChannelGroup element = (XbmcPvrChannelGroup) iterator.next();
        // Null elements are dropped, so the written array can be shorter than the list.
        if (element != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRCHANNELGROUP__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
