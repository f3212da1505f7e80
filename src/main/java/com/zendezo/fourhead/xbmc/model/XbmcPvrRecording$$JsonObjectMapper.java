/*
 * Converts XbmcPvrRecording to and from JSON. Nested art is delegated to the XbmcArt mapper, genre
 * arrays are built element by element, and starttime is parsed and written by
 * CalendarDateTimeConverter; other keys map to plain strings and ints. Keys not listed in
 * parseField are skipped.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import app.adapter.CalendarDateTimeConverter;

import java.io.IOException;
import java.util.ArrayList;

public final class XbmcPvrRecording$$JsonObjectMapper extends JsonMapper<XbmcPvrRecording> {
  /**
   * Shared by parse and serialize; being public and static, the one instance serves every use of
   * this mapper.
   */
  public static final CalendarDateTimeConverter CALENDAR_DATE_TIME_CONVERTER = new CalendarDateTimeConverter();
  /**
   * Fetched from LoganSquare once when this class is initialised and reused for every art value.
   */
  private static final JsonMapper<XbmcArt> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCART__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcArt.class);

  @Override
  public XbmcPvrRecording parse(JsonParser jsonParser) throws IOException {
    XbmcPvrRecording instance = new XbmcPvrRecording();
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
  public void parseField(XbmcPvrRecording instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("art".equals(fieldName)) {
      // The nested art value is handed to the XbmcArt mapper at its first token; any part it
      // leaves unread is skipped by parse afterwards.
      instance.art = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCART__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("channel".equals(fieldName)) {
      instance.channel = jsonParser.getValueAsString(null);
    } else if ("genre".equals(fieldName)) {
      // A non-array genre value, including null, sets genres to null rather than an empty list; an
      // empty array gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element is read as a string, and a JSON null element is stored as null.
          collection.add(jsonParser.getValueAsString(null));
        }
        instance.genres = collection;
      } else {
        instance.genres = null;
      }
    } else if ("label".equals(fieldName)) {
      instance.label = jsonParser.getValueAsString(null);
    } else if ("plot".equals(fieldName)) {
      instance.plot = jsonParser.getValueAsString(null);
    } else if ("plotoutline".equals(fieldName)) {
      instance.plotLine = jsonParser.getValueAsString(null);
    } else if ("recordingid".equals(fieldName)) {
      instance.recordingId = jsonParser.getValueAsInt();
    } else if ("runtime".equals(fieldName)) {
      instance.runtime = jsonParser.getValueAsInt();
    } else if ("starttime".equals(fieldName)) {
      // The converter consumes the starttime value; the string formats it accepts are defined in
      // CalendarDateTimeConverter.
      instance.startTime = CALENDAR_DATE_TIME_CONVERTER.parse(jsonParser);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(XbmcPvrRecording object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.art != null) {
      jsonGenerator.writeFieldName("art");
      COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCART__JSONOBJECTMAPPER.serialize(object.art, jsonGenerator, true);
    }
    if (object.channel != null) {
      jsonGenerator.writeFieldName("channel");
      jsonGenerator.writeString(object.channel);
    }
    if (object.genres != null) {
      jsonGenerator.writeFieldName("genre");
      jsonGenerator.writeStartArray();
      for (String element : object.genres) {
        if (element != null) {
          // Null genres are left out of the written array, so ["Drama", null] is written as
          // ["Drama"].
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.label != null) {
      jsonGenerator.writeFieldName("label");
      jsonGenerator.writeString(object.label);
    }
    if (object.plot != null) {
      jsonGenerator.writeFieldName("plot");
      jsonGenerator.writeString(object.plot);
    }
    if (object.plotLine != null) {
      jsonGenerator.writeFieldName("plotoutline");
      jsonGenerator.writeString(object.plotLine);
    }
    // recordingid and runtime are ints and are always written, as 0 when never set.
    jsonGenerator.writeFieldName("recordingid");
    jsonGenerator.writeNumber(object.recordingId);
    jsonGenerator.writeFieldName("runtime");
    jsonGenerator.writeNumber(object.runtime);
    // Called without a null check, so how a null startTime is written depends on writeCalendar,
    // which is given the starttime key name.
    CALENDAR_DATE_TIME_CONVERTER.writeCalendar(object.startTime, "starttime", jsonGenerator);
    if (object.title != null) {
      jsonGenerator.writeFieldName("title");
      jsonGenerator.writeString(object.title);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
