package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * Reads and writes only the iso_639_1 and name keys. Values of any other key leave the instance
 * unchanged.
 */
public final class SpokenLanguage$$JsonObjectMapper extends JsonMapper<SpokenLanguage> {
  @Override
  public SpokenLanguage parse(g_2 jsonParser) throws IOException {
    SpokenLanguage instance = new SpokenLanguage();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Anything other than START_OBJECT yields null, not an empty instance.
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
  public void parseField(SpokenLanguage instance, String fieldName, g_2 jsonParser) throws IOException {
    if ("iso_639_1".equals(fieldName)) {
      instance.isoCode = jsonParser.r(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.r(null);
    }
  }

  @Override
  public void serialize(SpokenLanguage object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false only the key/value pairs are written, so a caller can place them
    // inside an object it opened itself.
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    // Null fields are left out, so reading the output back gives null again.
    if (object.isoCode != null) {
      jsonGenerator.d("iso_639_1");
      jsonGenerator.l(object.isoCode);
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
