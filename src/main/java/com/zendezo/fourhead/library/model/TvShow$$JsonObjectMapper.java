/*
 * Converts TvShow objects to and from JSON with Jackson's streaming parser and generator, in the
 * mapper form LoganSquare expects. parse walks one JSON object token by token and hands each
 * field's value to parseField, which matches the key and stores the value on the instance; parse
 * then skips any nested value parseField left unread. serialize writes the same keys back. Date
 * fields go through the two shared converters, and each season goes through the TvShowSeason
 * mapper obtained from LoganSquare. The static converters and the season mapper are shared by
 * every call.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import app.adapter.CalendarDateConverter;
import app.adapter.EpochDateConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TvShow$$JsonObjectMapper extends JsonMapper<TvShow> {
  /**
   * Shared converter instances used by both parseField and serialize: this one for the Date fields
   * last_episode_added, lastplayed and lastrefresh, the next for the Calendar field premiered.
   */
  public static final EpochDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER = new EpochDateConverter();
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();
  /**
   * Looked up once when the class loads and used for every value in seasonsMap, in both
   * directions.
   */
  private static final JsonMapper<TvShowSeason> COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOWSEASON__JSONOBJECTMAPPER = LoganSquare.mapperFor(TvShowSeason.class);

  @Override
  public TvShow parse(JsonParser jsonParser) throws IOException {
    TvShow instance = new TvShow();
    // A parser that has read nothing yet has a null current token, so it is advanced once. This
    // lets parse start on a fresh parser, or on a START_OBJECT that is already current when it is
    // called as a nested mapper.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null or a number, is skipped as a whole and
    // yields null rather than a partly filled TvShow.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Each loop turn starts on a FIELD_NAME token; this step moves to the value, which
      // parseField reads.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips past an object or array value that parseField did not walk, such as an unknown key
      // holding an object. It does nothing for scalars, or for arrays and objects that parseField
      // already left on their end token.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TvShow instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys that match no branch are ignored. getValueAsString(null) yields null when the value is
    // JSON null or is not a scalar.
    if ("banner".equals(fieldName)) {
      instance.banner = jsonParser.getValueAsString(null);
    } else if ("fanart".equals(fieldName)) {
      instance.fanart = jsonParser.getValueAsString(null);
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.getValueAsString(null);
    } else if ("genre".equals(fieldName)) {
      // A JSON array becomes a new list of strings, and the loop leaves the parser on END_ARRAY.
      // Any other token, including null, sets genres to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> genres = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String genre;
          
          genre = jsonParser.getValueAsString(null);
          
          genres.add(genre);
        }
        instance.genres = genres;
      } else {
        instance.genres = null;
      }
    } else if ("idimdbReal".equals(fieldName)) {
      instance.imdbRealId = jsonParser.getValueAsString(null);
    } else if ("idtmdb".equals(fieldName)) {
      // JSON null keeps tmdbId null instead of becoming 0, which is what getValueAsInt would
      // return.
      instance.tmdbId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("idxbmc".equals(fieldName)) {
      // Primitive int: a null or non-numeric value reads as 0.
      instance.xbmcId = jsonParser.getValueAsInt();
    } else if ("idimdb".equals(fieldName)) {
      // Goes through setImdbId, so the stored id keeps only letters, digits, underscore and
      // hyphen.
      instance.setImdbId(jsonParser.getValueAsString(null));
    } else if ("last_episode_added".equals(fieldName)) {
      instance.lastEpisodeAdded = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("lastplayed".equals(fieldName)) {
      instance.lastPlayed = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("lastrefresh".equals(fieldName)) {
      instance.lastRefresh = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("nbEpisodes".equals(fieldName)) {
      instance.episodeCount = jsonParser.getValueAsInt();
    } else if ("nbWatchedEpisodes".equals(fieldName)) {
      instance.watchedEpisodeCount = jsonParser.getValueAsInt();
    } else if ("originaltitle".equals(fieldName)) {
      instance.originalTitle = jsonParser.getValueAsString(null);
    } else if ("plot".equals(fieldName)) {
      instance.plot = jsonParser.getValueAsString(null);
    } else if ("premiered".equals(fieldName)) {
      instance.premiered = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("rating".equals(fieldName)) {
      instance.rating = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsDouble() : null;
    } else if ("seasonsMap".equals(fieldName)) {
      // Keys stay strings. For example, {"1": {...}, "2": null} gives a map with key "1" holding a
      // parsed season and key "2" holding null. A value that is not an object goes to
      // setSeasons(null), which installs an empty map rather than null.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, TvShowSeason> seasons = new HashMap<String, TvShowSeason>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          // Inside the object the current token is a FIELD_NAME, so getText returns the key; the
          // next nextToken moves to its value.
          String key = jsonParser.getText();
          jsonParser.nextToken();

          TvShowSeason season = null;
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            season = null;
          } else {
            // The current token here is START_OBJECT, not null, so the season mapper starts on it
            // directly.
            season = COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOWSEASON__JSONOBJECTMAPPER.parse(jsonParser);
          }
          seasons.put(key, season);
        }
        instance.setSeasons(seasons);
      } else {
        instance.setSeasons(null);
      }
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("year".equals(fieldName)) {
      instance.year = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(TvShow object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    String banner = object.banner;
    if (banner != null) {
      jsonGenerator.writeFieldName("banner");
      jsonGenerator.writeString(banner);
    }
    String fanart = object.fanart;
    if (fanart != null) {
      jsonGenerator.writeFieldName("fanart");
      jsonGenerator.writeString(fanart);
    }
    String file = object.file;
    if (file != null) {
      jsonGenerator.writeFieldName("file");
      jsonGenerator.writeString(file);
    }
    List<String> genres = object.genres;
    // Null entries in the list are not written, so writing and reading back can shorten the list.
    if (genres != null) {
      jsonGenerator.writeFieldName("genre"); jsonGenerator.writeStartArray(); Iterator genreIterator = genres.iterator();
      while (genreIterator.hasNext()) {
        String genre = (String)genreIterator.next();
        if (genre != null) {
          jsonGenerator.writeString(genre);
        }
      }
      jsonGenerator.writeEndArray();
    }
    String imdbRealId = object.imdbRealId;
    if (imdbRealId != null) {
      jsonGenerator.writeFieldName("idimdbReal");
      jsonGenerator.writeString(imdbRealId);
    }
    Integer tmdbId = object.tmdbId;
    if (tmdbId != null) {
      jsonGenerator.writeFieldName("idtmdb");
      jsonGenerator.writeNumber(tmdbId.intValue());
    }
    // Primitive fields are written every time, even when they are 0.
    int xbmcId = object.xbmcId;
    jsonGenerator.writeFieldName("idxbmc");
    jsonGenerator.writeNumber(xbmcId);
    String imdbId = object.imdbId;
    if (imdbId != null) {
      jsonGenerator.writeFieldName("idimdb");
      jsonGenerator.writeString(imdbId);
    }
    // The key is passed to the converter instead of being written here, so the converter decides
    // what a null date produces.
    EpochDateConverter dateConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER;
    dateConverter.writeDate(object.lastEpisodeAdded,"last_episode_added", jsonGenerator);
    dateConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER;
    dateConverter.writeDate(object.lastPlayed,"lastplayed", jsonGenerator);
    dateConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER;
    dateConverter.writeDate(object.lastRefresh,"lastrefresh", jsonGenerator);
    int episodeCount = object.episodeCount;
    jsonGenerator.writeFieldName("nbEpisodes");
    jsonGenerator.writeNumber(episodeCount);
    int watchedEpisodeCount = object.watchedEpisodeCount;
    jsonGenerator.writeFieldName("nbWatchedEpisodes");
    jsonGenerator.writeNumber(watchedEpisodeCount);
    String originalTitle = object.originalTitle;
    if (originalTitle != null) {
      jsonGenerator.writeFieldName("originaltitle");
      jsonGenerator.writeString(originalTitle);
    }
    String plot = object.plot;
    if (plot != null) {
      jsonGenerator.writeFieldName("plot");
      jsonGenerator.writeString(plot);
    }
    CalendarDateConverter calendarConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER;
    calendarConverter.writeCalendar(object.premiered,"premiered", jsonGenerator);
    // A null rating is left out entirely. Reading then keeps rating null, because a missing key
    // never reaches parseField.
    Double rating = object.rating;
    if (rating != null) {
      jsonGenerator.writeFieldName("rating");
      jsonGenerator.writeNumber(rating.doubleValue());
    }
    Map<String, TvShowSeason> seasons = object.seasons;
    // Each entry is written as its key followed by either a full season object (with
    // writeStartAndEnd true, so it has its own braces) or JSON null. These are the two forms
    // parseField accepts.
    if (seasons != null) {
      jsonGenerator.writeFieldName("seasonsMap");
      jsonGenerator.writeStartObject();
      Iterator<Map.Entry<String, TvShowSeason>> entries = seasons.entrySet().iterator();
      while (entries.hasNext()) {
        Map.Entry<String, TvShowSeason> entry = entries.next();
        jsonGenerator.writeFieldName(entry.getKey().toString());

        if (entry.getValue() != null) {
          COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOWSEASON__JSONOBJECTMAPPER.serialize(entry.getValue(), jsonGenerator, true);
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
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
    int year = object.year;
    jsonGenerator.writeFieldName("year");
    jsonGenerator.writeNumber(year);
    // Closes the object only if this call opened it.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
