/*
 * Converts between JSON and GetPvrBroadcastsResponse by streaming tokens. parse loops over the
 * keys of the top-level object and routes each one through parseField. The result key goes to the
 * Result mapper, which builds the broadcast list, and any other key goes to the
 * AbstractXbmcResponse mapper. serialize writes result and then lets the parent mapper append its
 * fields to the same object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetPvrBroadcastsResponse$$JsonObjectMapper extends JsonMapper<GetPvrBroadcastsResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetPvrBroadcastsResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRBROADCASTSRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPvrBroadcastsResponse.Result.class);

  @Override
  public GetPvrBroadcastsResponse parse(JsonParser jsonParser) throws IOException {
    GetPvrBroadcastsResponse instance = new GetPvrBroadcastsResponse();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a top-level null or array, returns null. skipChildren
    // consumes an array so the parser ends past it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps over a nested value that parseField left unread. It does nothing after a scalar or
      // after a fully parsed object, whose end token is current.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override public void parseField(GetPvrBroadcastsResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRBROADCASTSRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
      return;
    }
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  @Override public void serialize(GetPvrBroadcastsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRBROADCASTSRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }

    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
