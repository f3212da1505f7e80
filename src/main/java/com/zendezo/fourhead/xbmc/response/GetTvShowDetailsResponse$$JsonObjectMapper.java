package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * Maps GetTvShowDetailsResponse to and from JSON. "result" is handled here and other keys go to
 * the AbstractXbmcResponse mapper.
 */
public final class GetTvShowDetailsResponse$$JsonObjectMapper extends JsonMapper<GetTvShowDetailsResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetTvShowDetailsResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETTVSHOWDETAILSRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetTvShowDetailsResponse.Result.class);

  @Override 
  public GetTvShowDetailsResponse parse(g_2 jsonParser) throws f_2 {
    GetTvShowDetailsResponse instance = new GetTvShowDetailsResponse();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // A value that is not an object yields null rather than an empty instance.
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
  public void parseField(GetTvShowDetailsResponse instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("result".equals(fieldName)) {
      // If "result" is not an object, the Result mapper returns null and result stays null.
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETTVSHOWDETAILSRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
    } else {
      // Unmatched keys are delegated so the inherited fields still get filled.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override 
  public void serialize(GetTvShowDetailsResponse object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    // A null result is left out rather than written as JSON null.
    if (object.result != null) {
      jsonGenerator.d("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETTVSHOWDETAILSRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }
    // Passing false writes the parent's fields into this same object.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
