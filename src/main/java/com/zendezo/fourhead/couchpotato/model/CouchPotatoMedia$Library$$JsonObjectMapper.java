package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * Maps the library wrapper, whose only field is a nested info object.
 */
public final class CouchPotatoMedia$Library$$JsonObjectMapper extends JsonMapper<CouchPotatoMedia.Library> {
  private static final JsonMapper<CouchPotatoMovieInfo> COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMOVIEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(CouchPotatoMovieInfo.class);

  @Override
  public CouchPotatoMedia.Library parse(g_2 jsonParser) throws f_2 {
    CouchPotatoMedia.Library instance = new CouchPotatoMedia.Library();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Input that is not a JSON object gives null, not an empty Library.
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
  public void parseField(CouchPotatoMedia.Library instance, String fieldName, g_2 jsonParser) throws f_2 {
    // Every key except info is ignored.
    if ("info".equals(fieldName)) {
      instance.info = COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMOVIEINFO__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(CouchPotatoMedia.Library object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    // With info null, nothing is written between the start and end calls.
    if (object.info != null) {
      jsonGenerator.d("info");
      COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMOVIEINFO__JSONOBJECTMAPPER.serialize(object.info, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
