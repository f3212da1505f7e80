/*
 * Reads and writes the version object of a properties reply as GetPropertiesResponse.Version. It
 * maps the integer keys major and minor and the string keys revision and tag. No nested mappers
 * are needed, because each field is a scalar read straight from the current token.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetPropertiesResponse$Version$$JsonObjectMapper extends JsonMapper<GetPropertiesResponse.Version> {
  @Override
  public GetPropertiesResponse.Version parse(JsonParser jsonParser) throws IOException {
    GetPropertiesResponse.Version instance = new GetPropertiesResponse.Version();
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
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override public void parseField(GetPropertiesResponse.Version instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("major".equals(fieldName)) {
      // getValueAsInt returns 0 for a non-numeric token, the same value that a missing key leaves
      // in the int field.
      instance.major = jsonParser.getValueAsInt();
      return;
    }
    if ("minor".equals(fieldName)) {
      instance.minor = jsonParser.getValueAsInt();
      return;
    }
    if ("revision".equals(fieldName)) {
      // The null default makes a JSON null, object or array produce null rather than text.
      instance.revision = jsonParser.getValueAsString(null);
      return;
    }
    if ("tag".equals(fieldName)) {
      instance.tag = jsonParser.getValueAsString(null);
      return;
    }
  }

  @Override public void serialize(GetPropertiesResponse.Version object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // major and minor are primitives with no null state, so they are written on every call,
    // including 0 for a version that was never filled.
    jsonGenerator.writeFieldName("major");
    jsonGenerator.writeNumber(object.major);

    jsonGenerator.writeFieldName("minor");
    jsonGenerator.writeNumber(object.minor);

    if (object.revision != null) {
      jsonGenerator.writeFieldName("revision");
      jsonGenerator.writeString(object.revision);
    }

    if (object.tag != null) {
      jsonGenerator.writeFieldName("tag");
      jsonGenerator.writeString(object.tag);
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
