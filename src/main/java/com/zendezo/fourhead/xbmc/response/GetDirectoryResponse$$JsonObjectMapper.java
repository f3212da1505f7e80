/*
 * Converts a GetDirectoryResponse to and from JSON. The "result" object goes to the Result mapper,
 * and every other top-level name goes to the AbstractXbmcResponse mapper. serialize writes
 * "result" and then the parent's fields into the same object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetDirectoryResponse$$JsonObjectMapper extends JsonMapper<GetDirectoryResponse> {
  /**
   * Handles the fields inherited from AbstractXbmcResponse in both directions.
   */
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);

  private static final JsonMapper<GetDirectoryResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETDIRECTORYRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetDirectoryResponse.Result.class);

  @Override
  public GetDirectoryResponse parse(JsonParser jsonParser) throws IOException {
    GetDirectoryResponse instance = new GetDirectoryResponse();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object at the top level is skipped and yields null instead of an empty response.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Ensures any object or array value not read by parseField is passed over before the next
      // field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetDirectoryResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      // Result's parse returns null when the value is not an object, leaving result null.
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETDIRECTORYRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(GetDirectoryResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // A null result is left out rather than written as JSON null.
    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETDIRECTORYRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }
    // false keeps the parent's fields inside this object instead of opening a new one.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
