/*
 * Converts a Time to and from a flat JSON object with four integer keys: hours, minutes, seconds
 * and milliseconds. parse loops over the object's keys and hands each to parseField. serialize
 * writes all four, because they are primitives.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Time$$JsonObjectMapper extends JsonMapper<Time> {
  @Override
  public Time parse(JsonParser jsonParser) throws IOException {
    Time instance = new Time();
    if (jsonParser.getCurrentToken() == null) jsonParser.nextToken();
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A value that is not an object, such as JSON null, yields null, which the seek Result
      // mapper stores as an unset time.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // parseField ignores keys it does not know, and any objects or arrays under them are skipped
      // here, which keeps the loop on the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Time instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("hours".equals(fieldName)) {
      instance.hours = jsonParser.getValueAsInt();
    } else if ("milliseconds".equals(fieldName)) {
      instance.milliseconds = jsonParser.getValueAsInt();
    } else if ("minutes".equals(fieldName)) {
      instance.minutes = jsonParser.getValueAsInt();
    } else if ("seconds".equals(fieldName)) {
      instance.seconds = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(Time object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Output order is fixed as hours, milliseconds, minutes, seconds, whatever order the input
    // had; a Time of 1 h 2 min 3 s writes {"hours":1,"milliseconds":0,"minutes":2,"seconds":3}.
    int lhours = object.hours;
    jsonGenerator.writeFieldName("hours");
    jsonGenerator.writeNumber(lhours);
    int lmilliseconds = object.milliseconds;
    jsonGenerator.writeFieldName("milliseconds");
    jsonGenerator.writeNumber(lmilliseconds);
    int lminutes = object.minutes;
    jsonGenerator.writeFieldName("minutes");
    jsonGenerator.writeNumber(lminutes);
    int lseconds = object.seconds;
    jsonGenerator.writeFieldName("seconds");
    jsonGenerator.writeNumber(lseconds);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
