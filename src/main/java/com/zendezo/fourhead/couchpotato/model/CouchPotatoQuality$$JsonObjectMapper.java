/*
 * Converts CouchPotatoQuality to and from JSON. parse reads one object and keeps only the
 * identifier and label strings, ignoring other keys. serialize writes back whichever of the two is
 * not null.
 */
package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class CouchPotatoQuality$$JsonObjectMapper extends JsonMapper<CouchPotatoQuality> {

  @Override
  public CouchPotatoQuality parse(JsonParser jsonParser) throws IOException {
    CouchPotatoQuality instance = new CouchPotatoQuality();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, such as a bare string or null, gives null rather than an empty quality.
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
  public void parseField(CouchPotatoQuality instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("identifier".equals(fieldName)) {
      // getValueAsString(null) gives null for a JSON null and for object or array values; the loop
      // then skips the contents of those values.
      instance.identifier = jsonParser.getValueAsString(null);
    } else if ("label".equals(fieldName)) {
      instance.label = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(CouchPotatoQuality object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, only the fields are written, into an object the caller has
    // opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.identifier != null) {
      jsonGenerator.writeFieldName("identifier");
      jsonGenerator.writeString(object.identifier);
    }
    if (object.label != null) {
      jsonGenerator.writeFieldName("label");
      jsonGenerator.writeString(object.label);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
