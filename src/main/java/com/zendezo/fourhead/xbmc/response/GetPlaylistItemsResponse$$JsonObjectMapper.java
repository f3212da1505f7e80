package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * Reads result here and passes every other key to the AbstractXbmcResponse mapper, so the shared
 * response fields come from there.
 */
public final class GetPlaylistItemsResponse$$JsonObjectMapper extends JsonMapper<GetPlaylistItemsResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetPlaylistItemsResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYLISTITEMSRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPlaylistItemsResponse.Result.class);

  @Override
  public GetPlaylistItemsResponse parse(g_2 jsonParser) throws f_2 {
    GetPlaylistItemsResponse instance = new GetPlaylistItemsResponse();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // A non-object value gives null, not an empty response.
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
  public void parseField(GetPlaylistItemsResponse instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYLISTITEMSRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(GetPlaylistItemsResponse object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    if (object.result != null) {
      jsonGenerator.d("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYLISTITEMSRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }
    // Passing false makes the parent add its fields to this object instead of opening one of its
    // own. Output writes result first, but input order does not matter.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
