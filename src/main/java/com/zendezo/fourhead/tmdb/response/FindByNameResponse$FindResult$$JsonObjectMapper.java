package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.JsonMapper;

import app.adapter.CalendarDateConverter;
import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class FindByNameResponse$FindResult$$JsonObjectMapper extends JsonMapper<FindByNameResponse.FindResult> {
  /**
   * One converter instance serves both first_air_date and release_date, for both parsing and
   * writing.
   */
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();

  @Override
  public FindByNameResponse.FindResult parse(g_2 jsonParser) throws f_2 {
    FindByNameResponse.FindResult instance = new FindByNameResponse.FindResult();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Anything other than an object start yields null, and the list mapper stores that null as an
    // entry.
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    // A repeated key overwrites the earlier value, so the last one wins.
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override
  public void parseField(FindByNameResponse.FindResult instance, String fieldName, g_2 jsonParser) throws f_2 {
    // Unknown keys are ignored. A missing key leaves strings and dates null and primitives at
    // false, 0 or 0.0.
    if ("adult".equals(fieldName)) {
      instance.adult = jsonParser.j();
    } else if ("backdrop_path".equals(fieldName)) {
      instance.backdropPath = jsonParser.r(null);
    } else if ("first_air_date".equals(fieldName)) {
      instance.firstAirDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.n();
    } else if ("media_type".equals(fieldName)) {
      instance.mediaType = jsonParser.r(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.r(null);
    } else if ("original_name".equals(fieldName)) {
      instance.originalName = jsonParser.r(null);
    } else if ("original_title".equals(fieldName)) {
      instance.originalTitle = jsonParser.r(null);
    } else if ("popularity".equals(fieldName)) {
      instance.popularity = jsonParser.l();
    } else if ("poster_path".equals(fieldName)) {
      instance.posterPath = jsonParser.r(null);
    } else if ("profile_path".equals(fieldName)) {
      instance.profilePath = jsonParser.r(null);
    } else if ("release_date".equals(fieldName)) {
      instance.releaseDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.r(null);
    } else if ("vote_average".equals(fieldName)) {
      instance.voteAverage = jsonParser.l();
    } else if ("vote_count".equals(fieldName)) {
      instance.voteCount = jsonParser.n();
    }
  }

  @Override
  public void serialize(FindByNameResponse.FindResult object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    
    // Primitives are always written, so a default false, 0 or 0.0 looks the same as a value that
    // was set that way.
    boolean lparamAdult = object.adult;
    jsonGenerator.d("adult");
    jsonGenerator.a(lparamAdult);
    
    String lparamBackdropPath = object.backdropPath;
    // Null strings are left out rather than written as JSON null.
    if (lparamBackdropPath != null) {
      jsonGenerator.d("backdrop_path");
      jsonGenerator.l(lparamBackdropPath);
    }
    
    // Unlike the string fields, the date is handed over without a null check, so the converter
    // alone decides how a null Calendar is written.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.firstAirDate, "first_air_date", jsonGenerator);
    
    int lparamId = object.id;
    jsonGenerator.d("id");
    jsonGenerator.h(lparamId);
    
    String lparamMediaType = object.mediaType;
    if (lparamMediaType != null) {
      jsonGenerator.d("media_type");
      jsonGenerator.l(lparamMediaType);
    }
    
    String lparamName = object.name;
    if (lparamName != null) {
      jsonGenerator.d("name");
      jsonGenerator.l(lparamName);
    }
    
    String lparamOriginalName = object.originalName;
    if (lparamOriginalName != null) {
      jsonGenerator.d("original_name");
      jsonGenerator.l(lparamOriginalName);
    }
    
    String lparamOriginalTitle = object.originalTitle;
    if (lparamOriginalTitle != null) {
      jsonGenerator.d("original_title");
      jsonGenerator.l(lparamOriginalTitle);
    }
    
    double lparamPopularity = object.popularity;
    jsonGenerator.d("popularity");
    jsonGenerator.f(lparamPopularity);
    
    String lparamPosterPath = object.posterPath;
    if (lparamPosterPath != null) {
      jsonGenerator.d("poster_path");
      jsonGenerator.l(lparamPosterPath);
    }
    
    String lparamProfilePath = object.profilePath;
    // profile_path follows the same rule and is left out when null.
    if (lparamProfilePath != null) {
      jsonGenerator.d("profile_path");
      jsonGenerator.l(lparamProfilePath);
    }
    
    // Same as first_air_date: a null releaseDate is passed to the converter unchecked.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.releaseDate, "release_date", jsonGenerator);
    
    String lparamTitle = object.title;
    if (lparamTitle != null) {
      jsonGenerator.d("title");
      jsonGenerator.l(lparamTitle);
    }
    
    double lparamVoteAverage = object.voteAverage;
    jsonGenerator.d("vote_average");
    jsonGenerator.f(lparamVoteAverage);
    
    int lparamVoteCount = object.voteCount;
    jsonGenerator.d("vote_count");
    jsonGenerator.h(lparamVoteCount);
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
