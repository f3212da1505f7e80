/*
 * Converts a GetCurrentWindowResponse to and from JSON. parse steps through the top-level fields,
 * sending "result" to the Result mapper and all other names to the AbstractXbmcResponse mapper.
 * serialize writes "result" and then the parent's fields into one object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetCurrentWindowResponse$$JsonObjectMapper extends JsonMapper<GetCurrentWindowResponse> {
  /**
   * Handles the fields inherited from AbstractXbmcResponse in both directions.
   */
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);

  private static final JsonMapper<GetCurrentWindowResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETCURRENTWINDOWRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetCurrentWindowResponse.Result.class);

  @Override
  public GetCurrentWindowResponse parse(JsonParser jsonParser) throws IOException {
    GetCurrentWindowResponse instance = new GetCurrentWindowResponse();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything but an object at the top level is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField the parser may still sit on a start token. skipChildren moves past that
      // whole value so the next token is a field name or the end of the object.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetCurrentWindowResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETCURRENTWINDOWRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(GetCurrentWindowResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // A null result is omitted, and the parent's fields are still written.
    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETCURRENTWINDOWRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
