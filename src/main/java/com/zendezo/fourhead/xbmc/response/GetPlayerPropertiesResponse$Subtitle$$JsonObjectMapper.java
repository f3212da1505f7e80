package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * Reads one subtitle object. Only index, language and name are read, and other keys are dropped.
 */
public final class GetPlayerPropertiesResponse$Subtitle$$JsonObjectMapper extends JsonMapper<GetPlayerPropertiesResponse.Subtitle> {

  @Override
  public GetPlayerPropertiesResponse.Subtitle parse(g_2 jsonParser) throws f_2 {
    GetPlayerPropertiesResponse.Subtitle instance = new GetPlayerPropertiesResponse.Subtitle();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // A non-object value yields null, and list parsing in the PlayerProperties mapper still adds
    // that null as an entry.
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
  public void parseField(GetPlayerPropertiesResponse.Subtitle instance, String fieldName, g_2 jsonParser) throws f_2 {
    // A missing index stays 0, the same as a real index 0.
    if ("index".equals(fieldName)) {
      instance.index = jsonParser.n();
    } else if ("language".equals(fieldName)) {
      instance.language = jsonParser.r(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.r(null);
    }
  }

  @Override
  public void serialize(GetPlayerPropertiesResponse.Subtitle object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    // index is always written. Language and name are written only when non-null.
    jsonGenerator.d("index");
    jsonGenerator.h(object.index);
    if (object.language != null) {
      jsonGenerator.d("language");
      jsonGenerator.l(object.language);
    }
    if (object.name != null) {
      jsonGenerator.d("name");
      jsonGenerator.l(object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
