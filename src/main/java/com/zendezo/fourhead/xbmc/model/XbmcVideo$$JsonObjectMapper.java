/*
 * Converts XbmcVideo objects to and from JSON for LoganSquare with the same loop as the other
 * model mappers. parse checks for an opening object and passes each field to parseField, which
 * ignores unknown keys. serialize writes aspect, duration, height and width on every call, and
 * codec only when it is not null.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class XbmcVideo$$JsonObjectMapper extends JsonMapper<XbmcVideo> {
  @Override
  public XbmcVideo parse(JsonParser jsonParser) throws IOException {
    XbmcVideo instance = new XbmcVideo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Reads the object's fields one by one until its end
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Keeps the loop aligned by skipping an unknown key's nested object or array.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(XbmcVideo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("aspect".equals(fieldName)) {
      // Read as a double and narrowed to float, so extra digits are lost; e.g. 1.7777777777 is
      // stored as about 1.7777778.
      instance.aspect = (float) jsonParser.getValueAsDouble();
    } else if ("codec".equals(fieldName)) {
      instance.codec = jsonParser.getValueAsString(null);
    } else if ("duration".equals(fieldName)) {
      // A null or non-numeric value reads as 0.
      instance.duration = jsonParser.getValueAsInt();
    } else if ("height".equals(fieldName)) {
      instance.height = jsonParser.getValueAsInt();
    } else if ("width".equals(fieldName)) {
      instance.width = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(XbmcVideo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    jsonGenerator.writeFieldName("aspect");
    // Written as a float, so a value read from a longer decimal comes back with only float
    // precision.
    jsonGenerator.writeNumber(object.aspect);
    if (object.codec != null) {
      jsonGenerator.writeFieldName("codec");
      jsonGenerator.writeString(object.codec);
    }
    jsonGenerator.writeFieldName("duration");
    jsonGenerator.writeNumber(object.duration);
    jsonGenerator.writeFieldName("height");
    jsonGenerator.writeNumber(object.height);
    jsonGenerator.writeFieldName("width");
    jsonGenerator.writeNumber(object.width);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
