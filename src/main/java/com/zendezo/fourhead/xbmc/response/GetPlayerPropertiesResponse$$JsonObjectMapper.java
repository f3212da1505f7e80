/*
 * Converts a GetPlayerPropertiesResponse to and from JSON using Jackson's streaming parser and
 * generator. parse walks the top-level object one key at a time and hands each key to parseField.
 * parseField sends "result" to the PlayerProperties mapper and every other key to the
 * AbstractXbmcResponse mapper. serialize writes result first and then lets the parent mapper add
 * its fields to the same object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetPlayerPropertiesResponse$$JsonObjectMapper extends JsonMapper<GetPlayerPropertiesResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetPlayerPropertiesResponse.PlayerProperties> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_PLAYERPROPERTIES__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPlayerPropertiesResponse.PlayerProperties.class);

  @Override
  public GetPlayerPropertiesResponse parse(JsonParser jsonParser) throws IOException {
    GetPlayerPropertiesResponse instance = new GetPlayerPropertiesResponse();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null, is skipped as a whole and produces null
    // rather than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField the parser sits on the value's last token. skipChildren steps over a
      // nested object or array that no branch consumed, and does nothing for scalars or for values
      // already read to their end.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetPlayerPropertiesResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_PLAYERPROPERTIES__JSONOBJECTMAPPER.parse(jsonParser);
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(GetPlayerPropertiesResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_PLAYERPROPERTIES__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }
    // Passing false keeps the parent's fields inside the object opened above, instead of nesting a
    // second object.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
