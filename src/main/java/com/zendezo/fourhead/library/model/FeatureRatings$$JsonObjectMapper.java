package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import d.d.a.a.f_2;

import java.io.IOException;
import java.util.Date;

/**
 * Mapper for FeatureRatings. Keys it does not recognise are ignored, with no error.
 */
public final class FeatureRatings$$JsonObjectMapper extends JsonMapper<FeatureRatings> {
  private static TypeConverter<Date> java_util_Date_type_converter;

  /**
   * The Date converter is looked up on first use and cached in a static field with no locking.
   */
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public FeatureRatings parse(JsonParser jsonParser) throws f_2 {
    FeatureRatings instance = new FeatureRatings();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Returns null rather than an empty instance when the value is not an object.
    if (jsonParser.d() != JsonToken.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    while (jsonParser.t() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override
  public void parseField(FeatureRatings instance, String fieldName, JsonParser jsonParser) throws
      f_2 {
    if ("imdb_user_count".equals(fieldName)) {
      instance.imdbUserCount = jsonParser.n();
    } else if ("imdb_user_rating".equals(fieldName)) {
      instance.imdbUserRating = jsonParser.l();
    } else if ("metacritic_rating".equals(fieldName)) {
      instance.metacriticRating = jsonParser.n();
    } else if ("query_date".equals(fieldName)) {
      instance.queryDate = getjava_util_Date_type_converter().parse(jsonParser);
    }
  }

  @Override
  public void serialize(FeatureRatings object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    // The numeric fields are always written, so an unset count or rating goes out as 0. Parsing
    // then gives back 0, not absent.
    int limdbUserCount = object.imdbUserCount;
    jsonGenerator.d("imdb_user_count");
    jsonGenerator.h(limdbUserCount);

    double limdbUserRating = object.imdbUserRating;
    jsonGenerator.d("imdb_user_rating");
    jsonGenerator.f(limdbUserRating);

    int lmetacriticRating = object.metacriticRating;
    jsonGenerator.d("metacritic_rating");
    jsonGenerator.h(lmetacriticRating);

    // query_date is omitted when null, and a missing key leaves queryDate null on parse.
    if (object.queryDate != null) {
      getjava_util_Date_type_converter().serialize(object.queryDate, "query_date", true, jsonGenerator);
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
