/*
 * Reads and writes a TvShowEpisode as JSON with Jackson streaming. parse checks that the input is
 * an object, loops over its fields and hands each value to parseField, then skips any nested value
 * left unread. serialize writes the fields back, using the shared converters for the two Date
 * fields and the Calendar field. Primitive fields are always written; strings and rating are
 * written only when non-null.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;

import app.adapter.CalendarDateConverter;
import app.adapter.EpochDateConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TvShowEpisode$$JsonObjectMapper extends JsonMapper<TvShowEpisode> {
  /**
   * Shared by parseField and serialize for dateadded and lastplayed (this converter) and
   * firstaired (the next one).
   */
  public static final EpochDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER = new EpochDateConverter();
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();

  @Override
  public TvShowEpisode parse(JsonParser jsonParser) throws IOException {
    TvShowEpisode instance = new TvShowEpisode();
    // A fresh parser has no current token yet, so it is advanced once; a nested call may already
    // be on START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value, including JSON null, is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Moves past an unread object or array value of an unknown key; it does nothing once a
      // scalar has been read.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TvShowEpisode instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys with no branch here are ignored, and parse then skips their value.
    if ("dateadded".equals(fieldName)) {
      instance.dateAdded = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("episode".equals(fieldName)) {
      instance.episode = jsonParser.getValueAsInt();
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.getValueAsString(null);
    } else if ("firstaired".equals(fieldName)) {
      instance.firstAired = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("fourheadUpdate".equals(fieldName)) {
      // getValueAsBoolean gives false for null or for a value it cannot read as a boolean.
      instance.fourheadUpdate = jsonParser.getValueAsBoolean();
    } else if ("idxbmc".equals(fieldName)) {
      instance.xbmcId = jsonParser.getValueAsInt();
    } else if ("lastplayed".equals(fieldName)) {
      instance.lastPlayed = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("playcount".equals(fieldName)) {
      instance.playCount = jsonParser.getValueAsInt();
    } else if ("plot".equals(fieldName)) {
      instance.plot = jsonParser.getValueAsString(null);
    } else if ("rating".equals(fieldName)) {
      // JSON null keeps rating null rather than turning it into 0.0.
      instance.rating = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsDouble() : null;
    } else if ("resumePosition".equals(fieldName)) {
      // resumePosition and resumeTotal are plain ints, so a missing key leaves 0 and a JSON null
      // also reads as 0.
      instance.resumePosition = jsonParser.getValueAsInt();
    } else if ("resumeTotal".equals(fieldName)) {
      instance.resumeTotal = jsonParser.getValueAsInt();
    } else if ("runtime".equals(fieldName)) {
      instance.runtime = jsonParser.getValueAsInt();
    } else if ("season".equals(fieldName)) {
      instance.season = jsonParser.getValueAsInt();
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("tvshowidxbmc".equals(fieldName)) {
      instance.tvShowXbmcId = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(TvShowEpisode object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets the caller supply the surrounding braces.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The converter is given the key name, so it controls whether a null date writes anything.
    EpochDateConverter dateConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER;
    dateConverter.writeDate(object.dateAdded,"dateadded", jsonGenerator);
    int episode = object.episode;
    jsonGenerator.writeFieldName("episode");
    jsonGenerator.writeNumber(episode);
    String file = object.file;
    if (file != null) {
      jsonGenerator.writeFieldName("file");
      jsonGenerator.writeString(file);
    }
    CalendarDateConverter calendarConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER;
    calendarConverter.writeCalendar(object.firstAired,"firstaired", jsonGenerator);
    // A boolean is written every time, so false values appear in the output too.
    boolean fourheadUpdate = object.fourheadUpdate;
    jsonGenerator.writeFieldName("fourheadUpdate");
    jsonGenerator.writeBoolean(fourheadUpdate);
    int xbmcId = object.xbmcId;
    jsonGenerator.writeFieldName("idxbmc");
    jsonGenerator.writeNumber(xbmcId);
    dateConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER;
    dateConverter.writeDate(object.lastPlayed,"lastplayed", jsonGenerator);
    int playCount = object.playCount;
    jsonGenerator.writeFieldName("playcount");
    jsonGenerator.writeNumber(playCount);
    String plot = object.plot;
    if (plot != null) {
      jsonGenerator.writeFieldName("plot");
      jsonGenerator.writeString(plot);
    }
    // A null rating is omitted, which reads back as null.
    Double rating = object.rating;
    if (rating != null) {
      jsonGenerator.writeFieldName("rating");
      jsonGenerator.writeNumber(rating.doubleValue());
    }
    int resumePosition = object.resumePosition;
    jsonGenerator.writeFieldName("resumePosition");
    jsonGenerator.writeNumber(resumePosition);
    int resumeTotal = object.resumeTotal;
    jsonGenerator.writeFieldName("resumeTotal");
    jsonGenerator.writeNumber(resumeTotal);
    int runtime = object.runtime;
    jsonGenerator.writeFieldName("runtime");
    jsonGenerator.writeNumber(runtime);
    int season = object.season;
    jsonGenerator.writeFieldName("season");
    jsonGenerator.writeNumber(season);
    String thumbnail = object.thumbnail;
    if (thumbnail != null) {
      jsonGenerator.writeFieldName("thumbnail");
      jsonGenerator.writeString(thumbnail);
    }
    String title = object.title;
    if (title != null) {
      jsonGenerator.writeFieldName("title");
      jsonGenerator.writeString(title);
    }
    // Written every time like the other ints, so an episode parsed without this key serializes it
    // as 0.
    int tvShowXbmcId = object.tvShowXbmcId;
    jsonGenerator.writeFieldName("tvshowidxbmc");
    jsonGenerator.writeNumber(tvShowXbmcId);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
