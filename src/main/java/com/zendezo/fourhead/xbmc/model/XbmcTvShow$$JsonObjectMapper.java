/*
 * Converts XbmcTvShow to and from JSON. parse checks for an opening object and loops over its
 * keys, handing each to parseField; serialize writes the keys back in alphabetical order. Nested
 * art goes to the XbmcArt mapper, premiered to CalendarDateConverter, and dateadded and lastplayed
 * to the Date converter that LoganSquare supplies, which is looked up on first use and cached in a
 * static field.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import app.adapter.CalendarDateConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public final class XbmcTvShow$$JsonObjectMapper extends JsonMapper<XbmcTvShow> {
  /**
   * One shared instance handles premiered for both parse and serialize.
   */
  public static final CalendarDateConverter CALENDAR_DATE_CONVERTER = new CalendarDateConverter();
  private static final JsonMapper<XbmcArt> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCART__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcArt.class);

  @Override
  public XbmcTvShow parse(JsonParser jsonParser) throws IOException {
    XbmcTvShow instance = new XbmcTvShow();
    if (jsonParser.getCurrentToken() == null) {
      // A parser that has not started has no current token, so one step forward is needed before
      // the object check.
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A value that is not an object, such as a JSON null, is skipped whole and parse returns
      // null.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested values that parseField did not read, such as an object under an unknown key,
      // so the next nextToken lands on a field name or the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(XbmcTvShow instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("art".equals(fieldName)) {
      instance.art = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCART__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("dateadded".equals(fieldName)) {
      // The show's dateadded key fills lastEpisodeAdded, not a field named dateAdded.
      instance.lastEpisodeAdded = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("episode".equals(fieldName)) {
      instance.episodeCount = jsonParser.getValueAsInt();
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.getValueAsString(null);
    } else if ("genre".equals(fieldName)) {
      // Only an array fills genres; any other value, including null, leaves genres null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(jsonParser.getValueAsString(null));
        }
        instance.genres = collection;
      } else {
        instance.genres = null;
      }
    } else if ("imdbnumber".equals(fieldName)) {
      instance.imdbId = jsonParser.getValueAsString(null);
    } else if ("lastplayed".equals(fieldName)) {
      instance.lastPlayed = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("originaltitle".equals(fieldName)) {
      instance.originalTitle = jsonParser.getValueAsString(null);
    } else if ("plot".equals(fieldName)) {
      instance.plot = jsonParser.getValueAsString(null);
    } else if ("premiered".equals(fieldName)) {
      instance.premiered = CALENDAR_DATE_CONVERTER.parse(jsonParser);
    } else if ("rating".equals(fieldName)) {
      // Unlike the int fields, a JSON null rating stays null instead of becoming 0, because rating
      // is a boxed Double; "rating": 7.5 gives 7.5.
      instance.rating = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Double.valueOf(jsonParser.getValueAsDouble()) : null;
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("tvshowid".equals(fieldName)) {
      instance.xbmcId = jsonParser.getValueAsInt();
    } else if ("watchedepisodes".equals(fieldName)) {
      instance.watchedEpisodeCount = jsonParser.getValueAsInt();
    } else if ("year".equals(fieldName)) {
      instance.year = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(XbmcTvShow object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.art != null) {
      jsonGenerator.writeFieldName("art");
      COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCART__JSONOBJECTMAPPER.serialize(object.art, jsonGenerator, true);
    }
    if (object.lastEpisodeAdded != null) {
      // The converter is asked to write the dateadded key along with the value, so no
      // writeFieldName call comes before it.
      getjava_util_Date_type_converter().serialize(object.lastEpisodeAdded, "dateadded", true, jsonGenerator);
    }
    jsonGenerator.writeFieldName("episode");
    jsonGenerator.writeNumber(object.episodeCount);
    if (object.file != null) {
      jsonGenerator.writeFieldName("file");
      jsonGenerator.writeString(object.file);
    }
    if (object.genres != null) {
      jsonGenerator.writeFieldName("genre");
      jsonGenerator.writeStartArray();
      for (String element : object.genres) {
        if (element != null) {
          // Null genre entries are left out of the written array.
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.imdbId != null) {
      jsonGenerator.writeFieldName("imdbnumber");
      jsonGenerator.writeString(object.imdbId);
    }
    if (object.lastPlayed != null) {
      getjava_util_Date_type_converter().serialize(object.lastPlayed, "lastplayed", true, jsonGenerator);
    }
    if (object.originalTitle != null) {
      jsonGenerator.writeFieldName("originaltitle");
      jsonGenerator.writeString(object.originalTitle);
    }
    if (object.plot != null) {
      jsonGenerator.writeFieldName("plot");
      jsonGenerator.writeString(object.plot);
    }
    // Called without a null check, so how a null premiered is written depends on writeCalendar,
    // which is given the premiered key.
    CALENDAR_DATE_CONVERTER.writeCalendar(object.premiered, "premiered", jsonGenerator);
    if (object.rating != null) {
      jsonGenerator.writeFieldName("rating");
      jsonGenerator.writeNumber(object.rating.doubleValue());
    }
    if (object.title != null) {
      jsonGenerator.writeFieldName("title");
      jsonGenerator.writeString(object.title);
    }
    // tvshowid, watchedepisodes and year are ints and are always written, so a show never given a
    // year writes "year": 0.
    jsonGenerator.writeFieldName("tvshowid");
    jsonGenerator.writeNumber(object.xbmcId);
    jsonGenerator.writeFieldName("watchedepisodes");
    jsonGenerator.writeNumber(object.watchedEpisodeCount);
    jsonGenerator.writeFieldName("year");
    jsonGenerator.writeNumber(object.year);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  private static TypeConverter<Date> java_util_Date_type_converter;

  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    // Only the first call asks LoganSquare for the Date converter; later calls return the cached
    // one.
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }
}
