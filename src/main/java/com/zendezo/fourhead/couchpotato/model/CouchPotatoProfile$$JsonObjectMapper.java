package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps CouchPotatoProfile; "_id" in JSON maps to the id field.
 */
public final class CouchPotatoProfile$$JsonObjectMapper extends JsonMapper<CouchPotatoProfile> {

  @Override
  public CouchPotatoProfile parse(g_2 jsonParser) throws f_2 {
    CouchPotatoProfile instance = new CouchPotatoProfile();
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
  public void parseField(CouchPotatoProfile instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("core".equals(fieldName)) {
      // core, hide and order check for JSON null first, so a null value stays distinct from false
      // or 0.
      instance.core = jsonParser.d() != j.VALUE_NULL ? jsonParser.j() : null;
    } else if ("hide".equals(fieldName)) {
      instance.hide = jsonParser.d() != j.VALUE_NULL ? jsonParser.j() : null;
    } else if ("_id".equals(fieldName)) {
      instance.id = jsonParser.r(null);
    } else if ("label".equals(fieldName)) {
      instance.label = jsonParser.r(null);
    } else if ("order".equals(fieldName)) {
      instance.order = jsonParser.d() != j.VALUE_NULL ? jsonParser.n() : null;
    } else if ("qualities".equals(fieldName)) {
      // Any value other than an array sets qualities to null, not to an empty list.
      if (jsonParser.d() == j.START_ARRAY) {
        List<String> collection1 = new ArrayList<String>();
        while (jsonParser.t() != j.END_ARRAY) {
          collection1.add(jsonParser.r(null));
        }
        instance.qualities = collection1;
      } else {
        instance.qualities = null;
      }
    }
  }

  @Override
  public void serialize(CouchPotatoProfile object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    if (object.core != null) {
      jsonGenerator.d("core");
      jsonGenerator.a(object.core.booleanValue());
    }
    if (object.hide != null) {
      jsonGenerator.d("hide");
      jsonGenerator.a(object.hide.booleanValue());
    }
    if (object.id != null) {
      jsonGenerator.d("_id");
      jsonGenerator.l(object.id);
    }
    if (object.label != null) {
      jsonGenerator.d("label");
      jsonGenerator.l(object.label);
    }
    if (object.order != null) {
      jsonGenerator.d("order");
      jsonGenerator.h(object.order.intValue());
    }
    List<String> lists = object.qualities;
    if (lists != null) {
      jsonGenerator.d("qualities");
      jsonGenerator.j();
      // Null entries are dropped, so ["a", null] is written as ["a"].
      for (String lists1 : lists) {
        if (lists1 != null) {
          jsonGenerator.l(lists1);
        }
      }
      jsonGenerator.b();
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
