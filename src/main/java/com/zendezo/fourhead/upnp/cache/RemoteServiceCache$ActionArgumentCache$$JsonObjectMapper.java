/*
 * Reads and writes RemoteServiceCache.ActionArgumentCache as a flat JSON object with three string
 * keys. It uses the same parse, parseField and serialize steps as the other cache mappers. Unknown
 * keys are skipped, and a JSON null or missing key leaves its field null. Null fields are left out
 * of the output, so no nested mapper is needed.
 */
package com.zendezo.fourhead.upnp.cache;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class RemoteServiceCache$ActionArgumentCache$$JsonObjectMapper extends JsonMapper<RemoteServiceCache.ActionArgumentCache> {
  @Override
  public RemoteServiceCache.ActionArgumentCache parse(JsonParser jsonParser) throws IOException {
    RemoteServiceCache.ActionArgumentCache instance = new RemoteServiceCache.ActionArgumentCache();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object element, such as a bare string inside an arguments array, returns null here.
    // The caller still stores it as a null list entry.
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
  public void parseField(RemoteServiceCache.ActionArgumentCache instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Matching is exact and case-sensitive. A number or boolean value is stored as its text.
    if ("direction".equals(fieldName)) {
      instance.direction =jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name =jsonParser.getValueAsString(null);
    } else if ("relatedStateVariableName".equals(fieldName)) {
      instance.relatedStateVariableName =jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(RemoteServiceCache.ActionArgumentCache object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // The ActionCache mapper passes true for each list entry, so every argument is written as its
    // own object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.direction != null) {
      jsonGenerator.writeFieldName("direction");
      jsonGenerator.writeString(object.direction);
    }
    if (object.name != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(object.name);
    }
    if (object.relatedStateVariableName != null) {
      jsonGenerator.writeFieldName("relatedStateVariableName");
      jsonGenerator.writeString(object.relatedStateVariableName);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
