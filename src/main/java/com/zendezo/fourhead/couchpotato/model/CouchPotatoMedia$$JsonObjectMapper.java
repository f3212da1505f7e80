package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * Maps CouchPotatoMedia to and from JSON; the nested info and library mappers are looked up once,
 * when the class loads.
 */
public final class CouchPotatoMedia$$JsonObjectMapper extends JsonMapper<CouchPotatoMedia> {
  private static final JsonMapper<CouchPotatoMovieInfo> COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMOVIEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(CouchPotatoMovieInfo.class);
  private static final JsonMapper<CouchPotatoMedia.Library> COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMEDIA_LIBRARY__JSONOBJECTMAPPER = LoganSquare.mapperFor(CouchPotatoMedia.Library.class);

  @Override
  public CouchPotatoMedia parse(g_2 jsonParser) throws f_2 {
    CouchPotatoMedia instance = new CouchPotatoMedia();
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
      // parseField ignores names it does not list, and the following call runs after every field,
      // known or not.
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override
  public void parseField(CouchPotatoMedia instance, String fieldName, g_2 jsonParser) throws f_2 {
    if ("info".equals(fieldName)) {
      instance.info = COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMOVIEINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("library".equals(fieldName)) {
      instance.library = COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMEDIA_LIBRARY__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("status".equals(fieldName)) {
      // status stays null when the value is missing.
      instance.status = jsonParser.r(null);
    }
  }

  @Override
  public void serialize(CouchPotatoMedia object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When writeStartAndEnd is false, only the fields are written, inside whatever the caller
    // wraps them in.
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    // Null fields are left out rather than written as JSON null.
    if (object.info != null) {
      jsonGenerator.d("info");
      COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMOVIEINFO__JSONOBJECTMAPPER.serialize(object.info, jsonGenerator, true);
    }
    if (object.library != null) {
      jsonGenerator.d("library");
      COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMEDIA_LIBRARY__JSONOBJECTMAPPER.serialize(object.library, jsonGenerator, true);
    }
    if (object.status != null) {
      jsonGenerator.d("status");
      jsonGenerator.l(object.status);
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
