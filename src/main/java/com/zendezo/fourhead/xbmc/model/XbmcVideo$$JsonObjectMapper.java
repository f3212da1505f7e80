package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class XbmcVideo$$JsonObjectMapper extends JsonMapper<XbmcVideo> {
  @Override
  public XbmcVideo parse(g_2 jsonParser) throws f_2 {
    XbmcVideo instance = new XbmcVideo();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Input that is not an object gives null, not a zeroed video.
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

  @Override
  public void parseField(XbmcVideo instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("aspect".equals(fieldName)) {
      // Narrowed to float, so digits beyond float precision are dropped.
      instance.aspect = (float) jsonParser.l();
    } else if ("codec".equals(fieldName)) {
      instance.codec = jsonParser.r(null);
    } else if ("duration".equals(fieldName)) {
      instance.duration = jsonParser.n();
    } else if ("height".equals(fieldName)) {
      instance.height = jsonParser.n();
    } else if ("width".equals(fieldName)) {
      instance.width = jsonParser.n();
    }
  }

  @Override
  public void serialize(XbmcVideo object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, only the fields are written, for a caller that opened the object.
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    // aspect and the ints are always written, even at 0. Only codec is skipped when null.
    jsonGenerator.d("aspect");
    jsonGenerator.g(object.aspect);
    if (object.codec != null) {
      jsonGenerator.d("codec");
      jsonGenerator.l(object.codec);
    }
    jsonGenerator.d("duration");
    jsonGenerator.h(object.duration);
    jsonGenerator.d("height");
    jsonGenerator.h(object.height);
    jsonGenerator.d("width");
    jsonGenerator.h(object.width);
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
