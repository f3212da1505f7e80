/*
 * Converts between JSON and GetPropertiesResponse objects by streaming tokens. parse walks the
 * top-level object and hands each key to parseField. parseField decodes result through the Result
 * mapper and passes every other key to the AbstractXbmcResponse mapper. serialize mirrors this: it
 * writes result first and then the parent's fields into the same object. Both static mappers are
 * looked up once, when the class loads.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetPropertiesResponse$$JsonObjectMapper extends JsonMapper<GetPropertiesResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetPropertiesResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPROPERTIESRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPropertiesResponse.Result.class);

  @Override
  public GetPropertiesResponse parse(JsonParser jsonParser) throws IOException {
    GetPropertiesResponse instance = new GetPropertiesResponse();
    // A fresh parser has no current token yet, so it is advanced once. A parser already positioned
    // by an enclosing mapper is left where it is.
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
      // If parseField left a nested object or array unread, skipChildren jumps past it so the next
      // nextToken lands on a field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override public void parseField(GetPropertiesResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPROPERTIESRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
      return;
    }
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  @Override public void serialize(GetPropertiesResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPROPERTIESRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }

    // Passing false keeps the parent from opening its own object, so its fields join the one
    // started here.
    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
