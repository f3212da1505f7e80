/*
 * Reads and writes a Configuration as JSON. parse steps through the top-level keys, and parseField
 * fills change_keys as a string list and hands images to the ConfigurationImages mapper. serialize
 * writes each of them back only when it is non-null. Unknown keys are skipped whole, and input
 * that is not an object gives null.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Configuration$$JsonObjectMapper extends JsonMapper<Configuration> {
  private static final JsonMapper<ConfigurationImages> COM_ALLO_FOURHEAD_TMDB_MODEL_CONFIGURATIONIMAGES__JSONOBJECTMAPPER = LoganSquare.mapperFor(ConfigurationImages.class);

  @Override
  public Configuration parse(JsonParser jsonParser) throws IOException {
    Configuration instance = new Configuration();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or array here returns null rather than an empty Configuration.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the value of any key parseField ignored. After the nested images parse, the parser
      // sits on that object's end token, so this does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Configuration instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("change_keys".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // JSON null items become null entries in the list.
          String item = jsonParser.getValueAsString(null);
          collection1.add(item);
        }
        instance.changeKeys = collection1;
      } else {
        instance.changeKeys = null;
      }
    } else if ("images".equals(fieldName)) {
      // An images value that is not an object, including null, sets images to null.
      instance.images = COM_ALLO_FOURHEAD_TMDB_MODEL_CONFIGURATIONIMAGES__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(Configuration object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<String> lchangeKeys = object.changeKeys;
    if (lchangeKeys != null) {
      jsonGenerator.writeFieldName("change_keys");
      jsonGenerator.writeStartArray();
      for (String element : lchangeKeys) {
        // Null entries are left out, so a list that holds nulls does not come back unchanged after
        // a round trip.
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.images != null) {
      jsonGenerator.writeFieldName("images");
      COM_ALLO_FOURHEAD_TMDB_MODEL_CONFIGURATIONIMAGES__JSONOBJECTMAPPER.serialize(object.images, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
