/*
 * Turns GetTvShowDetailsResponse.Result into JSON and back. The object carries one nested
 * "tvshowdetails" object, which the XbmcTvShow mapper decodes and encodes. parse loops over the
 * fields and calls parseField, which acts only on that name. Other objects or arrays are skipped
 * by the skipChildren call in the loop.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcTvShow;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetTvShowDetailsResponse$Result$$JsonObjectMapper extends JsonMapper<GetTvShowDetailsResponse.Result> {
  private static final JsonMapper<XbmcTvShow> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCTVSHOW__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcTvShow.class);

  @Override 
  public GetTvShowDetailsResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetTvShowDetailsResponse.Result instance = new GetTvShowDetailsResponse.Result();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the nested value of a field that parseField did not read, so the loop continues on
      // the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override 
  public void parseField(GetTvShowDetailsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("tvshowdetails".equals(fieldName)) {
      // Whatever the XbmcTvShow mapper returns, null included, is stored as is.
      instance.tvshowdetails = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCTVSHOW__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override 
  public void serialize(GetTvShowDetailsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // When tvshowdetails is null, the key is omitted rather than written as JSON null.
    if (object.tvshowdetails != null) {
      jsonGenerator.writeFieldName("tvshowdetails");
      COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCTVSHOW__JSONOBJECTMAPPER.serialize(object.tvshowdetails, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
