package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcPvrChannel;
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

/**
 * Maps the "channels" list of a channels reply. Any other key is ignored.
 */
public final class GetPvrChannelsResponse$Result$$JsonObjectMapper extends JsonMapper<GetPvrChannelsResponse.Result> {
  private static final JsonMapper<XbmcPvrChannel> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRCHANNEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcPvrChannel.class);

  @Override 
  public GetPvrChannelsResponse.Result parse(g_2 jsonParser) throws f_2 {
    GetPvrChannelsResponse.Result instance = new GetPvrChannelsResponse.Result();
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

  @Override 
  public void parseField(GetPvrChannelsResponse.Result instance, String fieldName, g_2 jsonParser) throws f_2 {
    // Keys other than "channels" fall through with nothing done.
    if ("channels".equals(fieldName)) {
      // A value that is not an array, JSON null included, sets channels to null rather than to an
      // empty list.
      if (jsonParser.d() == j.START_ARRAY) {
        ArrayList<XbmcPvrChannel> collection1 = new ArrayList<XbmcPvrChannel>();
        while (jsonParser.t() != j.END_ARRAY) {
          XbmcPvrChannel item1;
          // Whatever the element mapper returns is added unchecked, null included.
          item1 = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRCHANNEL__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        // An empty array gives an empty list, not null, so callers can tell an empty array from a
        // missing one.
        instance.channels = collection1;
      } else {
        instance.channels = null;
      }
    }
  }

  @Override 
  public void serialize(GetPvrChannelsResponse.Result object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    List<XbmcPvrChannel> lslocalchannels = object.channels;
    // A null list writes no "channels" key at all.
    if (lslocalchannels != null) {
      Iterator<XbmcPvrChannel> iterator = a.e(jsonGenerator, "channels", lslocalchannels);
      while (iterator.hasNext()) {
        XbmcPvrChannel nextlocalLSElement = iterator.next();
        // Null elements are dropped on output, so a list containing nulls comes back shorter when
        // read again.
        if (nextlocalLSElement != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRCHANNEL__JSONOBJECTMAPPER.serialize(nextlocalLSElement, jsonGenerator, true);
        }
      }
      jsonGenerator.b();
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
