/*
 * Converts a FeatureRatings to and from a JSON object with the keys imdb_user_count,
 * imdb_user_rating, metacritic_rating and query_date. parse walks the object key by key and
 * parseField stores each known value. serialize always writes the three numbers and writes the
 * date only when it is set. The date goes through a TypeConverter that is looked up from
 * LoganSquare on first use.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;


import java.io.IOException;
import java.util.Date;

public final class FeatureRatings$$JsonObjectMapper extends JsonMapper<FeatureRatings> {
  private static TypeConverter<Date> java_util_Date_type_converter;

  /**
   * Looks the converter up on the first date read or write and caches it in the static field for
   * later calls.
   */
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public FeatureRatings parse(JsonParser jsonParser) throws IOException {
    FeatureRatings instance = new FeatureRatings();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object values, JSON null among them, are skipped and give null, which the SharedDB
    // mapper stores as a null map entry.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(FeatureRatings instance, String fieldName, JsonParser jsonParser) throws
      IOException {
    if ("imdb_user_count".equals(fieldName)) {
      // getValueAsInt gives 0 for null or values it cannot convert, so a missing or malformed
      // count reads as 0, the same as a real zero.
      instance.imdbUserCount = jsonParser.getValueAsInt();
    } else if ("imdb_user_rating".equals(fieldName)) {
      instance.imdbUserRating = jsonParser.getValueAsDouble();
    } else if ("metacritic_rating".equals(fieldName)) {
      instance.metacriticRating = jsonParser.getValueAsInt();
    } else if ("query_date".equals(fieldName)) {
      instance.queryDate = getjava_util_Date_type_converter().parse(jsonParser);
    }
  }

  @Override
  public void serialize(FeatureRatings object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    int limdbUserCount = object.imdbUserCount;
    jsonGenerator.writeFieldName("imdb_user_count");
    jsonGenerator.writeNumber(limdbUserCount);

    double limdbUserRating = object.imdbUserRating;
    jsonGenerator.writeFieldName("imdb_user_rating");
    jsonGenerator.writeNumber(limdbUserRating);

    int lmetacriticRating = object.metacriticRating;
    jsonGenerator.writeFieldName("metacritic_rating");
    jsonGenerator.writeNumber(lmetacriticRating);

    // A null date is left out, so it reads back as null; passing the key name with true makes the
    // converter write the key itself.
    if (object.queryDate != null) {
      getjava_util_Date_type_converter().serialize(object.queryDate, "query_date", true, jsonGenerator);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
