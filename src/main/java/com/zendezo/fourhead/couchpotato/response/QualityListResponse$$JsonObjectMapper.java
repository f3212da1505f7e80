/*
 * Converts the CouchPotato quality list to and from JSON with a streaming parser and generator.
 * parse reads the top-level object key by key, and parseField keeps only the "list" key, storing
 * it in qualities. The CouchPotatoQuality mapper handles each element in both directions.
 * serialize writes qualities back under the key "list".
 */
package com.zendezo.fourhead.couchpotato.response;

import com.zendezo.fourhead.couchpotato.model.CouchPotatoQuality;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class QualityListResponse$$JsonObjectMapper extends JsonMapper<QualityListResponse> {
  /**
   * The element mapper is fetched once for the class and reused for all elements.
   */
  private static final JsonMapper<CouchPotatoQuality> COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOQUALITY__JSONOBJECTMAPPER = LoganSquare.mapperFor(CouchPotatoQuality.class);

  @Override
  public QualityListResponse parse(JsonParser jsonParser) throws IOException {
    QualityListResponse instance = new QualityListResponse();
    // Advances an unstarted parser so its current token is the opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object top-level value makes parse return null. Callers get no instance at all, not an
    // empty one.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // parseField reads the value, so the parser must sit on the value, not on the key.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested values left unread, such as an unknown key holding an object. A consumed
      // "list" array ends on END_ARRAY, where skipping is a no-op.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(QualityListResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("list".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<CouchPotatoQuality> collection = new ArrayList<CouchPotatoQuality>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A null element becomes a null entry, because the quality mapper returns null for any
          // non-object token.
          collection.add(COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOQUALITY__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.qualities = collection;
      } else {
        // Any non-array "list" value, including null, leaves qualities null.
        instance.qualities = null;
      }
    }
  }

  @Override
  public void serialize(QualityListResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.qualities != null) {
      jsonGenerator.writeFieldName("list");
      jsonGenerator.writeStartArray();
      for (CouchPotatoQuality element : object.qualities) {
        // Null qualities are left out of the written array, so a read-then-write round trip can
        // shrink the list.
        if (element != null) {
          COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOQUALITY__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
