package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class GetPvrChannelGroupsResponse$$JsonObjectMapper extends JsonMapper<GetPvrChannelGroupsResponse> {
  /**
   * Members other than result are passed here, so shared response fields are filled by the parent
   * type's mapper.
   */
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetPvrChannelGroupsResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRCHANNELGROUPSRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPvrChannelGroupsResponse.Result.class);

  @Override
  public GetPvrChannelGroupsResponse parse(g_2 jsonParser) throws f_2 {
    GetPvrChannelGroupsResponse instance = new GetPvrChannelGroupsResponse();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Returns null for input not at START_OBJECT rather than an empty response.
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    // Each member's name is read before its value goes to parseField, so names this mapper does
    // not know still reach the parent.
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override public void parseField(GetPvrChannelGroupsResponse instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRCHANNELGROUPSRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
      return;
    }
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  @Override public void serialize(GetPvrChannelGroupsResponse object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    if (object.result != null) {
      jsonGenerator.d("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRCHANNELGROUPSRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }

    // Parent fields are written into the same object after result. The false flag stops them from
    // adding their own start and end.
    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
