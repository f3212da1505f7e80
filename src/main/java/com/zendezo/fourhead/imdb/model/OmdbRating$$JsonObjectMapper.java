/*
 * Converts one rating object with Source and Value keys to and from OmdbRating. parse returns null
 * for anything other than an object and ignores unknown keys. serialize writes only the fields
 * that are not null.
 */
package com.zendezo.fourhead.imdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class OmdbRating$$JsonObjectMapper extends JsonMapper<OmdbRating> {
  @Override
  public OmdbRating parse(JsonParser jsonParser) throws IOException {
    OmdbRating instance = new OmdbRating();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a key, moves to its value and skips any nested structure, so unmatched keys
    // are passed over.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(OmdbRating instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Source".equals(fieldName)) {
      instance.source = jsonParser.getValueAsString(null);
    }
    else if ("Value".equals(fieldName)) {
      // Value is kept as text, so a numeric JSON value is stored in its string form.
      instance.value = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(OmdbRating object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Callers writing array elements pass true so each rating gets its own braces.
    if(writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.source != null) {
      jsonGenerator.writeFieldName("Source");
      jsonGenerator.writeString(object.source);
    }
    if (object.value != null) {
      jsonGenerator.writeFieldName("Value");
      jsonGenerator.writeString(object.value);
    }
    if(writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
