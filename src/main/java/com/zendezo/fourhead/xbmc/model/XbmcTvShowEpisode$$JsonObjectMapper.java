package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;

import app.adapter.CalendarDateConverter;
import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;
import java.util.Date;

/**
 * JSON keys are the lowercase field names, such as "tvshowid". Parse and serialize must use the
 * same spellings or a round trip loses fields.
 */
public final class XbmcTvShowEpisode$$JsonObjectMapper extends JsonMapper<XbmcTvShowEpisode> {
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();
  private static final JsonMapper<XbmcResume> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCRESUME__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcResume.class);

  @Override
  public XbmcTvShowEpisode parse(g_2 jsonParser) throws f_2 {
    XbmcTvShowEpisode instance = new XbmcTvShowEpisode();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Input that is not an object gives null rather than an empty episode.
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    // Reads the object's fields one by one until its end
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  /**
   * Keys are matched case-sensitively. An unknown key is ignored, and its field keeps its default.
   */
  @Override
  public void parseField(XbmcTvShowEpisode instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("dateadded".equals(fieldName)) {
      instance.dateAdded = (Date) getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("episode".equals(fieldName)) {
      instance.episode = jsonParser.n();
    } else if ("episodeid".equals(fieldName)) {
      instance.episodeId = jsonParser.n();
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.r(null);
    } else if ("firstaired".equals(fieldName)) {
      instance.firstAired = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("lastplayed".equals(fieldName)) {
      instance.lastPlayed = (Date) getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("playcount".equals(fieldName)) {
      instance.playCount = jsonParser.n();
    } else if ("plot".equals(fieldName)) {
      instance.plot = jsonParser.r(null);
    } else if ("rating".equals(fieldName)) {
      // A JSON null leaves rating null instead of turning it into a number.
      instance.rating = jsonParser.d() != j.VALUE_NULL ? jsonParser.l() : null;
    } else if ("resume".equals(fieldName)) {
      instance.resume = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCRESUME__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("runtime".equals(fieldName)) {
      instance.runtime = jsonParser.n();
    } else if ("season".equals(fieldName)) {
      instance.season = jsonParser.n();
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.r(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.r(null);
    } else if ("tvshowid".equals(fieldName)) {
      instance.tvShowId = jsonParser.n();
    }
  }

  @Override
  public void serialize(XbmcTvShowEpisode object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, only the fields are written, so the caller can place them inside an object it
    // opened.
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    // Null reference fields are left out of the output, so parsing that output back keeps them
    // null.
    if (object.dateAdded != null) {
      getjava_util_Date_type_converter().serialize(object.dateAdded, "dateadded", true, jsonGenerator);
    }
    // Primitive fields are always written, zeros included.
    jsonGenerator.d("episode");
    jsonGenerator.h(object.episode);
    jsonGenerator.d("episodeid");
    jsonGenerator.h(object.episodeId);
    if (object.file != null) {
      jsonGenerator.d("file");
      jsonGenerator.l(object.file);
    }
    // Unlike the other object fields, firstAired is handed over even when it is null.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.firstAired, "firstaired", jsonGenerator);
    if (object.lastPlayed != null) {
      getjava_util_Date_type_converter().serialize(object.lastPlayed, "lastplayed", true, jsonGenerator);
    }
    jsonGenerator.d("playcount");
    jsonGenerator.h(object.playCount);
    if (object.plot != null) {
      jsonGenerator.d("plot");
      jsonGenerator.l(object.plot);
    }
    if (object.rating != null) {
      jsonGenerator.d("rating");
      jsonGenerator.f(object.rating);
    }
    if (object.resume != null) {
      jsonGenerator.d("resume");
      // The nested mapper writes its own braces, so resume comes out as a nested object.
      COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCRESUME__JSONOBJECTMAPPER.serialize(object.resume, jsonGenerator, true);
    }
    jsonGenerator.d("runtime");
    jsonGenerator.h(object.runtime);
    jsonGenerator.d("season");
    jsonGenerator.h(object.season);
    if (object.thumbnail != null) {
      jsonGenerator.d("thumbnail");
      jsonGenerator.l(object.thumbnail);
    }
    if (object.title != null) {
      jsonGenerator.d("title");
      jsonGenerator.l(object.title);
    }
    jsonGenerator.d("tvshowid");
    jsonGenerator.h(object.tvShowId);
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }

  private static TypeConverter<Date> java_util_Date_type_converter;

  /**
   * The Date converter is looked up from LoganSquare on first use and kept from then on. A
   * converter registered after that first use is not picked up.
   */
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }
}
