/*
 * Reads and writes CouchPotatoMedia.Library objects, whose only mapped field is info. The parse
 * loop and the skipping of non-object input follow the same steps as the CouchPotatoMedia mapper.
 */
package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class CouchPotatoMedia$Library$$JsonObjectMapper extends JsonMapper<CouchPotatoMedia.Library> {
  private static final JsonMapper<CouchPotatoMovieInfo> COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMOVIEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(CouchPotatoMovieInfo.class);

  @Override
  public CouchPotatoMedia.Library parse(JsonParser jsonParser) throws IOException {
    CouchPotatoMedia.Library instance = new CouchPotatoMedia.Library();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Loops until the matching END_OBJECT. Nested objects are consumed by parseField or by
    // skipChildren, so their own END_OBJECT tokens never end this loop.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(CouchPotatoMedia.Library instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Every key other than info is ignored here, and the parse loop skips its value.
    if ("info".equals(fieldName)) {
      instance.info = COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMOVIEINFO__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(CouchPotatoMedia.Library object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null info leaves the object empty, giving {} when writeStartAndEnd is true.
    if (object.info != null) {
      jsonGenerator.writeFieldName("info");
      COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOMOVIEINFO__JSONOBJECTMAPPER.serialize(object.info, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
