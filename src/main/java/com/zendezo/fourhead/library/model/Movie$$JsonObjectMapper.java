/*
 * Converts a Movie to and from a flat JSON object with keys such as dateadded, idimdb and idxbmc.
 * parse places the parser on the object and hands each key and value to parseField, which ignores
 * unknown keys. The two dates go through one shared EpochDateConverter, the stream details through
 * the XbmcStreamDetails mapper, and the IMDb id through Movie.setImdbId. serialize writes every
 * primitive field, zeros and false included. Strings, tmdbId and streamDetails are written only
 * when non-null.
 */
package com.zendezo.fourhead.library.model;

import com.zendezo.fourhead.xbmc.model.XbmcStreamDetails;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import app.adapter.EpochDateConverter;

import java.io.IOException;

public final class Movie$$JsonObjectMapper extends JsonMapper<Movie> {
  /**
   * One converter instance serves both dates: parse on read and writeDate on write.
   */
  public static final EpochDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER = new EpochDateConverter();
  private static final JsonMapper<XbmcStreamDetails> startdetailsMapping = LoganSquare.mapperFor(XbmcStreamDetails.class);

  @Override
  public Movie parse(JsonParser jsonParser) throws IOException {
    Movie instance = new Movie();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, JSON null included, is skipped and gives null rather than a Movie with
    // default values.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps over a nested object or array that parseField left unread, such as the value of an
      // unknown key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Movie instance, String fieldName, JsonParser jsonParser) throws
      IOException {
    if ("dateadded".equals(fieldName)) {
      instance.dateAdded = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("fanart".equals(fieldName)) {
      instance.fanart = jsonParser.getValueAsString(null);
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.getValueAsString(null);
    } else if ("fourheadUpdate".equals(fieldName)) {
      // getValueAsBoolean gives false when the value is null or cannot be converted.
      instance.fourheadUpdate = jsonParser.getValueAsBoolean();
    } else if ("idimdb".equals(fieldName)) {
      // The value goes through the setter so it is cleaned, e.g. " tt0111161 " is stored as
      // "tt0111161".
      instance.setImdbId(jsonParser.getValueAsString(null));
    } else if ("idtmdb".equals(fieldName)) {
      // A JSON null is kept as null rather than 0. serialize omits idtmdb when it is null, so a
      // missing key and a null both read back as null, while a non-numeric string reads as 0.
      instance.tmdbId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("idxbmc".equals(fieldName)) {
      // Unlike idtmdb, a null here becomes 0, since getValueAsInt returns 0 for values it cannot
      // convert.
      instance.xbmcId = jsonParser.getValueAsInt();
    } else if ("lastplayed".equals(fieldName)) {
      instance.lastPlayed = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("originaltitle".equals(fieldName)) {
      instance.originalTitle = jsonParser.getValueAsString(null);
    } else if ("originaltitleWithoutArticle".equals(fieldName)) {
      instance.originalTitleWithoutArticle = jsonParser.getValueAsString(null);
    } else if ("playcount".equals(fieldName)) {
      instance.playCount = jsonParser.getValueAsInt();
    } else if ("rating".equals(fieldName)) {
      instance.rating = jsonParser.getValueAsDouble();
    } else if ("resumePosition".equals(fieldName)) {
      instance.resumePosition = jsonParser.getValueAsInt();
    } else if ("resumeTotal".equals(fieldName)) {
      instance.resumeTotal = jsonParser.getValueAsInt();
    } else if ("runtime".equals(fieldName)) {
      instance.runtime = jsonParser.getValueAsInt();
    } else if ("searchIndex".equals(fieldName)) {
      instance.searchIndex = jsonParser.getValueAsString(null);
    } else if ("streamDetails".equals(fieldName)) {
      // The nested value is handed to the XbmcStreamDetails mapper with the parser still on it.
      instance.streamDetails = startdetailsMapping.parse(jsonParser);
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("titleWithoutArticle".equals(fieldName)) {
      instance.titleWithoutArticle = jsonParser.getValueAsString(null);
    } else if ("year".equals(fieldName)) {
      instance.year = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(Movie object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // writeDate is called without a null check and receives the key name, so the converter alone
    // decides what a null dateAdded writes.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.writeDate(object.dateAdded,"dateadded", jsonGenerator);

    String lfanart = object.fanart;
    if (lfanart != null) {
      jsonGenerator.writeFieldName("fanart");
      jsonGenerator.writeString(lfanart);
    }

    String lfile = object.file;
    if (lfile != null) {
      jsonGenerator.writeFieldName("file");
      jsonGenerator.writeString(lfile);
    }

    // Booleans and numbers have no null state, so they are written unconditionally.
    boolean lfourheadUpdate = object.fourheadUpdate;
    jsonGenerator.writeFieldName("fourheadUpdate");
    jsonGenerator.writeBoolean(lfourheadUpdate);

    String limdbId = object.imdbId;
    if (limdbId != null) {
      jsonGenerator.writeFieldName("idimdb");
      jsonGenerator.writeString(limdbId);
    }

    Integer ltmdbId = object.tmdbId;
    if (ltmdbId != null) {
      // Unboxing first selects the int overload of writeNumber.
      int ltotmdbId = ltmdbId;
      jsonGenerator.writeFieldName("idtmdb");
      jsonGenerator.writeNumber(ltotmdbId);
    }

    int lxbmcId = object.xbmcId;
    jsonGenerator.writeFieldName("idxbmc");
    jsonGenerator.writeNumber(lxbmcId);

    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.writeDate(object.lastPlayed,"lastplayed", jsonGenerator);

    String loriginalTitle = object.originalTitle;
    if (loriginalTitle != null) {
      jsonGenerator.writeFieldName("originaltitle");
      jsonGenerator.writeString(loriginalTitle);
    }

    String loriginalTitleWithoutArticle = object.originalTitleWithoutArticle;
    if (loriginalTitleWithoutArticle != null) {
      jsonGenerator.writeFieldName("originaltitleWithoutArticle");
      jsonGenerator.writeString(loriginalTitleWithoutArticle);
    }

    int lplayCount = object.playCount;
    jsonGenerator.writeFieldName("playcount");
    jsonGenerator.writeNumber(lplayCount);

    double lrating = object.rating;
    jsonGenerator.writeFieldName("rating");
    jsonGenerator.writeNumber(lrating);

    int lresumePosition = object.resumePosition;
    jsonGenerator.writeFieldName("resumePosition");
    jsonGenerator.writeNumber(lresumePosition);

    int lresumeTotal = object.resumeTotal;
    jsonGenerator.writeFieldName("resumeTotal");
    jsonGenerator.writeNumber(lresumeTotal);

    int lruntime = object.runtime;
    jsonGenerator.writeFieldName("runtime");
    jsonGenerator.writeNumber(lruntime);

    String lsearchIndex = object.searchIndex;
    if (lsearchIndex != null) {
      jsonGenerator.writeFieldName("searchIndex");
      jsonGenerator.writeString(lsearchIndex);
    }

    // The key is written here, and passing true makes the nested mapper open and close its own
    // object.
    if (object.streamDetails != null) {
      jsonGenerator.writeFieldName("streamDetails");
      startdetailsMapping.serialize(object.streamDetails, jsonGenerator, true);
    }

    String lthumbnail = object.thumbnail;
    if (lthumbnail != null) {
      jsonGenerator.writeFieldName("thumbnail");
      jsonGenerator.writeString(lthumbnail);
    }

    String ltitle = object.title;
    if (ltitle != null) {
      jsonGenerator.writeFieldName("title");
      jsonGenerator.writeString(ltitle);
    }

    String ltitleWithoutArticle = object.titleWithoutArticle;
    if (ltitleWithoutArticle != null) {
      jsonGenerator.writeFieldName("titleWithoutArticle");
      jsonGenerator.writeString(ltitleWithoutArticle);
    }

    // Like every int field, year is written even when it is 0, so parsing it back always sets the
    // field.
    int lyear = object.year;
    jsonGenerator.writeFieldName("year");
    jsonGenerator.writeNumber(lyear);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
