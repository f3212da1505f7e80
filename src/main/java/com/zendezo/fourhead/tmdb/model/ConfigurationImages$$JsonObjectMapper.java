/*
 * Maps ConfigurationImages to and from JSON: two URL strings and four lists of size strings. parse
 * loops over the object's keys and passes each value to parseField. parseField matches the key,
 * builds a fresh ArrayList for array values and ignores unknown keys. serialize emits the keys in
 * alphabetical order and leaves out any null field. All four list keys follow one pattern, so a
 * new size list needs both a matching branch in parseField and a block in serialize.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ConfigurationImages$$JsonObjectMapper extends JsonMapper<ConfigurationImages> {

  @Override
  public ConfigurationImages parse(JsonParser jsonParser) throws IOException {
    ConfigurationImages instance = new ConfigurationImages();
    // Only a parser that has not started is advanced; a nested call arrives already on the
    // object's start token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object, such as null, is consumed and returns null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Makes sure an ignored object or array value is passed over entirely before the next key is
      // read.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ConfigurationImages instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("backdrop_sizes".equals(fieldName)) {
      // Only an array gives a list. A null or scalar value leaves backdropSizes null, and [] gives
      // an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // getValueAsString(null) returns null for a JSON null item, and that null is kept in the
          // list.
          String item = jsonParser.getValueAsString(null);
          collection1.add(item);
        }
        instance.backdropSizes = collection1;
      } else {
        instance.backdropSizes = null;
      }
    } else if ("base_url".equals(fieldName)) {
      // A JSON null or a non-scalar value gives null.
      instance.baseUrl = jsonParser.getValueAsString(null);
    } else if ("logo_sizes".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String item = jsonParser.getValueAsString(null);
          collection1.add(item);
        }
        instance.logoSizes = collection1;
      } else {
        instance.logoSizes = null;
      }
    } else if ("poster_sizes".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String item = jsonParser.getValueAsString(null);
          collection1.add(item);
        }
        instance.posterSizes = collection1;
      } else {
        instance.posterSizes = null;
      }
    } else if ("profile_sizes".equals(fieldName)) {
      // Same array handling as the other size lists; a non-array value clears profileSizes.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String item = jsonParser.getValueAsString(null);
          collection1.add(item);
        }
        instance.profileSizes = collection1;
      } else {
        instance.profileSizes = null;
      }
    } else if ("secure_base_url".equals(fieldName)) {
      instance.secureBaseUrl = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ConfigurationImages object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When false, the caller owns the enclosing braces and only the keys are written.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<String> lbackdropSizes = object.backdropSizes;
    if (lbackdropSizes != null) {
      jsonGenerator.writeFieldName("backdrop_sizes");
      jsonGenerator.writeStartArray();
      for (String element : lbackdropSizes) {
        // Null items are skipped, so ["a", null] is written as ["a"].
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // Null strings are left out rather than written as JSON null, so a later parse leaves the
    // field null in either case.
    if (object.baseUrl != null) {
      jsonGenerator.writeFieldName("base_url");
      jsonGenerator.writeString(object.baseUrl);
    }
    List<String> llogoSizes = object.logoSizes;
    if (llogoSizes != null) {
      jsonGenerator.writeFieldName("logo_sizes");
      jsonGenerator.writeStartArray();
      for (String element : llogoSizes) {
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<String> lposterSizes = object.posterSizes;
    if (lposterSizes != null) {
      jsonGenerator.writeFieldName("poster_sizes");
      jsonGenerator.writeStartArray();
      for (String element : lposterSizes) {
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<String> lprofileSizes = object.profileSizes;
    if (lprofileSizes != null) {
      jsonGenerator.writeFieldName("profile_sizes");
      jsonGenerator.writeStartArray();
      for (String element : lprofileSizes) {
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // Written last because the keys are emitted in alphabetical order; the order has no effect on
    // parsing.
    if (object.secureBaseUrl != null) {
      jsonGenerator.writeFieldName("secure_base_url");
      jsonGenerator.writeString(object.secureBaseUrl);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
