package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcPvrRecording;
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
 * Maps the "recordings" list of a recordings reply. Every other key is ignored.
 */
public final class GetPvrRecordingsResponse$Result$$JsonObjectMapper extends JsonMapper<GetPvrRecordingsResponse.Result> {
  private static final JsonMapper<XbmcPvrRecording> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRRECORDING__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcPvrRecording.class);

  @Override 
  public GetPvrRecordingsResponse.Result parse(g_2 jsonParser) throws f_2 {
    GetPvrRecordingsResponse.Result instance = new GetPvrRecordingsResponse.Result();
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
  public void parseField(GetPvrRecordingsResponse.Result instance, String fieldName, g_2 jsonParser) throws f_2 {
    // Keys other than "recordings" are skipped silently.
    if ("recordings".equals(fieldName)) {
      // JSON null, or any value that is not an array, leaves recordings null; only an array
      // produces a list.
      if (jsonParser.d() == j.START_ARRAY) {
        ArrayList<XbmcPvrRecording> collection1 = new ArrayList<XbmcPvrRecording>();
        while (jsonParser.t() != j.END_ARRAY) {
          XbmcPvrRecording item1;
          // The element mapper's return value is added unchecked, so null entries can appear in
          // the list.
          item1 = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRRECORDING__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        // An empty array gives an empty list, which differs from the null set when the key holds
        // no array.
        instance.recordings = collection1;
      } else {
        instance.recordings = null;
      }
    }
  }

  @Override 
  public void serialize(GetPvrRecordingsResponse.Result object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    List<XbmcPvrRecording> lslocalrecordings = object.recordings;
    // A null list writes no "recordings" key at all.
    if (lslocalrecordings != null) {
      Iterator<XbmcPvrRecording> iterator = a.e(jsonGenerator, "recordings", lslocalrecordings);
      while (iterator.hasNext()) {
        XbmcPvrRecording nextlocalLSElement = iterator.next();
        // Null entries are skipped when writing, so a parsed list that held nulls comes back
        // shorter after a round trip.
        if (nextlocalLSElement != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRRECORDING__JSONOBJECTMAPPER.serialize(nextlocalLSElement, jsonGenerator, true);
        }
      }
      jsonGenerator.b();
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
