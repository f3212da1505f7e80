package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * Reads result here and passes every other key to the AbstractXbmcResponse mapper.
 */
public final class GetPlayerPropertiesResponse$$JsonObjectMapper extends JsonMapper<GetPlayerPropertiesResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetPlayerPropertiesResponse.PlayerProperties> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_PLAYERPROPERTIES__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPlayerPropertiesResponse.PlayerProperties.class);

  @Override
  public GetPlayerPropertiesResponse parse(g_2 jsonParser) throws f_2 {
    GetPlayerPropertiesResponse instance = new GetPlayerPropertiesResponse();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Any value other than an object, such as JSON null, yields null rather than an empty
    // response.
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
  public void parseField(GetPlayerPropertiesResponse instance, String fieldName, g_2 jsonParser) throws f_2 {
    // The key match is exact and case-sensitive.
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_PLAYERPROPERTIES__JSONOBJECTMAPPER.parse(jsonParser);
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(GetPlayerPropertiesResponse object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    if (object.result != null) {
      jsonGenerator.d("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_PLAYERPROPERTIES__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }
    // Passing false puts the parent's fields inside the object opened above instead of a separate
    // one. Output always writes result first, but input may list keys in any order.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
