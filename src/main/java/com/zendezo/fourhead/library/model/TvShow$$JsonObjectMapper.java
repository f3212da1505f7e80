package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import app.adapter.CalendarDateConverter;
import app.adapter.EpochDateConverter;
import common.helper.Helpers;
import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Several JSON keys differ from the field names ("idxbmc", "idtmdb", "genre", "nbEpisodes",
 * "seasonsMap"). For a round trip, the keys in parseField and serialize must stay identical.
 */
public final class TvShow$$JsonObjectMapper extends JsonMapper<TvShow> {
  public static final EpochDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER = new EpochDateConverter();
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();
  private static final JsonMapper<TvShowSeason> COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOWSEASON__JSONOBJECTMAPPER = LoganSquare.mapperFor(TvShowSeason.class);

  @Override
  public TvShow parse(g_2 jsonParser) throws f_2 {
    TvShow instance = new TvShow();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Input that is not a JSON object yields null, not an empty TvShow.
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      // Keys with no branch in parseField are ignored. Absent keys leave the defaults: 0 for ints,
      // null for objects, and an empty seasons map.
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override
  public void parseField(TvShow instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("banner".equals(fieldName)) {
      instance.banner = jsonParser.r(null);
    } else if ("fanart".equals(fieldName)) {
      instance.fanart = jsonParser.r(null);
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.r(null);
    } else if ("genre".equals(fieldName)) {
      // A non-array value, including JSON null, sets genres to null rather than to an empty list.
      if (jsonParser.d() == j.START_ARRAY) {
        ArrayList<String> genres = new ArrayList<String>();
        while (jsonParser.t() != j.END_ARRAY) {
          String genre;
          
          genre = jsonParser.r(null);
          
          genres.add(genre);
        }
        instance.genres = genres;
      } else {
        instance.genres = null;
      }
    } else if ("idimdbReal".equals(fieldName)) {
      instance.imdbRealId = jsonParser.r(null);
    } else if ("idtmdb".equals(fieldName)) {
      // JSON null keeps tmdbId null, while xbmcId below is a primitive and has no null form.
      instance.tmdbId = jsonParser.d() != j.VALUE_NULL ? jsonParser.n() : null;
    } else if ("idxbmc".equals(fieldName)) {
      instance.xbmcId = jsonParser.n();
    } else if ("idimdb".equals(fieldName)) {
      // This goes through the setter so the stored IMDb id is always filtered; idimdbReal is kept
      // verbatim.
      instance.setImdbId(jsonParser.r(null));
    } else if ("last_episode_added".equals(fieldName)) {
      instance.lastEpisodeAdded = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("lastplayed".equals(fieldName)) {
      instance.lastPlayed = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("lastrefresh".equals(fieldName)) {
      instance.lastRefresh = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("nbEpisodes".equals(fieldName)) {
      instance.episodeCount = jsonParser.n();
    } else if ("nbWatchedEpisodes".equals(fieldName)) {
      instance.watchedEpisodeCount = jsonParser.n();
    } else if ("originaltitle".equals(fieldName)) {
      instance.originalTitle = jsonParser.r(null);
    } else if ("plot".equals(fieldName)) {
      instance.plot = jsonParser.r(null);
    } else if ("premiered".equals(fieldName)) {
      instance.premiered = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("rating".equals(fieldName)) {
      instance.rating = jsonParser.d() != j.VALUE_NULL ? jsonParser.l() : null;
    } else if ("seasonsMap".equals(fieldName)) {
      if (jsonParser.d() == j.START_OBJECT) {
        HashMap<String, TvShowSeason> seasons = new HashMap<String, TvShowSeason>();
        while (jsonParser.t() != j.END_OBJECT) {
          String key = jsonParser.i();
          jsonParser.t();

          TvShowSeason season = null;
          // A null season stays as an entry under its key, so getSeason can return null for a key
          // that exists.
          if (jsonParser.d() == j.VALUE_NULL) {
            season = null;
          } else {
            season = COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOWSEASON__JSONOBJECTMAPPER.parse(jsonParser);
          }
          seasons.put(key, season);
        }
        // setSeasons wraps the map in a synchronized view. A non-object value gives an empty map,
        // never null.
        instance.setSeasons(seasons);
      } else {
        instance.setSeasons(null);
      }
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.r(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.r(null);
    } else if ("year".equals(fieldName)) {
      instance.year = jsonParser.n();
    }
  }

  @Override
  public void serialize(TvShow object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false only the fields are written, so a caller can put them inside an
    // object it opens itself.
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    String banner = object.banner;
    // Null strings are left out rather than written as JSON null. A missing key parses back to
    // null, so the round trip holds.
    if (banner != null) {
      jsonGenerator.d("banner");
      jsonGenerator.l(banner);
    }
    String fanart = object.fanart;
    if (fanart != null) {
      jsonGenerator.d("fanart");
      jsonGenerator.l(fanart);
    }
    String file = object.file;
    if (file != null) {
      jsonGenerator.d("file");
      jsonGenerator.l(file);
    }
    List<String> genres = object.genres;
    if (genres != null) {
      Iterator genreIterator = Helpers.writeArrayStart(jsonGenerator,"genre",genres);
      while (genreIterator.hasNext()) {
        String genre = (String)genreIterator.next();
        // Null genres are skipped, so a list holding nulls comes back shorter after a round trip.
        if (genre != null) {
          jsonGenerator.l(genre);
        }
      }
      jsonGenerator.b();
    }
    String imdbRealId = object.imdbRealId;
    if (imdbRealId != null) {
      jsonGenerator.d("idimdbReal");
      jsonGenerator.l(imdbRealId);
    }
    Integer tmdbId = object.tmdbId;
    if (tmdbId != null) {
      jsonGenerator.d("idtmdb");
      jsonGenerator.h(tmdbId.intValue());
    }
    int xbmcId = object.xbmcId;
    // Primitive ints are always written, so a 0 is emitted explicitly.
    jsonGenerator.d("idxbmc");
    jsonGenerator.h(xbmcId);
    String imdbId = object.imdbId;
    if (imdbId != null) {
      jsonGenerator.d("idimdb");
      jsonGenerator.l(imdbId);
    }
    EpochDateConverter dateConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER;
    // Null handling for dates is left to the converter, which also writes the key.
    dateConverter.writeDate(object.lastEpisodeAdded,"last_episode_added", jsonGenerator);
    dateConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER;
    dateConverter.writeDate(object.lastPlayed,"lastplayed", jsonGenerator);
    dateConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER;
    dateConverter.writeDate(object.lastRefresh,"lastrefresh", jsonGenerator);
    int episodeCount = object.episodeCount;
    jsonGenerator.d("nbEpisodes");
    jsonGenerator.h(episodeCount);
    int watchedEpisodeCount = object.watchedEpisodeCount;
    jsonGenerator.d("nbWatchedEpisodes");
    jsonGenerator.h(watchedEpisodeCount);
    String originalTitle = object.originalTitle;
    if (originalTitle != null) {
      jsonGenerator.d("originaltitle");
      jsonGenerator.l(originalTitle);
    }
    String plot = object.plot;
    if (plot != null) {
      jsonGenerator.d("plot");
      jsonGenerator.l(plot);
    }
    CalendarDateConverter calendarConverter = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER;
    calendarConverter.writeCalendar(object.premiered,"premiered", jsonGenerator);
    Double rating = object.rating;
    if (rating != null) {
      jsonGenerator.d("rating");
      jsonGenerator.f(rating.doubleValue());
    }
    Map<String, TvShowSeason> seasons = object.seasons;
    if (seasons != null) {
      jsonGenerator.d("seasonsMap");
      jsonGenerator.k();
      Iterator<Map.Entry<String, TvShowSeason>> entries = seasons.entrySet().iterator();
      while (entries.hasNext()) {
        Map.Entry<String, TvShowSeason> entry = entries.next();
        jsonGenerator.d(entry.getKey().toString());

        if (entry.getValue() != null) {
          COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOWSEASON__JSONOBJECTMAPPER.serialize(entry.getValue(), jsonGenerator, true);
        }
      }
      jsonGenerator.c();
    }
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
    int year = object.year;
    jsonGenerator.d("year");
    jsonGenerator.h(year);
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
