/*
 * Converts XbmcTvShowSeason objects to and from JSON for LoganSquare. parse requires an opening
 * object, then feeds each field to parseField, which stores the values it knows by lowercase key
 * and ignores the rest. serialize writes the five int fields on every call, and each of the three
 * strings only when it is not null.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class XbmcTvShowSeason$$JsonObjectMapper extends JsonMapper<XbmcTvShowSeason> {
  @Override
  public XbmcTvShowSeason parse(JsonParser jsonParser) throws IOException {
    XbmcTvShowSeason instance = new XbmcTvShowSeason();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Reads the object's fields one by one until its end
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Steps from the field name to its value before parseField reads it.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the rest of an unknown key's nested object or array so the loop resumes at the next
      // field name; it does nothing after a scalar.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(XbmcTvShowSeason instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("episode".equals(fieldName)) {
      // A null or non-numeric value reads as 0 here and for the other int fields.
      instance.episode = jsonParser.getValueAsInt();
    } else if ("fanart".equals(fieldName)) {
      instance.fanart = jsonParser.getValueAsString(null);
    } else if ("label".equals(fieldName)) {
      instance.label = jsonParser.getValueAsString(null);
    } else if ("playcount".equals(fieldName)) {
      instance.playCount = jsonParser.getValueAsInt();
    } else if ("season".equals(fieldName)) {
      instance.season = jsonParser.getValueAsInt();
    } else if ("seasonid".equals(fieldName)) {
      instance.seasonId = jsonParser.getValueAsInt();
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    } else if ("watchedepisodes".equals(fieldName)) {
      instance.watchedEpisodes = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(XbmcTvShowSeason object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    jsonGenerator.writeFieldName("episode");
    jsonGenerator.writeNumber(object.episode);
    if (object.fanart != null) {
      jsonGenerator.writeFieldName("fanart");
      jsonGenerator.writeString(object.fanart);
    }
    if (object.label != null) {
      jsonGenerator.writeFieldName("label");
      jsonGenerator.writeString(object.label);
    }
    jsonGenerator.writeFieldName("playcount");
    jsonGenerator.writeNumber(object.playCount);
    jsonGenerator.writeFieldName("season");
    jsonGenerator.writeNumber(object.season);
    jsonGenerator.writeFieldName("seasonid");
    jsonGenerator.writeNumber(object.seasonId);
    if (object.thumbnail != null) {
      jsonGenerator.writeFieldName("thumbnail");
      jsonGenerator.writeString(object.thumbnail);
    }
    // Like the other ints, written even when 0, so a count that was never sent still comes back as
    // 0.
    jsonGenerator.writeFieldName("watchedepisodes");
    jsonGenerator.writeNumber(object.watchedEpisodes);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
