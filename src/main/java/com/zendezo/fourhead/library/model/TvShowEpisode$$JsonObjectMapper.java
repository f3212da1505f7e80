package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;

import app.adapter.CalendarDateConverter;
import app.adapter.EpochDateConverter;
import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * "dateadded", "firstaired" and "tvshowidxbmc" differ from the field names. The keys in parseField
 * and serialize must stay identical for a round trip.
 */
public final class TvShowEpisode$$JsonObjectMapper extends JsonMapper<TvShowEpisode> {
  public static final EpochDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER = new EpochDateConverter();
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();

  @Override
  public TvShowEpisode parse(g_2 jsonParser) throws f_2 {
    TvShowEpisode instance = new TvShowEpisode();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Input that is not a JSON object yields null, not an empty episode.
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      // Keys with no branch in parseField are skipped. Missing ones keep Java defaults; for
      // example, season and episode stay 0.
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override
  public void parseField(TvShowEpisode instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("dateadded".equals(fieldName)) {
      instance.dateAdded = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("episode".equals(fieldName)) {
      instance.episode = jsonParser.n();
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.r(null);
    } else if ("firstaired".equals(fieldName)) {
      instance.firstAired = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("fourheadUpdate".equals(fieldName)) {
      instance.fourheadUpdate = jsonParser.j();
    } else if ("idxbmc".equals(fieldName)) {
      instance.xbmcId = jsonParser.n();
    } else if ("lastplayed".equals(fieldName)) {
      instance.lastPlayed = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("playcount".equals(fieldName)) {
      instance.playCount = jsonParser.n();
    } else if ("plot".equals(fieldName)) {
      instance.plot = jsonParser.r(null);
    } else if ("rating".equals(fieldName)) {
      // JSON null keeps rating null, while the int fields have no null form.
      instance.rating = jsonParser.d() != j.VALUE_NULL ? jsonParser.l() : null;
    } else if ("resumePosition".equals(fieldName)) {
      instance.resumePosition = jsonParser.n();
    } else if ("resumeTotal".equals(fieldName)) {
      instance.resumeTotal = jsonParser.n();
    } else if ("runtime".equals(fieldName)) {
      instance.runtime = jsonParser.n();
    } else if ("season".equals(fieldName)) {
      instance.season = jsonParser.n();
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.r(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.r(null);
    } else if ("tvshowidxbmc".equals(fieldName)) {
      instance.tvShowXbmcId = jsonParser.n();
    }
  }

  @Override
  public void serialize(TvShowEpisode object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    EpochDateConverter dateConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER;
    // Null handling for dates and calendars is left to the converters, which also write the keys.
    dateConverter.writeDate(object.dateAdded,"dateadded", jsonGenerator);
    int episode = object.episode;
    jsonGenerator.d("episode");
    jsonGenerator.h(episode);
    String file = object.file;
    if (file != null) {
      jsonGenerator.d("file");
      jsonGenerator.l(file);
    }
    CalendarDateConverter calendarConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER;
    calendarConverter.writeCalendar(object.firstAired,"firstaired", jsonGenerator);
    // Booleans and ints are always written, even when false or 0.
    boolean fourheadUpdate = object.fourheadUpdate;
    jsonGenerator.d("fourheadUpdate");
    jsonGenerator.a(fourheadUpdate);
    int xbmcId = object.xbmcId;
    jsonGenerator.d("idxbmc");
    jsonGenerator.h(xbmcId);
    dateConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER;
    dateConverter.writeDate(object.lastPlayed,"lastplayed", jsonGenerator);
    int playCount = object.playCount;
    jsonGenerator.d("playcount");
    jsonGenerator.h(playCount);
    String plot = object.plot;
    if (plot != null) {
      jsonGenerator.d("plot");
      jsonGenerator.l(plot);
    }
    Double rating = object.rating;
    // A null rating is left out rather than written as JSON null.
    if (rating != null) {
      jsonGenerator.d("rating");
      jsonGenerator.f(rating.doubleValue());
    }
    int resumePosition = object.resumePosition;
    jsonGenerator.d("resumePosition");
    jsonGenerator.h(resumePosition);
    int resumeTotal = object.resumeTotal;
    jsonGenerator.d("resumeTotal");
    jsonGenerator.h(resumeTotal);
    int runtime = object.runtime;
    jsonGenerator.d("runtime");
    jsonGenerator.h(runtime);
    int season = object.season;
    jsonGenerator.d("season");
    jsonGenerator.h(season);
    String thumbnail = object.thumbnail;
    if (thumbnail != null) {
      jsonGenerator.d("thumbnail");
      jsonGenerator.l(thumbnail);
    }
    String title = object.title;
    if (title != null) {
      jsonGenerator.d("title");
      jsonGenerator.l(title);
    }
    int tvShowXbmcId = object.tvShowXbmcId;
    jsonGenerator.d("tvshowidxbmc");
    jsonGenerator.h(tvShowXbmcId);
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
