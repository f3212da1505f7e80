package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class TvShowGenre$$JsonObjectMapper extends JsonMapper<TvShowGenre> {
  @Override
  public TvShowGenre parse(g_2 jsonParser) throws f_2 {
    TvShowGenre instance = new TvShowGenre();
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
  public void parseField(TvShowGenre instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("name".equals(fieldName)) {
      instance.name = jsonParser.r(null);
    } else if ("tvShows".equals(fieldName)) {
      if (jsonParser.d() == j.START_ARRAY) {
        HashSet<Integer> tvShows = new HashSet<Integer>();
        while (jsonParser.t() != j.END_ARRAY) {
          Integer tvShowId;
          
          // A JSON null element is added as a null member. serialize skips it, so it is lost on
          // the next write.
          tvShowId = jsonParser.d() == j.VALUE_NULL ? null : jsonParser.n();
          
          tvShows.add(tvShowId);
        }
        // The HashSet drops duplicates; for example, [3, 3, 5] parses to {3, 5}.
        instance.setTvShows(tvShows);
      } else {
        // Non-array input, including JSON null, gives an empty set rather than null.
        instance.setTvShows(null);
      }
    }
  }

  @Override
  public void serialize(TvShowGenre object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    String name = object.name;
    if (name != null) {
      jsonGenerator.d("name");
      jsonGenerator.l(name);
    }
    Set<Integer> tvShows = object.tvShows;
    if (tvShows != null) {
      jsonGenerator.d("tvShows");
      jsonGenerator.j();
      // Output order follows the HashSet iteration, not the original input order.
      Iterator<Integer> tvShowIterator = tvShows.iterator();
      while (tvShowIterator.hasNext()) {
        Integer tvShowId = tvShowIterator.next();
        if (tvShowId != null) {
          jsonGenerator.h(tvShowId.intValue());
        }
      }
      jsonGenerator.b();
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
