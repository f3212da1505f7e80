package com.zendezo.fourhead.library.model;

import com.zendezo.fourhead.xbmc.model.XbmcStreamDetails;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import app.adapter.EpochDateConverter;
import d.d.a.a.f_2;

import java.io.IOException;

/**
 * Mapper for Movie. Unknown keys are ignored. Keys are matched and written in alphabetical order,
 * and that order does not affect parsing.
 */
public final class Movie$$JsonObjectMapper extends JsonMapper<Movie> {
  /**
   * One converter instance serves both dateadded and lastplayed.
   */
  public static final EpochDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER = new EpochDateConverter();
  private static final JsonMapper<XbmcStreamDetails> startdetailsMapping = LoganSquare.mapperFor(XbmcStreamDetails.class);

  @Override
  public Movie parse(JsonParser jsonParser) throws f_2 {
    Movie instance = new Movie();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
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
  public void parseField(Movie instance, String fieldName, JsonParser jsonParser) throws
      f_2 {
    if ("dateadded".equals(fieldName)) {
      instance.dateAdded = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("fanart".equals(fieldName)) {
      instance.fanart = jsonParser.r(null);
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.r(null);
    } else if ("fourheadUpdate".equals(fieldName)) {
      instance.fourheadUpdate = jsonParser.j();
    } else if ("idimdb".equals(fieldName)) {
      // Goes through setImdbId, so ids read from JSON are filtered the same way as ids set in
      // code.
      instance.setImdbId(jsonParser.r(null));
    } else if ("idtmdb".equals(fieldName)) {
      // Only this integer checks for JSON null first, so null stays null. The other int fields are
      // read directly.
      instance.tmdbId = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.n() : null;
    } else if ("idxbmc".equals(fieldName)) {
      instance.xbmcId = jsonParser.n();
    } else if ("lastplayed".equals(fieldName)) {
      instance.lastPlayed = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.parse(jsonParser);
    } else if ("originaltitle".equals(fieldName)) {
      instance.originalTitle = jsonParser.r(null);
    } else if ("originaltitleWithoutArticle".equals(fieldName)) {
      instance.originalTitleWithoutArticle = jsonParser.r(null);
    } else if ("playcount".equals(fieldName)) {
      instance.playCount = jsonParser.n();
    } else if ("rating".equals(fieldName)) {
      instance.rating = jsonParser.l();
    } else if ("resumePosition".equals(fieldName)) {
      instance.resumePosition = jsonParser.n();
    } else if ("resumeTotal".equals(fieldName)) {
      instance.resumeTotal = jsonParser.n();
    } else if ("runtime".equals(fieldName)) {
      instance.runtime = jsonParser.n();
    } else if ("searchIndex".equals(fieldName)) {
      instance.searchIndex = jsonParser.r(null);
    } else if ("streamDetails".equals(fieldName)) {
      // The nested mapper returns null for a value that is not an object, leaving streamDetails
      // null.
      instance.streamDetails = startdetailsMapping.parse(jsonParser);
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.r(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.r(null);
    } else if ("titleWithoutArticle".equals(fieldName)) {
      instance.titleWithoutArticle = jsonParser.r(null);
    } else if ("year".equals(fieldName)) {
      instance.year = jsonParser.n();
    }
  }

  @Override
  public void serialize(Movie object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    // The converter receives the key and writes the date itself. There is no null check here,
    // unlike the string fields.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.writeDate(object.dateAdded,"dateadded", jsonGenerator);

    String lfanart = object.fanart;
    if (lfanart != null) {
      jsonGenerator.d("fanart");
      jsonGenerator.l(lfanart);
    }

    String lfile = object.file;
    if (lfile != null) {
      jsonGenerator.d("file");
      jsonGenerator.l(lfile);
    }

    // Primitive fields are always written, so false and 0 defaults appear in the output.
    boolean lfourheadUpdate = object.fourheadUpdate;
    jsonGenerator.d("fourheadUpdate");
    jsonGenerator.a(lfourheadUpdate);

    String limdbId = object.imdbId;
    if (limdbId != null) {
      jsonGenerator.d("idimdb");
      jsonGenerator.l(limdbId);
    }

    // idtmdb is written only when present, so a null tmdbId survives a round trip as null.
    Integer ltmdbId = object.tmdbId;
    if (ltmdbId != null) {
      int ltotmdbId = ltmdbId;
      jsonGenerator.d("idtmdb");
      jsonGenerator.h(ltotmdbId);
    }

    int lxbmcId = object.xbmcId;
    jsonGenerator.d("idxbmc");
    jsonGenerator.h(lxbmcId);

    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_DATETIMELONGCONVERTER.writeDate(object.lastPlayed,"lastplayed", jsonGenerator);

    String loriginalTitle = object.originalTitle;
    if (loriginalTitle != null) {
      jsonGenerator.d("originaltitle");
      jsonGenerator.l(loriginalTitle);
    }

    String loriginalTitleWithoutArticle = object.originalTitleWithoutArticle;
    if (loriginalTitleWithoutArticle != null) {
      jsonGenerator.d("originaltitleWithoutArticle");
      jsonGenerator.l(loriginalTitleWithoutArticle);
    }

    int lplayCount = object.playCount;
    jsonGenerator.d("playcount");
    jsonGenerator.h(lplayCount);

    double lrating = object.rating;
    jsonGenerator.d("rating");
    jsonGenerator.f(lrating);

    int lresumePosition = object.resumePosition;
    jsonGenerator.d("resumePosition");
    jsonGenerator.h(lresumePosition);

    int lresumeTotal = object.resumeTotal;
    jsonGenerator.d("resumeTotal");
    jsonGenerator.h(lresumeTotal);

    int lruntime = object.runtime;
    jsonGenerator.d("runtime");
    jsonGenerator.h(lruntime);

    String lsearchIndex = object.searchIndex;
    if (lsearchIndex != null) {
      jsonGenerator.d("searchIndex");
      jsonGenerator.l(lsearchIndex);
    }

    // Written as a nested object with its own braces, and skipped when null.
    if (object.streamDetails != null) {
      jsonGenerator.d("streamDetails");
      startdetailsMapping.serialize(object.streamDetails, jsonGenerator, true);
    }

    String lthumbnail = object.thumbnail;
    if (lthumbnail != null) {
      jsonGenerator.d("thumbnail");
      jsonGenerator.l(lthumbnail);
    }

    String ltitle = object.title;
    if (ltitle != null) {
      jsonGenerator.d("title");
      jsonGenerator.l(ltitle);
    }

    String ltitleWithoutArticle = object.titleWithoutArticle;
    if (ltitleWithoutArticle != null) {
      jsonGenerator.d("titleWithoutArticle");
      jsonGenerator.l(ltitleWithoutArticle);
    }

    int lyear = object.year;
    jsonGenerator.d("year");
    jsonGenerator.h(lyear);
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
