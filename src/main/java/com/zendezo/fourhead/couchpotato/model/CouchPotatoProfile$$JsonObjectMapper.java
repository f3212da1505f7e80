/*
 * Converts CouchPotatoProfile to and from JSON with the same parse loop as the other mappers. The
 * booleans and order are boxed so a JSON null keeps them null, _id fills id, and qualities is read
 * from an array into an ArrayList. serialize skips every null field and every null list entry.
 */
package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CouchPotatoProfile$$JsonObjectMapper extends JsonMapper<CouchPotatoProfile> {

  @Override
  public CouchPotatoProfile parse(JsonParser jsonParser) throws IOException {
    CouchPotatoProfile instance = new CouchPotatoProfile();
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

  @Override
  public void parseField(CouchPotatoProfile instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("core".equals(fieldName)) {
      // Only an explicit null token gives null. Any other token goes through getValueAsBoolean, so
      // true gives true and the number 0 gives false.
      instance.core = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("hide".equals(fieldName)) {
      instance.hide = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("_id".equals(fieldName)) {
      // The JSON key is _id, not id, matching the JsonField name on the model.
      instance.id = jsonParser.getValueAsString(null);
    } else if ("label".equals(fieldName)) {
      instance.label = jsonParser.getValueAsString(null);
    } else if ("order".equals(fieldName)) {
      // A string such as "3" becomes 3; text that is not a number becomes 0.
      instance.order = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("qualities".equals(fieldName)) {
      // A non-array value, such as null, sets qualities to null; an empty array gives an empty
      // list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(jsonParser.getValueAsString(null));
        }
        instance.qualities = collection1;
      } else {
        instance.qualities = null;
      }
    }
  }

  @Override
  public void serialize(CouchPotatoProfile object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.core != null) {
      jsonGenerator.writeFieldName("core");
      jsonGenerator.writeBoolean(object.core.booleanValue());
    }
    if (object.hide != null) {
      jsonGenerator.writeFieldName("hide");
      jsonGenerator.writeBoolean(object.hide.booleanValue());
    }
    if (object.id != null) {
      jsonGenerator.writeFieldName("_id");
      jsonGenerator.writeString(object.id);
    }
    if (object.label != null) {
      jsonGenerator.writeFieldName("label");
      jsonGenerator.writeString(object.label);
    }
    if (object.order != null) {
      jsonGenerator.writeFieldName("order");
      jsonGenerator.writeNumber(object.order.intValue());
    }
    // The list is written as an array of strings with null entries left out, so ["hd", null]
    // becomes ["hd"].
    List<String> lists = object.qualities;
    if (lists != null) {
      jsonGenerator.writeFieldName("qualities");
      jsonGenerator.writeStartArray();
      for (String lists1 : lists) {
        if (lists1 != null) {
          jsonGenerator.writeString(lists1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
