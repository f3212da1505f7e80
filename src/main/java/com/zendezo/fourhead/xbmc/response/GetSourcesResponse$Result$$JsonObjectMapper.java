package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcFile;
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
 * Maps the "sources" list. All other keys are ignored.
 */
public final class GetSourcesResponse$Result$$JsonObjectMapper extends JsonMapper<GetSourcesResponse.Result> {
  private static final JsonMapper<XbmcFile> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCFILE__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcFile.class);

  @Override 
  public GetSourcesResponse.Result parse(g_2 jsonParser) throws f_2 {
    GetSourcesResponse.Result instance = new GetSourcesResponse.Result();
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
  public void parseField(GetSourcesResponse.Result instance, String fieldName, g_2 jsonParser) throws f_2 {
    // Keys other than "sources" pass through with no effect.
    if ("sources".equals(fieldName)) {
      // A non-array value sets sources to null; only an array, even an empty one, produces a list.
      if (jsonParser.d() == j.START_ARRAY) {
        ArrayList<XbmcFile> collection1 = new ArrayList<XbmcFile>();
        while (jsonParser.t() != j.END_ARRAY) {
          XbmcFile item1;
          // Whatever the element mapper returns, null included, is appended unchecked.
          item1 = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCFILE__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.sources = collection1;
      } else {
        instance.sources = null;
      }
    }
  }

  @Override 
  public void serialize(GetSourcesResponse.Result object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    List<XbmcFile> lslocalsources = object.sources;
    // A null list writes no "sources" key.
    if (lslocalsources != null) {
      Iterator<XbmcFile> iterator = a.e(jsonGenerator, "sources", lslocalsources);
      while (iterator.hasNext()) {
        XbmcFile nextlocalLSElement = iterator.next();
        // Null entries are dropped on output, so the written array can be shorter than the list.
        if (nextlocalLSElement != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCFILE__JSONOBJECTMAPPER.serialize(nextlocalLSElement, jsonGenerator, true);
        }
      }
      jsonGenerator.b();
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
