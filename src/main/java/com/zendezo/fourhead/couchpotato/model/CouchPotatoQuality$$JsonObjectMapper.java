package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class CouchPotatoQuality$$JsonObjectMapper extends JsonMapper<CouchPotatoQuality> {

  @Override
  public CouchPotatoQuality parse(g_2 jsonParser) {
    CouchPotatoQuality instance = new CouchPotatoQuality();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Input that is not a JSON object gives null, not an empty instance.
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
  public void parseField(CouchPotatoQuality instance, String fieldName, g_2 jsonParser) {
    if ("identifier".equals(fieldName)) {
      instance.identifier = jsonParser.r(null);
    } else if ("label".equals(fieldName)) {
      instance.label = jsonParser.r(null);
    }
  }

  @Override
  public void serialize(CouchPotatoQuality object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    // Null fields are left out rather than written as JSON null.
    if (object.identifier != null) {
      jsonGenerator.d("identifier");
      jsonGenerator.l(object.identifier);
    }
    if (object.label != null) {
      jsonGenerator.d("label");
      jsonGenerator.l(object.label);
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
