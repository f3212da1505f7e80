package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * Reads one audio stream object. Keys other than the six listed are ignored and not passed on.
 */
public final class GetPlayerPropertiesResponse$AudioStream$$JsonObjectMapper extends JsonMapper<GetPlayerPropertiesResponse.AudioStream> {

  @Override
  public GetPlayerPropertiesResponse.AudioStream parse(g_2 jsonParser) throws f_2 {
    GetPlayerPropertiesResponse.AudioStream instance = new GetPlayerPropertiesResponse.AudioStream();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Returns null for a non-object value, so a list built from these can hold null entries.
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
  public void parseField(GetPlayerPropertiesResponse.AudioStream instance, String fieldName, g_2 jsonParser) throws f_2 {
    // An absent bitrate, channels or index stays 0 and cannot be told apart from a real 0.
    if ("bitrate".equals(fieldName)) {
      instance.bitrate = jsonParser.n();
    } else if ("channels".equals(fieldName)) {
      instance.channels = jsonParser.n();
    } else if ("codec".equals(fieldName)) {
      instance.codec = jsonParser.r(null);
    } else if ("index".equals(fieldName)) {
      instance.index = jsonParser.n();
    } else if ("language".equals(fieldName)) {
      instance.language = jsonParser.r(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.r(null);
    }
  }

  @Override
  public void serialize(GetPlayerPropertiesResponse.AudioStream object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    // The ints are always written, even when 0. Codec, language and name are left out when null,
    // so a missing key stays missing after a round trip.
    jsonGenerator.d("bitrate");
    jsonGenerator.h(object.bitrate);
    jsonGenerator.d("channels");
    jsonGenerator.h(object.channels);
    if (object.codec != null) {
      jsonGenerator.d("codec");
      jsonGenerator.l(object.codec);
    }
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
