/*
 * Maps the version object's "repr" key to label and back; every other key is read past and
 * dropped.
 */
package com.zendezo.fourhead.couchpotato.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UpdaterInfoResponse$Version$$JsonObjectMapper extends JsonMapper<UpdaterInfoResponse.Version> {

  @Override
  public UpdaterInfoResponse.Version parse(JsonParser jsonParser) throws IOException {
    UpdaterInfoResponse.Version instance = new UpdaterInfoResponse.Version();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a key name, steps onto its value, then skips what remains, e.g. for
    // {"repr":"2.1","x":{}} only label becomes "2.1" and the empty object is passed over.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(UpdaterInfoResponse.Version instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("repr".equals(fieldName)) {
      // A JSON null, or an object or array under "repr", leaves label null; a number is returned
      // as its text.
      instance.label = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(UpdaterInfoResponse.Version object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null label drops the "repr" key, so the object comes out as {} rather than holding a JSON
    // null.
    if (object.label != null) {
      jsonGenerator.writeFieldName("repr");
      jsonGenerator.writeString(object.label);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
