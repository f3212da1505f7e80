/*
 * Reads and writes GetPlayerItemResponse.PlayerItem, a flat object of scalar fields. parseField
 * matches each known key by exact, case-sensitive name and stores the value with Jackson's lenient
 * getters, ignoring unknown keys. serialize always writes the four int fields and writes a string
 * field only when it is not null.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetPlayerItemResponse$PlayerItem$$JsonObjectMapper extends JsonMapper<GetPlayerItemResponse.PlayerItem> {

  @Override
  public GetPlayerItemResponse.PlayerItem parse(JsonParser jsonParser) throws IOException {
    GetPlayerItemResponse.PlayerItem instance = new GetPlayerItemResponse.PlayerItem();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each key is read, the parser is moved onto its value and parseField reads it; skipChildren
    // then passes over any object or array value that no key here matches.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetPlayerItemResponse.PlayerItem instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("episode".equals(fieldName)) {
      // getValueAsInt reads a JSON null or non-numeric text as 0 and numeric text such as "3" as
      // 3, so a null and a real 0 look alike.
      instance.episode = jsonParser.getValueAsInt();
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("label".equals(fieldName)) {
      // getValueAsString(null) yields null for a JSON null or for an object or array, and the text
      // form of a number, 42 becoming "42".
      instance.label = jsonParser.getValueAsString(null);
    } else if ("originaltitle".equals(fieldName)) {
      instance.originalTitle = jsonParser.getValueAsString(null);
    } else if ("season".equals(fieldName)) {
      instance.season = jsonParser.getValueAsInt();
    } else if ("showtitle".equals(fieldName)) {
      instance.showTitle = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("tvshowid".equals(fieldName)) {
      instance.tvShowId = jsonParser.getValueAsInt();
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GetPlayerItemResponse.PlayerItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Int fields have no null state, so episode, id, season and tvshowid are written every time,
    // even for an item whose input lacked them.
    jsonGenerator.writeFieldName("episode");
    jsonGenerator.writeNumber(object.episode);
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(object.id);
    // Strings are written only when set, so a label read as JSON null drops out of the output.
    if (object.label != null) {
      jsonGenerator.writeFieldName("label");
      jsonGenerator.writeString(object.label);
    }
    if (object.originalTitle != null) {
      jsonGenerator.writeFieldName("originaltitle");
      jsonGenerator.writeString(object.originalTitle);
    }
    jsonGenerator.writeFieldName("season");
    jsonGenerator.writeNumber(object.season);
    if (object.showTitle != null) {
      jsonGenerator.writeFieldName("showtitle");
      jsonGenerator.writeString(object.showTitle);
    }
    if (object.title != null) {
      jsonGenerator.writeFieldName("title");
      jsonGenerator.writeString(object.title);
    }
    jsonGenerator.writeFieldName("tvshowid");
    jsonGenerator.writeNumber(object.tvShowId);
    if (object.type != null) {
      jsonGenerator.writeFieldName("type");
      jsonGenerator.writeString(object.type);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
