package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class GetPropertiesResponse$Version$$JsonObjectMapper extends JsonMapper<GetPropertiesResponse.Version> {
  @Override
  public GetPropertiesResponse.Version parse(g_2 jsonParser) throws f_2 {
    GetPropertiesResponse.Version instance = new GetPropertiesResponse.Version();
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

  /**
   * major and minor stay 0 when absent because they are ints, while revision and tag stay null.
   * Unknown members are ignored.
   */
  @Override public void parseField(GetPropertiesResponse.Version instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("major".equals(fieldName)) {
      instance.major = jsonParser.n();
      return;
    }
    if ("minor".equals(fieldName)) {
      instance.minor = jsonParser.n();
      return;
    }
    if ("revision".equals(fieldName)) {
      instance.revision = jsonParser.r(null);
      return;
    }
    if ("tag".equals(fieldName)) {
      instance.tag = jsonParser.r(null);
      return;
    }
  }

  @Override public void serialize(GetPropertiesResponse.Version object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    // major and minor are always written. A Version parsed without them therefore writes back as 0
    // and 0.
    jsonGenerator.d("major");
    jsonGenerator.h(object.major);

    jsonGenerator.d("minor");
    jsonGenerator.h(object.minor);

    // Null strings are omitted rather than written as JSON null.
    if (object.revision != null) {
      jsonGenerator.d("revision");
      jsonGenerator.l(object.revision);
    }

    if (object.tag != null) {
      jsonGenerator.d("tag");
      jsonGenerator.l(object.tag);
    }

    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
