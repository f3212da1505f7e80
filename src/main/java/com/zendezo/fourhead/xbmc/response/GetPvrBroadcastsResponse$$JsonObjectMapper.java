package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class GetPvrBroadcastsResponse$$JsonObjectMapper extends JsonMapper<GetPvrBroadcastsResponse> {
  /**
   * Members other than result go to this mapper, so fields shared by all responses come from the
   * parent type.
   */
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetPvrBroadcastsResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRBROADCASTSRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPvrBroadcastsResponse.Result.class);

  @Override
  public GetPvrBroadcastsResponse parse(g_2 jsonParser) throws f_2 {
    GetPvrBroadcastsResponse instance = new GetPvrBroadcastsResponse();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Input not at START_OBJECT gives null instead of an empty response.
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    // Each member's name is read before its value reaches parseField, so unknown names can still
    // fall through to the parent mapper.
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override public void parseField(GetPvrBroadcastsResponse instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRBROADCASTSRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
      return;
    }
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  @Override public void serialize(GetPvrBroadcastsResponse object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    if (object.result != null) {
      jsonGenerator.d("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRBROADCASTSRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }

    // Parent fields share this object and follow result. Passing false keeps them from opening or
    // closing another object.
    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
