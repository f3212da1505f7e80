package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class GetPropertiesResponse$$JsonObjectMapper extends JsonMapper<GetPropertiesResponse> {
  /**
   * Any member other than result is handed to this mapper, so response-level fields come from the
   * parent type.
   */
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetPropertiesResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPROPERTIESRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPropertiesResponse.Result.class);

  @Override
  public GetPropertiesResponse parse(g_2 jsonParser) throws f_2 {
    GetPropertiesResponse instance = new GetPropertiesResponse();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Input that is not at START_OBJECT yields null, not an empty instance.
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    // Each member's name is read before its value is passed to parseField. The per-member hand-off
    // lets unknown names fall through to the parent mapper.
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override public void parseField(GetPropertiesResponse instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPROPERTIESRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
      return;
    }
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  @Override public void serialize(GetPropertiesResponse object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    if (object.result != null) {
      jsonGenerator.d("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPROPERTIESRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }

    // Parent fields are written after result, inside the same object. That is why false is passed,
    // so no second start or end is emitted.
    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
