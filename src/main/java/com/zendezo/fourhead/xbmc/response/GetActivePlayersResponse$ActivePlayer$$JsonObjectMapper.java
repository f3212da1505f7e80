/*
 * Reads and writes one active-player entry, mapping JSON "playerid" to playerId and "type" to
 * type. parseField ignores any other name, and the loop in parse skips its value.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetActivePlayersResponse$ActivePlayer$$JsonObjectMapper extends JsonMapper<GetActivePlayersResponse.ActivePlayer> {


  @Override
  public GetActivePlayersResponse.ActivePlayer parse(JsonParser jsonParser) throws IOException {
    GetActivePlayersResponse.ActivePlayer instance = new GetActivePlayersResponse.ActivePlayer();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object entry, such as null inside the players array, is skipped and returns null.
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
  public void parseField(GetActivePlayersResponse.ActivePlayer instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("playerid".equals(fieldName)) {
      // getValueAsInt gives 0 when the value cannot be read as an int, such as null or an object.
      // A bad id therefore reads as 0, the same as a real id of 0.
      instance.playerId = jsonParser.getValueAsInt();
    } else if ("type".equals(fieldName)) {
      // JSON null, or an object or array value, gives null here.
      instance.type = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GetActivePlayersResponse.ActivePlayer object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    int playerId = object.playerId;
    // playerid is written on each call, even when it is 0, because an int has no empty state. type
    // is written only when it is non-null.
    jsonGenerator.writeFieldName("playerid");
    jsonGenerator.writeNumber(playerId);

    if (object.type != null) {
      jsonGenerator.writeFieldName("type");
      jsonGenerator.writeString(object.type);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
