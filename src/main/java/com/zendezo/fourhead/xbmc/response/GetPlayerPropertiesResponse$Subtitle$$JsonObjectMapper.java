/*
 * Reads and writes one Subtitle as a JSON object holding an index, a language and a name. parse
 * checks the start token and passes each key to parseField, and serialize writes the three keys
 * back in the same order.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetPlayerPropertiesResponse$Subtitle$$JsonObjectMapper extends JsonMapper<GetPlayerPropertiesResponse.Subtitle> {

  @Override
  public GetPlayerPropertiesResponse.Subtitle parse(JsonParser jsonParser) throws IOException {
    GetPlayerPropertiesResponse.Subtitle instance = new GetPlayerPropertiesResponse.Subtitle();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // The PlayerProperties mapper gets this null for non-object entries in the subtitles array and
    // for a null currentsubtitle.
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
  public void parseField(GetPlayerPropertiesResponse.Subtitle instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys other than these three match no branch and are left unread here. parse's skipChildren
    // then steps over them if they are objects or arrays.
    if ("index".equals(fieldName)) {
      instance.index = jsonParser.getValueAsInt();
    } else if ("language".equals(fieldName)) {
      instance.language = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GetPlayerPropertiesResponse.Subtitle object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeFieldName("index");
    jsonGenerator.writeNumber(object.index);
    // index is always written, so a Subtitle with only name "English" becomes
    // {"index":0,"name":"English"}.
    if (object.language != null) {
      jsonGenerator.writeFieldName("language");
      jsonGenerator.writeString(object.language);
    }
    if (object.name != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
