/*
 * Maps a GetSourcesResponse to and from a JSON object using LoganSquare on Jackson streaming.
 * parse iterates the fields and delegates each one to parseField. parseField decodes "result" with
 * the Result mapper and forwards all other names to the AbstractXbmcResponse mapper, which handles
 * the inherited fields. serialize writes "result" if present, then lets the parent mapper write
 * its fields into the same object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetSourcesResponse$$JsonObjectMapper extends JsonMapper<GetSourcesResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetSourcesResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETSOURCESRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetSourcesResponse.Result.class);

  @Override 
  public GetSourcesResponse parse(JsonParser jsonParser) throws IOException {
    GetSourcesResponse instance = new GetSourcesResponse();
    // An unstarted parser has a null current token, so one nextToken is needed before the object
    // check.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returns null for any non-object value such as JSON null. skipChildren consumes an array so
    // the parser stays positioned correctly for the caller.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips an unread nested object or array, such as an unhandled field's value. After a value
      // that was consumed, the parser is on an end token and nothing is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override 
  public void parseField(GetSourcesResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETSOURCESRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override 
  public void serialize(GetSourcesResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETSOURCESRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }
    // false makes the parent mapper write only fields, with no braces, so they share this object.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
