/*
 * Reads and writes the middle layer of a current-window response: an object whose "currentwindow"
 * field is handed to the CurrentWindow mapper. There is no parent mapper, so other names are
 * ignored and their values skipped.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetCurrentWindowResponse$Result$$JsonObjectMapper extends JsonMapper<GetCurrentWindowResponse.Result> {
  private static final JsonMapper<GetCurrentWindowResponse.CurrentWindow> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETCURRENTWINDOWRESPONSE_CURRENTWINDOW__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetCurrentWindowResponse.CurrentWindow.class);

  @Override
  public GetCurrentWindowResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetCurrentWindowResponse.Result instance = new GetCurrentWindowResponse.Result();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // This null is what the outer mapper stores as result when "result" is not an object.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips whatever nested value an ignored field left behind.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetCurrentWindowResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("currentwindow".equals(fieldName)) {
      // The parser is on the value's first token here, and CurrentWindow's parse returns null for
      // any non-object, such as "currentwindow": null.
      instance.currentWindow = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETCURRENTWINDOWRESPONSE_CURRENTWINDOW__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(GetCurrentWindowResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Omitted when null, so a parsed {"currentwindow":null} is written back as {}.
    if (object.currentWindow != null) {
      jsonGenerator.writeFieldName("currentwindow");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETCURRENTWINDOWRESPONSE_CURRENTWINDOW__JSONOBJECTMAPPER.serialize(object.currentWindow, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
