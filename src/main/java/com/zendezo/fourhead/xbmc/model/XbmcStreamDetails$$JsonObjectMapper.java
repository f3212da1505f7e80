/*
 * Converts XbmcStreamDetails to and from JSON by delegating each element of the audio and video
 * arrays to the XbmcAudio and XbmcVideo mappers. parse walks the outer object and parseField
 * builds each list; serialize writes both arrays, skipping null lists and null elements.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class XbmcStreamDetails$$JsonObjectMapper extends JsonMapper<XbmcStreamDetails> {
  /**
   * Both element mappers are looked up from LoganSquare once, when this class is initialised.
   */
  private static final JsonMapper<XbmcAudio> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCAUDIO__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcAudio.class);
  private static final JsonMapper<XbmcVideo> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCVIDEO__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcVideo.class);

  @Override
  public XbmcStreamDetails parse(JsonParser jsonParser) throws IOException {
    XbmcStreamDetails instance = new XbmcStreamDetails();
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
  public void parseField(XbmcStreamDetails instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("audio".equals(fieldName)) {
      // Without an array the list is set to null, so "audio": null and "audio": {} both give null,
      // while [] gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcAudio> collection = new ArrayList<XbmcAudio>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element, including a JSON null, is passed to the element mapper and whatever it
          // returns is added, so the list length matches the array length.
          collection.add(COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCAUDIO__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.audio = collection;
      } else {
        instance.audio = null;
      }
    } else if ("video".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcVideo> collection = new ArrayList<XbmcVideo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCVIDEO__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.video = collection;
      } else {
        instance.video = null;
      }
    }
  }

  @Override
  public void serialize(XbmcStreamDetails object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null list writes no audio key at all, while an empty list writes "audio": [].
    if (object.audio != null) {
      jsonGenerator.writeFieldName("audio");
      jsonGenerator.writeStartArray();
      for (XbmcAudio element : object.audio) {
        if (element != null) {
          // Passing true makes the element mapper open and close its own object for each entry.
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCAUDIO__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.video != null) {
      jsonGenerator.writeFieldName("video");
      jsonGenerator.writeStartArray();
      for (XbmcVideo element : object.video) {
        // Null entries are skipped, so a list holding a null entry is written back shorter than it
        // was read.
        if (element != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCVIDEO__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
