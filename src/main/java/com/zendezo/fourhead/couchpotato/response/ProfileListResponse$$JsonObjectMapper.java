/*
 * Converts the CouchPotato quality-profile list to and from JSON with a streaming parser. parse
 * walks the top-level object, passing each value to parseField, which reads only the "list" key
 * into the profiles field. Every profile object is parsed and written by the CouchPotatoProfile
 * mapper. serialize writes the field back under "list" rather than its Java name.
 */
package com.zendezo.fourhead.couchpotato.response;

import com.zendezo.fourhead.couchpotato.model.CouchPotatoProfile;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class ProfileListResponse$$JsonObjectMapper extends JsonMapper<ProfileListResponse> {
  /**
   * One profile mapper is shared by every parse and serialize call of this class.
   */
  private static final JsonMapper<CouchPotatoProfile> COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOPROFILE__JSONOBJECTMAPPER = LoganSquare.mapperFor(CouchPotatoProfile.class);

  @Override
  public ProfileListResponse parse(JsonParser jsonParser) throws IOException {
    ProfileListResponse instance = new ProfileListResponse();
    // A fresh parser has no current token yet, so it is advanced to the first one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A top-level array or scalar returns null. skipChildren first moves past an array's contents.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Steps from the key to its value before parseField inspects the current token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Moves past any object or array value that parseField ignored. After a consumed "list"
      // array it does nothing, because the token is already END_ARRAY.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileListResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("list".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<CouchPotatoProfile> collection = new ArrayList<CouchPotatoProfile>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A JSON null element parses to null and is still added, so [null] yields a one-entry
          // list holding null.
          collection.add(COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOPROFILE__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.profiles = collection;
      } else {
        // A "list" value that is not an array, such as null or a string, sets profiles to null.
        instance.profiles = null;
      }
    }
  }

  @Override
  public void serialize(ProfileListResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.profiles != null) {
      jsonGenerator.writeFieldName("list");
      jsonGenerator.writeStartArray();
      for (CouchPotatoProfile element : object.profiles) {
        // Null profiles are skipped, so the written array can be shorter than the list.
        if (element != null) {
          COM_ALLO_FOURHEAD_COUCHPOTATO_MODEL_COUCHPOTATOPROFILE__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
