/*
 * Maps MusicGenre to JSON and back with three keys: "idxbmc" for the int id, "name" and "sortkey".
 * Unknown keys are skipped by parse's loop, and serialize omits null strings but writes the id
 * each time.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MusicGenre$$JsonObjectMapper extends JsonMapper<MusicGenre> {

  @Override
  public MusicGenre parse(JsonParser jsonParser) throws IOException {
    MusicGenre instance = new MusicGenre();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object, e.g. JSON null, is skipped and gives null.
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
  public void parseField(MusicGenre instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("idxbmc".equals(fieldName)) {
      // A null or non-numeric id becomes 0.
      instance.id = jsonParser.getValueAsInt();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("sortkey".equals(fieldName)) {
      instance.sortKey = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(MusicGenre object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Emitted even for a genre whose id was never set, as "idxbmc": 0.
    jsonGenerator.writeFieldName("idxbmc");
    jsonGenerator.writeNumber(object.id);
    if (object.name != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(object.name);
    }
    // A null sortKey omits the key, so reading the output back leaves sortKey null again.
    if (object.sortKey != null) {
      jsonGenerator.writeFieldName("sortkey");
      jsonGenerator.writeString(object.sortKey);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
