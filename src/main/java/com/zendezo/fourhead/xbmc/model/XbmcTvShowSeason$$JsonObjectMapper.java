package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class XbmcTvShowSeason$$JsonObjectMapper extends JsonMapper<XbmcTvShowSeason> {
  @Override
  public XbmcTvShowSeason parse(g_2 jsonParser) throws f_2 {
    XbmcTvShowSeason instance = new XbmcTvShowSeason();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Input that is not an object gives null rather than an empty season.
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    // Reads the object's fields one by one until its end
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  /**
   * Unknown keys are ignored. When a key is absent, its int keeps 0 and its string keeps null.
   */
  @Override
  public void parseField(XbmcTvShowSeason instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("episode".equals(fieldName)) {
      instance.episode = jsonParser.n();
    } else if ("fanart".equals(fieldName)) {
      instance.fanart = jsonParser.r(null);
    } else if ("label".equals(fieldName)) {
      instance.label = jsonParser.r(null);
    } else if ("playcount".equals(fieldName)) {
      instance.playCount = jsonParser.n();
    } else if ("season".equals(fieldName)) {
      instance.season = jsonParser.n();
    } else if ("seasonid".equals(fieldName)) {
      instance.seasonId = jsonParser.n();
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.r(null);
    } else if ("watchedepisodes".equals(fieldName)) {
      instance.watchedEpisodes = jsonParser.n();
    }
  }

  @Override
  public void serialize(XbmcTvShowSeason object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, only the fields are written, for a caller that handles the enclosing object.
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    // Ints are always written, zeros included. fanart, label and thumbnail are left out when null.
    jsonGenerator.d("episode");
    jsonGenerator.h(object.episode);
    if (object.fanart != null) {
      jsonGenerator.d("fanart");
      jsonGenerator.l(object.fanart);
    }
    if (object.label != null) {
      jsonGenerator.d("label");
      jsonGenerator.l(object.label);
    }
    jsonGenerator.d("playcount");
    jsonGenerator.h(object.playCount);
    jsonGenerator.d("season");
    jsonGenerator.h(object.season);
    jsonGenerator.d("seasonid");
    jsonGenerator.h(object.seasonId);
    if (object.thumbnail != null) {
      jsonGenerator.d("thumbnail");
      jsonGenerator.l(object.thumbnail);
    }
    jsonGenerator.d("watchedepisodes");
    jsonGenerator.h(object.watchedEpisodes);
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
