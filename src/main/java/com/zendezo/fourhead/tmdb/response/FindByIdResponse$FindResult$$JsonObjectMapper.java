package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * Each FindResult is written as a complete object because the list mappers pass true for
 * writeStartAndEnd.
 */
public final class FindByIdResponse$FindResult$$JsonObjectMapper extends JsonMapper<FindByIdResponse.FindResult> {
  @Override
  public FindByIdResponse.FindResult parse(g_2 jsonParser) throws f_2 {
    FindByIdResponse.FindResult instance = new FindByIdResponse.FindResult();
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
  public void parseField(FindByIdResponse.FindResult instance, String fieldName, g_2 jsonParser) throws f_2 {
    // Unknown keys are ignored. A missing key leaves strings null and primitives at false, 0 or
    // 0.0.
    if ("adult".equals(fieldName)) {
      instance.adult = jsonParser.j();
    } else if ("backdrop_path".equals(fieldName)) {
      instance.backdropPath = jsonParser.r(null);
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
    } else if ("release_date".equals(fieldName)) {
      instance.releaseDate = jsonParser.r(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.r(null);
    } else if ("vote_average".equals(fieldName)) {
      instance.voteAverage = jsonParser.l();
    } else if ("vote_count".equals(fieldName)) {
      instance.voteCount = jsonParser.n();
    }
  }

  @Override
  public void serialize(FindByIdResponse.FindResult object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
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
    
    String lparamReleaseDate = object.releaseDate;
    if (lparamReleaseDate != null) {
      jsonGenerator.d("release_date");
      jsonGenerator.l(lparamReleaseDate);
    }
    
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
