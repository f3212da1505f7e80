/*
 * Converts GetPvrRecordingsResponse.Result to and from JSON. Its single handled field,
 * "recordings", is an array whose elements the XbmcPvrRecording mapper reads and writes one by
 * one. parse walks the fields and parseField collects the array into a list. Fields with any other
 * name are ignored there and skipped by parse. serialize turns a non-null list back into an array
 * and omits the key otherwise.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcPvrRecording;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GetPvrRecordingsResponse$Result$$JsonObjectMapper extends JsonMapper<GetPvrRecordingsResponse.Result> {
  private static final JsonMapper<XbmcPvrRecording> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRRECORDING__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcPvrRecording.class);

  @Override 
  public GetPvrRecordingsResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetPvrRecordingsResponse.Result instance = new GetPvrRecordingsResponse.Result();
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
      // Skips an object or array value belonging to a field that parseField does not handle,
      // keeping the loop on field-name tokens.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override 
  public void parseField(GetPvrRecordingsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("recordings".equals(fieldName)) {
      // A non-array value, including JSON null, leaves recordings null. An empty array yields an
      // empty ArrayList.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcPvrRecording> collection1 = new ArrayList<XbmcPvrRecording>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          XbmcPvrRecording item1;
          // The item mapper starts at the element's first token, and whatever it returns is
          // appended unchanged. A null return is kept as a null list entry.
          item1 = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRRECORDING__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.recordings = collection1;
      } else {
        instance.recordings = null;
      }
    }
  }

  @Override 
  public void serialize(GetPvrRecordingsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<XbmcPvrRecording> lslocalrecordings = object.recordings;
    // When the list is null the "recordings" key is not written at all.
    if (lslocalrecordings != null) {
      jsonGenerator.writeFieldName("recordings"); jsonGenerator.writeStartArray(); Iterator<XbmcPvrRecording> iterator = lslocalrecordings.iterator();
      while (iterator.hasNext()) {
        XbmcPvrRecording nextlocalLSElement = iterator.next();
        // Null entries are left out of the array, so a list of [a, null, b] serializes as two
        // elements.
        if (nextlocalLSElement != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRRECORDING__JSONOBJECTMAPPER.serialize(nextlocalLSElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
