/*
 * Converts TV-show detail JSON objects to TmdbTvShowDetails instances and back, using the Jackson
 * streaming parser and generator through LoganSquare's JsonMapper contract. parse walks the object
 * one key at a time and hands each value to parseField, which matches the snake_case key and fills
 * the matching public field. Nested objects and object arrays go to the per-type mappers held in
 * static fields, and the two date fields go through a shared CalendarDateConverter. serialize
 * writes the fields back in a fixed order, leaving out null fields and null list elements, but it
 * always writes id. The keys in parseField and serialize must be spelled alike, or a round trip
 * loses the field.
 */
package com.zendezo.fourhead.tmdb.model;

import app.adapter.CalendarDateConverter;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;


import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class TmdbTvShowDetails$$JsonObjectMapper extends JsonMapper<TmdbTvShowDetails> {
  /**
   * Element mappers are looked up once through LoganSquare when this class loads, and every parse
   * and serialize call reuses them. Each one handles one nested type: external ids, season
   * summaries, creators, genres, credits and the videos wrapper.
   */
  private static final JsonMapper<TmdbTvShowDetails.ExternalIds> COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVSHOWDETAILS_EXTERNALIDS__JSONOBJECTMAPPER = LoganSquare.mapperFor(TmdbTvShowDetails.ExternalIds.class);
  private static final JsonMapper<TmdbTvSeasonSummary> COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVSEASONSUMMARY__JSONOBJECTMAPPER = LoganSquare.mapperFor(TmdbTvSeasonSummary.class);
  private static final JsonMapper<CreatedBy> COM_ALLO_FOURHEAD_TMDB_MODEL_CREATEDBY__JSONOBJECTMAPPER = LoganSquare.mapperFor(CreatedBy.class);
  private static final JsonMapper<Genre> COM_ALLO_FOURHEAD_TMDB_MODEL_GENRE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Genre.class);
  private static final JsonMapper<Credits> COM_ALLO_FOURHEAD_TMDB_MODEL_CREDITS__JSONOBJECTMAPPER = LoganSquare.mapperFor(Credits.class);
  private static final JsonMapper<TmdbTvShowDetails.Videos> COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVSHOWDETAILS_VIDEOS__JSONOBJECTMAPPER = LoganSquare.mapperFor(TmdbTvShowDetails.Videos.class);

  /**
   * One converter instance serves both date keys, first_air_date and last_air_date, in both
   * directions. Because it is public and static, every call uses the same object.
   */
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();

  /**
   * Reads one object starting at the parser's current token and returns the filled instance, or
   * null when that token is not an object start. On return the parser sits on the object's
   * END_OBJECT, so a caller looping over an array can call nextToken to reach the next element.
   */
  @Override
  public TmdbTvShowDetails parse(JsonParser jsonParser) throws IOException {
    TmdbTvShowDetails instance = new TmdbTvShowDetails();
    // A fresh parser has no current token yet, so the first token is pulled here. When called on a
    // value inside an outer object or array, the token is already set and nothing is consumed.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // For a non-object value such as a number or an array, skipChildren passes over any nested
    // content and does nothing for scalars, and null is returned. A containing list then stores a
    // null element.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a FIELD_NAME token, takes its text, then moves to the value, so parseField
    // always sees the value's first token. An empty object {} ends the loop at once and yields an
    // instance with every field at its default.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Keys that parseField does not know leave their value unread; if that value is an object or
      // array, this call skips to its matching end so the next nextToken lands on a key. For known
      // arrays and nested objects, parseField has already moved to the closing token, which is not
      // a start token, so this call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Assigns one value by key and ignores unknown keys. A key seen twice overwrites the earlier
   * value, because each branch assigns rather than merges.
   */
  @Override
  public void parseField(TmdbTvShowDetails instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("backdrop_path".equals(fieldName)) {
      // getValueAsString(null) yields null for a JSON null or an object or array value, and the
      // text for numbers and booleans, so "backdrop_path": 5 stores "5".
      instance.backdropPath = jsonParser.getValueAsString(null);
    } else if ("created_by".equals(fieldName)) {
      // A list is built only when the value is an array: [] gives an empty list, while JSON null
      // or any other value sets createdBy to null rather than to an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<CreatedBy> list = new ArrayList<CreatedBy>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          CreatedBy item;
          // The loop's nextToken has placed the parser on the element's START_OBJECT, and the
          // element mapper consumes through its END_OBJECT. A non-object element comes back as
          // null and is still added to the list.
          item = COM_ALLO_FOURHEAD_TMDB_MODEL_CREATEDBY__JSONOBJECTMAPPER.parse(jsonParser);
          list.add(item);
        }
        instance.createdBy = list;
      } else {
        instance.createdBy = null;
      }
    } else if ("credits".equals(fieldName)) {
      instance.credits = COM_ALLO_FOURHEAD_TMDB_MODEL_CREDITS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("episode_run_time".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Integer item;
          // Null entries stay in the list as null, and any other token goes through Jackson's int
          // conversion, so [45, null, "60"] becomes [45, null, 60].
          item = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt());
          list.add(item);
        }
        instance.episodeRunTime = list;
      } else {
        instance.episodeRunTime = null;
      }
    } else if ("external_ids".equals(fieldName)) {
      instance.externalIds = COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVSHOWDETAILS_EXTERNALIDS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("first_air_date".equals(fieldName)) {
      // Date parsing is left entirely to CalendarDateConverter, which receives the parser
      // positioned on the value token.
      instance.firstAirDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("genres".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Genre> list = new ArrayList<Genre>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Genre item;
          item = COM_ALLO_FOURHEAD_TMDB_MODEL_GENRE__JSONOBJECTMAPPER.parse(jsonParser);
          list.add(item);
        }
        instance.genres = list;
      } else {
        instance.genres = null;
      }
    } else if ("homepage".equals(fieldName)) {
      instance.homepage = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // id is a primitive int, so a missing key, a JSON null or a non-numeric value leaves or sets
      // 0 rather than null, unlike the boxed counters below.
      instance.id = jsonParser.getValueAsInt();
    } else if ("in_production".equals(fieldName)) {
      // Boxed fields keep JSON null as null. Any other token goes through Jackson's boolean
      // conversion, which falls back to false, so an explicit null stores null instead of false.
      instance.inProduction = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Boolean.valueOf(jsonParser.getValueAsBoolean()) : null;
    } else if ("languages".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> list = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String item;
          item = jsonParser.getValueAsString(null);
          list.add(item);
        }
        instance.languages = list;
      } else {
        instance.languages = null;
      }
    } else if ("last_air_date".equals(fieldName)) {
      instance.lastAirDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("number_of_episodes".equals(fieldName)) {
      instance.numberOfEpisodes = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    } else if ("number_of_seasons".equals(fieldName)) {
      instance.numberOfSeasons = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    } else if ("origin_country".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> list = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String item;
          item = jsonParser.getValueAsString(null);
          list.add(item);
        }
        instance.originCountry = list;
      } else {
        instance.originCountry = null;
      }
    } else if ("original_name".equals(fieldName)) {
      instance.originalName = jsonParser.getValueAsString(null);
    } else if ("overview".equals(fieldName)) {
      instance.overview = jsonParser.getValueAsString(null);
    } else if ("popularity".equals(fieldName)) {
      // popularity and vote_average use the same null check with double conversion: 7.8 stores
      // 7.8, null stores null, and a value Jackson cannot read as a number stores 0.0.
      instance.popularity = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Double.valueOf(jsonParser.getValueAsDouble()) : null;
    } else if ("poster_path".equals(fieldName)) {
      instance.posterPath = jsonParser.getValueAsString(null);
    } else if ("seasons".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<TmdbTvSeasonSummary> list = new ArrayList<TmdbTvSeasonSummary>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TmdbTvSeasonSummary item;
          item = COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVSEASONSUMMARY__JSONOBJECTMAPPER.parse(jsonParser);
          list.add(item);
        }
        instance.seasons = list;
      } else {
        instance.seasons = null;
      }
    } else if ("status".equals(fieldName)) {
      instance.status = jsonParser.getValueAsString(null);
    } else if ("videos".equals(fieldName)) {
      instance.videos = COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVSHOWDETAILS_VIDEOS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("vote_average".equals(fieldName)) {
      instance.voteAverage = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Double.valueOf(jsonParser.getValueAsDouble()) : null;
    } else if ("vote_count".equals(fieldName)) {
      instance.voteCount = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    }
  }

  /**
   * Writes the instance's non-null fields as JSON. With writeStartAndEnd false the caller supplies
   * the braces, so the fields can go into an object the caller has already opened. Nested values
   * are always written with true, so each becomes its own object.
   */
  @Override
  public void serialize(TmdbTvShowDetails object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    String fieldBackdropPath = object.backdropPath;
    if (fieldBackdropPath != null) {
      jsonGenerator.writeFieldName("backdrop_path");
      jsonGenerator.writeString(fieldBackdropPath);
    }

    if (object.createdBy != null) {
      // Null elements are skipped when writing, so a list holding [creator, null] is written with
      // one element. Because parse keeps such nulls, reading and then writing does not preserve
      // list length.
      jsonGenerator.writeFieldName("created_by"); jsonGenerator.writeStartArray(); Iterator<CreatedBy> iterator = object.createdBy.iterator();
      while (iterator.hasNext()) {
        CreatedBy object2 = iterator.next();
        if (object2 != null) {
          COM_ALLO_FOURHEAD_TMDB_MODEL_CREATEDBY__JSONOBJECTMAPPER.serialize(object2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (object.credits != null) {
      jsonGenerator.writeFieldName("credits");
      COM_ALLO_FOURHEAD_TMDB_MODEL_CREDITS__JSONOBJECTMAPPER.serialize(object.credits, jsonGenerator, true);
    }

    if (object.episodeRunTime != null) {
      jsonGenerator.writeFieldName("episode_run_time"); jsonGenerator.writeStartArray(); Iterator<Integer> iterator = object.episodeRunTime.iterator();
      while (iterator.hasNext()) {
        Integer object2 = iterator.next();
        // The same null-dropping rule applies here: [45, null, 60] in memory is written as
        // [45,60].
        if (object2 != null) {
          jsonGenerator.writeNumber(object2.intValue());
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (object.externalIds != null) {
      jsonGenerator.writeFieldName("external_ids");
      COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVSHOWDETAILS_EXTERNALIDS__JSONOBJECTMAPPER.serialize(object.externalIds, jsonGenerator, true);
    }

    // Unlike the other fields there is no null check here: both the value and its key name go to
    // writeCalendar, which decides what to write.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.firstAirDate, "first_air_date", jsonGenerator);

    if (object.genres != null) {
      jsonGenerator.writeFieldName("genres"); jsonGenerator.writeStartArray(); Iterator<Genre> iterator = object.genres.iterator();
      while (iterator.hasNext()) {
        Genre object2 = iterator.next();
        if (object2 != null) {
          COM_ALLO_FOURHEAD_TMDB_MODEL_GENRE__JSONOBJECTMAPPER.serialize(object2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    String fieldHomepage = object.homepage;
    if (fieldHomepage != null) {
      jsonGenerator.writeFieldName("homepage");
      jsonGenerator.writeString(fieldHomepage);
    }

    // id is written unconditionally, so an instance whose id was never set is written with "id":0.
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(object.id);

    Boolean fieldInProduction = object.inProduction;
    if (fieldInProduction != null) {
      jsonGenerator.writeFieldName("in_production");
      jsonGenerator.writeBoolean(fieldInProduction.booleanValue());
    }

    if (object.languages != null) {
      jsonGenerator.writeFieldName("languages"); jsonGenerator.writeStartArray(); Iterator<String> iterator = object.languages.iterator();
      while (iterator.hasNext()) {
        String object2 = iterator.next();
        if (object2 != null) {
          jsonGenerator.writeString(object2);
        }
      }
      jsonGenerator.writeEndArray();
    }

    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.lastAirDate, "last_air_date", jsonGenerator);

    String fieldName = object.name;
    if (fieldName != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(fieldName);
    }

    Integer fieldNumberOfEpisodes = object.numberOfEpisodes;
    if (fieldNumberOfEpisodes != null) {
      jsonGenerator.writeFieldName("number_of_episodes");
      jsonGenerator.writeNumber(fieldNumberOfEpisodes.intValue());
    }

    Integer fieldNumberOfSeasons = object.numberOfSeasons;
    if (fieldNumberOfSeasons != null) {
      jsonGenerator.writeFieldName("number_of_seasons");
      jsonGenerator.writeNumber(fieldNumberOfSeasons.intValue());
    }

    if (object.originCountry != null) {
      jsonGenerator.writeFieldName("origin_country"); jsonGenerator.writeStartArray(); Iterator<String> iterator = object.originCountry.iterator();
      while (iterator.hasNext()) {
        String object2 = iterator.next();
        if (object2 != null) {
          jsonGenerator.writeString(object2);
        }
      }
      jsonGenerator.writeEndArray();
    }

    String fieldOriginalName = object.originalName;
    if (fieldOriginalName != null) {
      jsonGenerator.writeFieldName("original_name");
      jsonGenerator.writeString(fieldOriginalName);
    }

    String fieldOverview = object.overview;
    if (fieldOverview != null) {
      jsonGenerator.writeFieldName("overview");
      jsonGenerator.writeString(fieldOverview);
    }

    Double fieldPopularity = object.popularity;
    if (fieldPopularity != null) {
      jsonGenerator.writeFieldName("popularity");
      jsonGenerator.writeNumber(fieldPopularity.doubleValue());
    }

    String fieldPosterPath = object.posterPath;
    if (fieldPosterPath != null) {
      jsonGenerator.writeFieldName("poster_path");
      jsonGenerator.writeString(fieldPosterPath);
    }

    if (object.seasons != null) {
      jsonGenerator.writeFieldName("seasons"); jsonGenerator.writeStartArray(); Iterator<TmdbTvSeasonSummary> iterator = object.seasons.iterator();
      while (iterator.hasNext()) {
        TmdbTvSeasonSummary object2 = iterator.next();
        if (object2 != null) {
          COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVSEASONSUMMARY__JSONOBJECTMAPPER.serialize(object2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    String fieldStatus = object.status;
    if (fieldStatus != null) {
      jsonGenerator.writeFieldName("status");
      jsonGenerator.writeString(fieldStatus);
    }

    if (object.videos != null) {
      jsonGenerator.writeFieldName("videos");
      COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVSHOWDETAILS_VIDEOS__JSONOBJECTMAPPER.serialize(object.videos, jsonGenerator, true);
    }

    Double fieldVoteAverage = object.voteAverage;
    if (fieldVoteAverage != null) {
      jsonGenerator.writeFieldName("vote_average");
      jsonGenerator.writeNumber(fieldVoteAverage.doubleValue());
    }

    Integer fieldVoteCount = object.voteCount;
    if (fieldVoteCount != null) {
      jsonGenerator.writeFieldName("vote_count");
      jsonGenerator.writeNumber(fieldVoteCount.intValue());
    }
    // Closes the object only if this call opened it, which keeps the start and end calls paired.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

}
