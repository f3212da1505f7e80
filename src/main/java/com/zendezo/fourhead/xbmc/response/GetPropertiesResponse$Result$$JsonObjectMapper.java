package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class GetPropertiesResponse$Result$$JsonObjectMapper extends JsonMapper<GetPropertiesResponse.Result> {
  private static final JsonMapper<GetPropertiesResponse.Version> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPROPERTIESRESPONSE_VERSION__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPropertiesResponse.Version.class);

  @Override
  public GetPropertiesResponse.Result parse(g_2 jsonParser) throws f_2 {
    GetPropertiesResponse.Result instance = new GetPropertiesResponse.Result();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Returns null when the value is not START_OBJECT, so result can be null even when the member
    // is present.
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

  /**
   * Only version is kept. Every other member is ignored, unlike the outer mapper, which defers
   * unknown names to its parent.
   */
  @Override public void parseField(GetPropertiesResponse.Result instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("version".equals(fieldName)) {
      instance.version = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPROPERTIESRESPONSE_VERSION__JSONOBJECTMAPPER.parse(jsonParser);
      return;
    }
  }

  @Override public void serialize(GetPropertiesResponse.Result object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    // A null version is left out rather than written as null.
    if (object.version != null) {
      jsonGenerator.d("version");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPROPERTIESRESPONSE_VERSION__JSONOBJECTMAPPER.serialize(object.version, jsonGenerator, true);
    }

    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
