package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcPvrChannelGroup;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.c.a.a.a;
import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GetPvrChannelGroupsResponse$Result$$JsonObjectMapper extends JsonMapper<GetPvrChannelGroupsResponse.Result> {
  private static final JsonMapper<XbmcPvrChannelGroup> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRCHANNELGROUP__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcPvrChannelGroup.class);

  @Override
  public GetPvrChannelGroupsResponse.Result parse(g_2 jsonParser) throws f_2 {
    GetPvrChannelGroupsResponse.Result instance = new GetPvrChannelGroupsResponse.Result();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override public void parseField(GetPvrChannelGroupsResponse.Result instance, String fieldName, g_2 jsonParser) throws f_2 {
    // The key is lowercase channelgroups while the field is channelGroups. Renaming either one
    // breaks the match.
    if ("channelgroups".equals(fieldName)) {
      // A non-array value sets channelGroups to null instead of failing. A repeated member
      // replaces the earlier list.
      if (jsonParser.d() == j.START_ARRAY) {
        ArrayList<XbmcPvrChannelGroup> list = new ArrayList<XbmcPvrChannelGroup>();
        // Elements keep input order, and each result of the element mapper, null included, is
        // added.
        while (jsonParser.t() != j.END_ARRAY) {
          list.add(COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRCHANNELGROUP__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.channelGroups = list;
      } else {
        instance.channelGroups = null;
      }
      return;
    }
  }

  @Override public void serialize(GetPvrChannelGroupsResponse.Result object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    List<XbmcPvrChannelGroup> list = object.channelGroups;
    // A null list omits the channelgroups key entirely.
    if (list != null) {
      Iterator iterator = a.e(jsonGenerator, "channelgroups", list);
      while (iterator.hasNext()) {
        XbmcPvrChannelGroup element = (XbmcPvrChannelGroup) iterator.next();
        // Null elements are skipped, so the written array can be shorter than the list and those
        // positions are lost on reparse.
        if (element != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRCHANNELGROUP__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.b();
    }

    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
