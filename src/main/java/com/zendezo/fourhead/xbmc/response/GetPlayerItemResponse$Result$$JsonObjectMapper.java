/*
 * Converts GetPlayerItemResponse.Result to and from JSON with Jackson's streaming parser and
 * generator, for LoganSquare. parse walks the fields of one object and passes each one to
 * parseField. parseField reads only "item", through the PlayerItem mapper looked up once when the
 * class loads; the values of other keys are skipped whole. serialize writes "item" only when it is
 * non-null, and writes the surrounding braces only when the caller asks for them.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetPlayerItemResponse$Result$$JsonObjectMapper extends JsonMapper<GetPlayerItemResponse.Result> {
  private static final JsonMapper<GetPlayerItemResponse.PlayerItem> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERITEMRESPONSE_PLAYERITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPlayerItemResponse.PlayerItem.class);

  @Override
  public GetPlayerItemResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetPlayerItemResponse.Result instance = new GetPlayerItemResponse.Result();
    // A fresh parser has no current token yet. Advancing once puts it on the value, so this works
    // both at top level and when a parent mapper has already moved onto the value.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Any value that is not an object, such as JSON null or an array, is stepped over with its
      // children and gives null rather than an empty Result.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // This moves from the field name onto its value. skipChildren afterwards steps over any
      // object or array that parseField left unread, so the loop lands on the next field name.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetPlayerItemResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("item".equals(fieldName)) {
      instance.item = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERITEMRESPONSE_PLAYERITEM__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(GetPlayerItemResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // writeStartAndEnd is false when the caller has already opened the object, so these fields are
    // written into that object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.item != null) {
      jsonGenerator.writeFieldName("item");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERITEMRESPONSE_PLAYERITEM__JSONOBJECTMAPPER.serialize(object.item, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
