/*
 * Converts GetVolumeResponse objects to and from JSON with Jackson's streaming parser and
 * generator. parse steps through the fields of one JSON object and passes each field to
 * parseField. parseField gives "result" to the Result mapper and every other key to the
 * AbstractXbmcResponse mapper. serialize writes the same shape back: "result" as a nested object,
 * then the parent's fields inside the same object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetVolumeResponse$$JsonObjectMapper extends JsonMapper<GetVolumeResponse> {
  /**
   * Both mappers are fetched once, when the class loads, and reused by every parse and serialize
   * call.
   */
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetVolumeResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETVOLUMERESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetVolumeResponse.Result.class);

  @Override
  public GetVolumeResponse parse(JsonParser jsonParser) throws IOException {
    GetVolumeResponse instance = new GetVolumeResponse();
    if (jsonParser.getCurrentToken() == null) jsonParser.nextToken();
    // Input that is not an object, such as JSON null, is skipped and gives null rather than an
    // empty instance.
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

  @Override
  public void parseField(GetVolumeResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETVOLUMERESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);

    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(GetVolumeResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETVOLUMERESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }

    // Passing false stops the parent from opening a second object, so its fields land beside
    // "result".
    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
