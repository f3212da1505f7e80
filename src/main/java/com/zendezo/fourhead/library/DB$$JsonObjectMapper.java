package com.zendezo.fourhead.library;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class DB$$JsonObjectMapper extends JsonMapper<DB> {
  @Override
  public DB parse(g_2 jp) throws f_2 {
    DB instance = new DB();
    if (jp.d() == null) {
      jp.t();
    }
    // Input that is not positioned on an object yields null, not a DB, so callers must check for
    // null.
    if (jp.d() != j.START_OBJECT) {
      jp.u();
      return null;
    }
    while (jp.t() != j.END_OBJECT) {
      String fieldName = jp.c();
      jp.t();
      parseField(instance, fieldName, jp);
      jp.u();
    }
    return instance;
  }

  @Override
  public void parseField(DB instance, String fieldName, g_2 jp) throws f_2 {
    // Any other key is ignored, so a missing "version" key leaves the field at 0.
    if ("version".equals(fieldName)) {
      instance.version = jp.n();
    }
  }

  @Override
  public void serialize(DB object, d_2 generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.k();
    }

    int version = object.version;
    generator.d("version");
    generator.h(version);

    if (writeStartAndEnd) {
      generator.c();
    }
  }
}
