/*
 * Converts DB to and from JSON using LoganSquare over Jackson's streaming parser and generator,
 * and carries only the integer version field. parse consumes one object, hands each key to
 * parseField and then skips whatever parseField did not read. serialize writes the version key,
 * and adds the surrounding braces only when asked.
 */
package com.zendezo.fourhead.library;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class DB$$JsonObjectMapper extends JsonMapper<DB> {
  @Override
  public DB parse(JsonParser jp) throws IOException {
    DB instance = new DB();
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(instance, fieldName, jp);
      // Skips the rest of a nested object or array held by an unknown key, so the loop's nextToken
      // lands on the next key.
      jp.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(DB instance, String fieldName, JsonParser jp) throws IOException {
    if ("version".equals(fieldName)) {
      // Jackson's getValueAsInt gives 0 when the value is null or cannot be converted to an int.
      instance.version = jp.getValueAsInt();
    }
  }

  @Override
  public void serialize(DB object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller add this field to an object it has already opened.
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }

    int version = object.version;
    generator.writeFieldName("version");
    generator.writeNumber(version);

    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
