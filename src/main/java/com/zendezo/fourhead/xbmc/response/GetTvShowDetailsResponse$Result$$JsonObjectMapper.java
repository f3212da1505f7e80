package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcTvShow;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * Maps the single "tvshowdetails" object. Every other key is ignored.
 */
public final class GetTvShowDetailsResponse$Result$$JsonObjectMapper extends JsonMapper<GetTvShowDetailsResponse.Result> {
  private static final JsonMapper<XbmcTvShow> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCTVSHOW__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcTvShow.class);

  @Override 
  public GetTvShowDetailsResponse.Result parse(g_2 jsonParser) throws f_2 {
    GetTvShowDetailsResponse.Result instance = new GetTvShowDetailsResponse.Result();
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
  public void parseField(GetTvShowDetailsResponse.Result instance, String fieldName, g_2 jsonParser) throws f_2 {
    // Keys other than "tvshowdetails" are skipped without error.
    if ("tvshowdetails".equals(fieldName)) {
      // The mapper's result is stored as is, so tvshowdetails may be null.
      instance.tvshowdetails = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCTVSHOW__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override 
  public void serialize(GetTvShowDetailsResponse.Result object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    // A null show writes no "tvshowdetails" key.
    if (object.tvshowdetails != null) {
      jsonGenerator.d("tvshowdetails");
      COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCTVSHOW__JSONOBJECTMAPPER.serialize(object.tvshowdetails, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
