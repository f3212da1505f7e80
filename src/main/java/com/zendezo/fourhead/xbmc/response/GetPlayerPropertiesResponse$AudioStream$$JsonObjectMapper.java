/*
 * Reads and writes one AudioStream object. parse checks that the current token opens an object,
 * then feeds each key/value pair to parseField, which copies the six known keys into the matching
 * fields and ignores any other key. serialize writes the same keys back out.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetPlayerPropertiesResponse$AudioStream$$JsonObjectMapper extends JsonMapper<GetPlayerPropertiesResponse.AudioStream> {

  @Override
  public GetPlayerPropertiesResponse.AudioStream parse(JsonParser jsonParser) throws IOException {
    GetPlayerPropertiesResponse.AudioStream instance = new GetPlayerPropertiesResponse.AudioStream();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // The loop ends on the END_OBJECT that matches the start token. When this is called from an
    // array loop, the parser is left on that token, so the caller's next nextToken reaches the
    // following element.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetPlayerPropertiesResponse.AudioStream instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("bitrate".equals(fieldName)) {
      // getValueAsInt gives 0 when the value cannot be read as a number, for example a JSON null
      // or a nested object.
      instance.bitrate = jsonParser.getValueAsInt();
    } else if ("channels".equals(fieldName)) {
      instance.channels = jsonParser.getValueAsInt();
    } else if ("codec".equals(fieldName)) {
      // Because the default is null, a JSON null, object or array leaves codec null, while a
      // number is stored as its text.
      instance.codec = jsonParser.getValueAsString(null);
    } else if ("index".equals(fieldName)) {
      instance.index = jsonParser.getValueAsInt();
    } else if ("language".equals(fieldName)) {
      instance.language = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GetPlayerPropertiesResponse.AudioStream object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The int fields are always written but strings only when non-null. An instance holding only
    // codec "aac" serializes as {"bitrate":0,"channels":0,"codec":"aac","index":0}.
    jsonGenerator.writeFieldName("bitrate");
    jsonGenerator.writeNumber(object.bitrate);
    jsonGenerator.writeFieldName("channels");
    jsonGenerator.writeNumber(object.channels);
    if (object.codec != null) {
      jsonGenerator.writeFieldName("codec");
      jsonGenerator.writeString(object.codec);
    }
    jsonGenerator.writeFieldName("index");
    jsonGenerator.writeNumber(object.index);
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
