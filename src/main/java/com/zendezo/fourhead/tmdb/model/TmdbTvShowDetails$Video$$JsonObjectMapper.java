/*
 * Maps one video entry inside a show's videos.results array, with four string keys: id, key, name
 * and site. parse reads the object key by key through parseField, and serialize writes each
 * non-null string back. A video with only key and site set is therefore written as an object with
 * just those two keys.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TmdbTvShowDetails$Video$$JsonObjectMapper extends JsonMapper<TmdbTvShowDetails.Video> {
  @Override
  public TmdbTvShowDetails.Video parse(JsonParser jsonParser) throws IOException {
    TmdbTvShowDetails.Video instance = new TmdbTvShowDetails.Video();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object element in the results array, such as a bare string, produces null here, and
    // the Videos mapper still adds that null to its list.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TmdbTvShowDetails.Video instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Every key, including id, is read as a string. Numbers and booleans become their text, and
    // objects or arrays become null, after which parse skips their contents.
    if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsString(null);
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("site".equals(fieldName)) {
      instance.site = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(TmdbTvShowDetails.Video object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    String fieldId = object.id;
    if (fieldId != null) {
      jsonGenerator.writeFieldName("id");
      jsonGenerator.writeString(fieldId);
    }

    String fieldKey = object.key;
    if (fieldKey != null) {
      jsonGenerator.writeFieldName("key");
      jsonGenerator.writeString(fieldKey);
    }

    String fieldName = object.name;
    if (fieldName != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(fieldName);
    }

    String fieldSite = object.site;
    if (fieldSite != null) {
      jsonGenerator.writeFieldName("site");
      jsonGenerator.writeString(fieldSite);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

}
