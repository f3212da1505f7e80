/*
 * Converts a GetPvrRecordingsResponse to and from a JSON object with LoganSquare and Jackson
 * streaming. parse loops over the object's fields and calls parseField for each. parseField sends
 * "result" to the Result mapper and delegates every other name to the AbstractXbmcResponse mapper,
 * which sets the inherited fields. serialize emits "result" when it is set and then has the parent
 * mapper add its fields to the same open object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetPvrRecordingsResponse$$JsonObjectMapper extends JsonMapper<GetPvrRecordingsResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetPvrRecordingsResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRRECORDINGSRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPvrRecordingsResponse.Result.class);

  @Override 
  public GetPvrRecordingsResponse parse(JsonParser jsonParser) throws IOException {
    GetPvrRecordingsResponse instance = new GetPvrRecordingsResponse();
    // With a fresh parser there is no current token, so it advances once before testing for
    // START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, for example JSON null, returns null instead of an instance. An array is
    // skipped as a whole so the surrounding parse can continue.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Discards any nested object or array that parseField left unconsumed. For values already
      // read up to their end token, this is a no-op.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override 
  public void parseField(GetPvrRecordingsResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRRECORDINGSRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override 
  public void serialize(GetPvrRecordingsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPVRRECORDINGSRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }
    // false tells the parent mapper not to write its own braces, so its fields are merged into
    // this object.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
