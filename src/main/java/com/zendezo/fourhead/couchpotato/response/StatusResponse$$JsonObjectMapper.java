/*
 * Converts a CouchPotato status reply to and from JSON, keeping only its "success" flag. parse
 * walks the top-level object and passes each value to parseField, which ignores every other key.
 * serialize writes the flag only when it is set.
 */
package com.zendezo.fourhead.couchpotato.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class StatusResponse$$JsonObjectMapper extends JsonMapper<StatusResponse> {

  @Override
  public StatusResponse parse(JsonParser jsonParser) throws IOException {
    StatusResponse instance = new StatusResponse();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any top-level value other than an object gives null, not a reply with success null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips object or array values under keys parseField ignores.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(StatusResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("success".equals(fieldName)) {
      // A JSON null keeps success null. Any other value goes through Jackson's getValueAsBoolean:
      // true stays true, a nonzero integer such as 1 gives true, and 0 or an unrecognised string
      // gives false.
      instance.success = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Boolean.valueOf(jsonParser.getValueAsBoolean()) : null;
    }
  }

  @Override
  public void serialize(StatusResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null flag is omitted, so a reply missing the key stays missing when written back.
    if (object.success != null) {
      jsonGenerator.writeFieldName("success");
      jsonGenerator.writeBoolean(object.success.booleanValue());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
