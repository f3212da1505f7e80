/*
 * Converts between JSON and GetPvrChannelGroupsResponse objects. parse expects the reply object:
 * it reads each key's name, moves to its value and hands both to parseField. parseField sends
 * result to the Result mapper and everything else to the AbstractXbmcResponse mapper. serialize
 * emits result only when it is non-null, then has the parent add its own fields inside the same
 * braces.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetPvrChannelGroupsResponse$$JsonObjectMapper extends JsonMapper<GetPvrChannelGroupsResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetPvrChannelGroupsResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRCHANNELGROUPSRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPvrChannelGroupsResponse.Result.class);

  @Override
  public GetPvrChannelGroupsResponse parse(JsonParser jsonParser) throws IOException {
    GetPvrChannelGroupsResponse instance = new GetPvrChannelGroupsResponse();
    // This handles a fresh parser, which needs one advance, as well as a parser that an outer
    // mapper has already placed on this object's START_OBJECT.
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
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override public void parseField(GetPvrChannelGroupsResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRCHANNELGROUPSRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
      return;
    }
    // Keys this class does not declare are left to the parent mapper, so base-class fields are
    // filled from the same object.
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  @Override public void serialize(GetPvrChannelGroupsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRCHANNELGROUPSRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }

    // false stops the parent from writing its own start and end tokens, so its fields land inside
    // the object this call opened.
    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
