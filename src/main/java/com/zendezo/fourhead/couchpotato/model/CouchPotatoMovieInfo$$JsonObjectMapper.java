package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Maps CouchPotatoMovieInfo; JSON keys tmdb_id, via_imdb and via_tmdb map to the camel-case
 * fields.
 */
public final class CouchPotatoMovieInfo$$JsonObjectMapper extends JsonMapper<CouchPotatoMovieInfo> {

  @Override
  public CouchPotatoMovieInfo parse(g_2 jsonParser) throws f_2 {
    CouchPotatoMovieInfo instance = new CouchPotatoMovieInfo();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override
  public void parseField(CouchPotatoMovieInfo instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("imdb".equals(fieldName)) {
      instance.imdb = jsonParser.r(null);
    } else if ("titles".equals(fieldName)) {
      // Any value other than an array, JSON null included, sets titles to null rather than to an
      // empty array.
      if (jsonParser.d() == j.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.t() != j.END_ARRAY) {
          collection1.add(jsonParser.r(null));
        }
        instance.titles = collection1.toArray(new String[collection1.size()]);
      } else {
        instance.titles = null;
      }
    } else if ("tmdb_id".equals(fieldName)) {
      // JSON null becomes a null Integer instead of going through the numeric read.
      instance.tmdbId = jsonParser.d() != j.VALUE_NULL ? jsonParser.n() : null;
    } else if ("via_imdb".equals(fieldName)) {
      // The via flags are primitives, so they get no JSON null check, unlike tmdb_id and year.
      instance.viaImdb = jsonParser.j();
    } else if ("via_tmdb".equals(fieldName)) {
      instance.viaTmdb = jsonParser.j();
    } else if ("year".equals(fieldName)) {
      instance.year = jsonParser.d() != j.VALUE_NULL ? jsonParser.n() : null;
    }
  }

  @Override
  public void serialize(CouchPotatoMovieInfo object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    if (object.imdb != null) {
      jsonGenerator.d("imdb");
      jsonGenerator.l(object.imdb);
    }
    if (object.titles != null) {
      jsonGenerator.d("titles");
      jsonGenerator.j();
      // Null titles are skipped, so ["a", null, "b"] is written as ["a", "b"] and the positions
      // shift when it is read back.
      for (String lightweightClass : object.titles) {
        if (lightweightClass != null) {
          jsonGenerator.l(lightweightClass);
        }
      }
      jsonGenerator.b();
    }
    if (object.tmdbId != null) {
      jsonGenerator.d("tmdb_id");
      jsonGenerator.h(object.tmdbId.intValue());
    }
    // via_imdb and via_tmdb are always written, even when false, because primitives cannot be
    // absent.
    jsonGenerator.d("via_imdb");
    jsonGenerator.a(object.viaImdb);
    jsonGenerator.d("via_tmdb");
    jsonGenerator.a(object.viaTmdb);
    if (object.year != null) {
      jsonGenerator.d("year");
      jsonGenerator.h(object.year.intValue());
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
