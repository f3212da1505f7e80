/*
 * Turns a JSON object into an UpdaterInfoResponse and back, handling only the "version" key and
 * passing its nested object to the Version mapper kept in a static field. parse walks the keys and
 * lets parseField fill the instance; serialize writes the key only when version is set.
 */
package com.zendezo.fourhead.couchpotato.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UpdaterInfoResponse$$JsonObjectMapper extends JsonMapper<UpdaterInfoResponse> {
  /**
   * Fetched from LoganSquare once at class load and shared by parseField and serialize.
   */
  private static final JsonMapper<UpdaterInfoResponse.Version> COM_ALLO_FOURHEAD_COUCHPOTATO_RESPONSE_UPDATERINFORESPONSE_VERSION__JSONOBJECTMAPPER = LoganSquare.mapperFor(UpdaterInfoResponse.Version.class);

  @Override
  public UpdaterInfoResponse parse(JsonParser jsonParser) throws IOException {
    UpdaterInfoResponse instance = new UpdaterInfoResponse();
    // A fresh parser has no current token yet, so it is advanced once onto the first value.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or an array is skipped whole and returns null, not an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value parseField left unread, such as an object under an unknown key, so
      // the loop resumes at the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(UpdaterInfoResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("version".equals(fieldName)) {
      instance.version = COM_ALLO_FOURHEAD_COUCHPOTATO_RESPONSE_UPDATERINFORESPONSE_VERSION__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(UpdaterInfoResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.version != null) {
      jsonGenerator.writeFieldName("version");
      COM_ALLO_FOURHEAD_COUCHPOTATO_RESPONSE_UPDATERINFORESPONSE_VERSION__JSONOBJECTMAPPER.serialize(object.version, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
