/*
 * Converts XbmcTvShowEpisode objects to and from JSON for LoganSquare over Jackson's token stream.
 * parse checks for an opening object and hands each field to parseField. parseField matches the
 * lowercase JSON key, stores the value in the camel-case field and ignores unknown keys. serialize
 * writes the same keys back: it always emits the int fields and leaves out null strings, dates,
 * rating and resume. dateadded and lastplayed use LoganSquare's Date converter, firstaired a
 * CalendarDateConverter, and resume the XbmcResume mapper.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;

import app.adapter.CalendarDateConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class XbmcTvShowEpisode$$JsonObjectMapper extends JsonMapper<XbmcTvShowEpisode> {
  /**
   * Used for firstaired both when reading and when writing, matching the typeConverter named on
   * XbmcTvShowEpisode.firstAired.
   */
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();
  private static final JsonMapper<XbmcResume> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCRESUME__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcResume.class);

  @Override
  public XbmcTvShowEpisode parse(JsonParser jsonParser) throws IOException {
    XbmcTvShowEpisode instance = new XbmcTvShowEpisode();
    // A fresh parser has no current token yet and needs one step to reach the opening brace; a
    // parser already placed by an outer mapper is left alone.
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
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After an unknown key with a nested object or array value this skips to its end, so the
      // next step lands on the next field name; after a scalar it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(XbmcTvShowEpisode instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("dateadded".equals(fieldName)) {
      instance.dateAdded = (Date) getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("episode".equals(fieldName)) {
      // getValueAsInt gives 0 for JSON null or a non-numeric value, so a null episode number reads
      // as 0.
      instance.episode = jsonParser.getValueAsInt();
    } else if ("episodeid".equals(fieldName)) {
      instance.episodeId = jsonParser.getValueAsInt();
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.getValueAsString(null);
    } else if ("firstaired".equals(fieldName)) {
      instance.firstAired = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("lastplayed".equals(fieldName)) {
      instance.lastPlayed = (Date) getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("playcount".equals(fieldName)) {
      instance.playCount = jsonParser.getValueAsInt();
    } else if ("plot".equals(fieldName)) {
      instance.plot = jsonParser.getValueAsString(null);
    } else if ("rating".equals(fieldName)) {
      // Boxed so that JSON null stays null instead of becoming 0.0.
      instance.rating = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsDouble() : null;
    } else if ("resume".equals(fieldName)) {
      instance.resume = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCRESUME__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("runtime".equals(fieldName)) {
      instance.runtime = jsonParser.getValueAsInt();
    } else if ("season".equals(fieldName)) {
      instance.season = jsonParser.getValueAsInt();
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("tvshowid".equals(fieldName)) {
      instance.tvShowId = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(XbmcTvShowEpisode object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.dateAdded != null) {
      // The true flag makes the converter write the "dateadded" key before the value.
      getjava_util_Date_type_converter().serialize(object.dateAdded, "dateadded", true, jsonGenerator);
    }
    jsonGenerator.writeFieldName("episode");
    jsonGenerator.writeNumber(object.episode);
    jsonGenerator.writeFieldName("episodeid");
    jsonGenerator.writeNumber(object.episodeId);
    if (object.file != null) {
      jsonGenerator.writeFieldName("file");
      jsonGenerator.writeString(object.file);
    }
    // Called on every serialize, with no null check here, unlike the Date fields.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.firstAired, "firstaired", jsonGenerator);
    if (object.lastPlayed != null) {
      getjava_util_Date_type_converter().serialize(object.lastPlayed, "lastplayed", true, jsonGenerator);
    }
    jsonGenerator.writeFieldName("playcount");
    jsonGenerator.writeNumber(object.playCount);
    if (object.plot != null) {
      jsonGenerator.writeFieldName("plot");
      jsonGenerator.writeString(object.plot);
    }
    if (object.rating != null) {
      jsonGenerator.writeFieldName("rating");
      jsonGenerator.writeNumber(object.rating);
    }
    if (object.resume != null) {
      jsonGenerator.writeFieldName("resume");
      COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCRESUME__JSONOBJECTMAPPER.serialize(object.resume, jsonGenerator, true);
    }
    jsonGenerator.writeFieldName("runtime");
    jsonGenerator.writeNumber(object.runtime);
    jsonGenerator.writeFieldName("season");
    jsonGenerator.writeNumber(object.season);
    if (object.thumbnail != null) {
      jsonGenerator.writeFieldName("thumbnail");
      jsonGenerator.writeString(object.thumbnail);
    }
    if (object.title != null) {
      jsonGenerator.writeFieldName("title");
      jsonGenerator.writeString(object.title);
    }
    jsonGenerator.writeFieldName("tvshowid");
    jsonGenerator.writeNumber(object.tvShowId);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  private static TypeConverter<Date> java_util_Date_type_converter;

  /**
   * Looks up LoganSquare's Date converter on the first call and reuses the cached one after that.
   */
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }
}
