/*
 * Streams the result object of a properties reply to and from GetPropertiesResponse.Result, whose
 * only mapped key is version. parse and serialize both hand that nested object to the Version
 * mapper, which is fetched once at class load.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetPropertiesResponse$Result$$JsonObjectMapper extends JsonMapper<GetPropertiesResponse.Result> {
  private static final JsonMapper<GetPropertiesResponse.Version> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPROPERTIESRESPONSE_VERSION__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPropertiesResponse.Version.class);

  @Override
  public GetPropertiesResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetPropertiesResponse.Result instance = new GetPropertiesResponse.Result();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value such as JSON null or a number yields null instead of a Result. skipChildren moves
    // past an array value so the caller's loop stays aligned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Keys other than version leave the instance untouched, and the skipChildren call in parse then
   * steps over any nested value they carry.
   */
  @Override public void parseField(GetPropertiesResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("version".equals(fieldName)) {
      instance.version = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPROPERTIESRESPONSE_VERSION__JSONOBJECTMAPPER.parse(jsonParser);
      return;
    }
  }

  @Override public void serialize(GetPropertiesResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // A null version omits the key entirely, so parsing the output leaves version null again.
    if (object.version != null) {
      jsonGenerator.writeFieldName("version");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPROPERTIESRESPONSE_VERSION__JSONOBJECTMAPPER.serialize(object.version, jsonGenerator, true);
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
