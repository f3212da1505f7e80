/*
 * Converts CouchPotatoMedia to and from JSON with Jackson streaming. parse walks the fields of one
 * object and hands each to parseField, which fills status directly and passes info and library to
 * the mappers held in the two static fields. serialize writes the fields back and leaves out any
 * field that is null.
 */
package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class CouchPotatoMedia$$JsonObjectMapper extends JsonMapper<CouchPotatoMedia> {
  /**
   * These mappers are looked up from LoganSquare once, when the class loads, and reused for every
   * nested info and library object.
   */
  private static final JsonMapper<CouchPotatoMovieInfo> COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMOVIEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(CouchPotatoMovieInfo.class);
  private static final JsonMapper<CouchPotatoMedia.Library> COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMEDIA_LIBRARY__JSONOBJECTMAPPER = LoganSquare.mapperFor(CouchPotatoMedia.Library.class);

  @Override
  public CouchPotatoMedia parse(JsonParser jsonParser) throws IOException {
    CouchPotatoMedia instance = new CouchPotatoMedia();
    // A fresh parser has no current token yet, so it is advanced once onto the first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as null or an array, is skipped as a whole and parsed to
    // null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField, skipChildren moves past any object or array value it did not consume,
      // such as an unknown field holding an object. This lets the loop resume at the next field
      // name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(CouchPotatoMedia instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("info".equals(fieldName)) {
      instance.info = COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMOVIEINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("library".equals(fieldName)) {
      instance.library = COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMEDIA_LIBRARY__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("status".equals(fieldName)) {
      instance.status = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(CouchPotatoMedia object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.info != null) {
      jsonGenerator.writeFieldName("info");
      COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMOVIEINFO__JSONOBJECTMAPPER.serialize(object.info, jsonGenerator, true);
    }
    if (object.library != null) {
      jsonGenerator.writeFieldName("library");
      COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMEDIA_LIBRARY__JSONOBJECTMAPPER.serialize(object.library, jsonGenerator, true);
    }
    if (object.status != null) {
      jsonGenerator.writeFieldName("status");
      jsonGenerator.writeString(object.status);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
