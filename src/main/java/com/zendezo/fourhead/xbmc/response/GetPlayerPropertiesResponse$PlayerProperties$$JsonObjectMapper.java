/*
 * Maps the properties object of a player-properties reply to and from JSON. parse loops over the
 * keys, and parseField fills the matching fields. Scalars are read directly. The current audio
 * stream, the current subtitle and the two times go through the shared AudioStream, Subtitle and
 * Time mappers, and the two lists are built by calling those element mappers once per entry.
 * serialize mirrors this: it always writes the numeric and boolean fields, and writes objects,
 * lists and strings only when they are non-null. The static mappers are looked up once when the
 * class loads and reused for every call.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class GetPlayerPropertiesResponse$PlayerProperties$$JsonObjectMapper extends JsonMapper<GetPlayerPropertiesResponse.PlayerProperties> {
  private static final JsonMapper<Time> COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER = LoganSquare.mapperFor(Time.class);
  private static final JsonMapper<GetPlayerPropertiesResponse.Subtitle> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_SUBTITLE__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPlayerPropertiesResponse.Subtitle.class);
  private static final JsonMapper<GetPlayerPropertiesResponse.AudioStream> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_AUDIOSTREAM__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPlayerPropertiesResponse.AudioStream.class);

  @Override
  public GetPlayerPropertiesResponse.PlayerProperties parse(JsonParser jsonParser) throws IOException {
    GetPlayerPropertiesResponse.PlayerProperties instance = new GetPlayerPropertiesResponse.PlayerProperties();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // When "result" holds a JSON null, this returns null and the parser stays on that token, so
    // GetPlayerPropertiesResponse.result stays null.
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
  public void parseField(GetPlayerPropertiesResponse.PlayerProperties instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("audiostreams".equals(fieldName)) {
      // Only a real array builds a list. A null or any other value sets audioStreams to null, and
      // the outer loop's skipChildren then steps over an object given in its place.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<GetPlayerPropertiesResponse.AudioStream> list = new ArrayList<GetPlayerPropertiesResponse.AudioStream>();
        // Each nextToken moves onto an element's first token, and the element mapper reads up to
        // that element's END_OBJECT, so the next nextToken reaches the following element or
        // END_ARRAY. An element that is not an object comes back as null and is still added, so
        // [null, {...}] yields a two-entry list whose first entry is null.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          GetPlayerPropertiesResponse.AudioStream stream = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_AUDIOSTREAM__JSONOBJECTMAPPER.parse(jsonParser);
          list.add(stream);
        }
        instance.audioStreams = list;
      } else {
        instance.audioStreams = null;
      }
    } else if ("currentaudiostream".equals(fieldName)) {
      // currentaudiostream uses the same AudioStream mapper as the list entries, so both have the
      // same fields.
      instance.currentAudioStream = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_AUDIOSTREAM__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("currentsubtitle".equals(fieldName)) {
      instance.currentSubtitle = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_SUBTITLE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("percentage".equals(fieldName)) {
      // Read as a double, so a value such as 42.5 keeps its fraction.
      instance.percentage = jsonParser.getValueAsDouble();
    } else if ("playlistid".equals(fieldName)) {
      instance.playlistId = jsonParser.getValueAsInt();
    } else if ("position".equals(fieldName)) {
      instance.position = jsonParser.getValueAsInt();
    } else if ("repeat".equals(fieldName)) {
      instance.repeat = jsonParser.getValueAsString(null);
    } else if ("shuffled".equals(fieldName)) {
      // getValueAsBoolean treats a non-zero integer as true and gives false for values it cannot
      // convert. When the key is absent, the field keeps Java's default of false.
      instance.shuffled = jsonParser.getValueAsBoolean();
    } else if ("speed".equals(fieldName)) {
      instance.speed = jsonParser.getValueAsInt();
    } else if ("subtitleenabled".equals(fieldName)) {
      instance.subtitleEnabled = jsonParser.getValueAsBoolean();
    } else if ("subtitles".equals(fieldName)) {
      // Same list handling as audiostreams, with Subtitle entries; a non-array value leaves
      // subtitles null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<GetPlayerPropertiesResponse.Subtitle> list = new ArrayList<GetPlayerPropertiesResponse.Subtitle>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          GetPlayerPropertiesResponse.Subtitle subtitle = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_SUBTITLE__JSONOBJECTMAPPER.parse(jsonParser);
          list.add(subtitle);
        }
        instance.subtitles = list;
      } else {
        instance.subtitles = null;
      }
    } else if ("time".equals(fieldName)) {
      // time and totaltime share the Time mapper, and a JSON null leaves the field null.
      instance.time = COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("totaltime".equals(fieldName)) {
      instance.totalTime = COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GetPlayerPropertiesResponse.PlayerProperties object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.audioStreams != null) {
      // Null list entries are skipped on write, so a list parsed from [null, {...}] is written
      // back with one element.
      jsonGenerator.writeFieldName("audiostreams"); jsonGenerator.writeStartArray(); Iterator<GetPlayerPropertiesResponse.AudioStream> iterator = object.audioStreams.iterator();
      while (iterator.hasNext()) {
        GetPlayerPropertiesResponse.AudioStream stream = iterator.next();
        if (stream != null) {
          COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_AUDIOSTREAM__JSONOBJECTMAPPER.serialize(stream, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.currentAudioStream != null) {
      jsonGenerator.writeFieldName("currentaudiostream");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_AUDIOSTREAM__JSONOBJECTMAPPER.serialize(object.currentAudioStream, jsonGenerator, true);
    }
    if (object.currentSubtitle != null) {
      jsonGenerator.writeFieldName("currentsubtitle");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_SUBTITLE__JSONOBJECTMAPPER.serialize(object.currentSubtitle, jsonGenerator, true);
    }
    // These primitives are always written, so a key absent from the parsed JSON comes back out as
    // the Java default, for example "playlistid":0 and "shuffled":false.
    jsonGenerator.writeFieldName("percentage");
    jsonGenerator.writeNumber(object.percentage);
    jsonGenerator.writeFieldName("playlistid");
    jsonGenerator.writeNumber(object.playlistId);
    jsonGenerator.writeFieldName("position");
    jsonGenerator.writeNumber(object.position);
    if (object.repeat != null) {
      jsonGenerator.writeFieldName("repeat");
      jsonGenerator.writeString(object.repeat);
    }
    jsonGenerator.writeFieldName("shuffled");
    jsonGenerator.writeBoolean(object.shuffled);
    jsonGenerator.writeFieldName("speed");
    jsonGenerator.writeNumber(object.speed);
    jsonGenerator.writeFieldName("subtitleenabled");
    jsonGenerator.writeBoolean(object.subtitleEnabled);
    if (object.subtitles != null) {
      jsonGenerator.writeFieldName("subtitles"); jsonGenerator.writeStartArray(); Iterator<GetPlayerPropertiesResponse.Subtitle> iterator = object.subtitles.iterator();
      while (iterator.hasNext()) {
        GetPlayerPropertiesResponse.Subtitle subtitle = iterator.next();
        if (subtitle != null) {
          COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYERPROPERTIESRESPONSE_SUBTITLE__JSONOBJECTMAPPER.serialize(subtitle, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.time != null) {
      jsonGenerator.writeFieldName("time");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.serialize(object.time, jsonGenerator, true);
    }
    if (object.totalTime != null) {
      jsonGenerator.writeFieldName("totaltime");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.serialize(object.totalTime, jsonGenerator, true);
    }
    if (object.type != null) {
      jsonGenerator.writeFieldName("type");
      jsonGenerator.writeString(object.type);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
