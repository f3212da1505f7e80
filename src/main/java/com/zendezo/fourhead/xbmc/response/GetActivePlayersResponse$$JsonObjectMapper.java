/*
 * Converts a GetActivePlayersResponse to and from JSON with a streaming Jackson parser and
 * generator. parse walks the top-level object one field at a time and hands each name to
 * parseField. parseField reads the "result" array into activePlayers through the ActivePlayer
 * mapper and passes every other name to the AbstractXbmcResponse mapper. serialize writes the same
 * array and then lets the parent mapper add its fields to the same object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetActivePlayersResponse$$JsonObjectMapper extends JsonMapper<GetActivePlayersResponse> {
  /**
   * Handles the fields inherited from AbstractXbmcResponse, both when reading and when writing.
   */
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);

  private static final JsonMapper<GetActivePlayersResponse.ActivePlayer> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETACTIVEPLAYERSRESPONSE_ACTIVEPLAYER__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetActivePlayersResponse.ActivePlayer.class);

  @Override
  public GetActivePlayersResponse parse(JsonParser jsonParser) throws IOException {
    GetActivePlayersResponse instance = new GetActivePlayersResponse();
    // A fresh parser has no current token yet, so it advances once. A parser already on the value,
    // as when an outer mapper calls in, is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object is skipped whole and yields null, not an empty response. This
    // includes JSON null and arrays.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a field name and steps onto its value. After parseField, skipChildren
    // passes over any object or array that was left unread, so the next token is a field name or
    // the closing brace.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetActivePlayersResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      // Only an array fills the list: [] gives an empty list, while null or any other value sets
      // null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<GetActivePlayersResponse.ActivePlayer> players = new ArrayList<GetActivePlayersResponse.ActivePlayer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // An element that is not an object parses to null and is still added, so the list keeps
          // one entry per array slot.
          GetActivePlayersResponse.ActivePlayer player = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETACTIVEPLAYERSRESPONSE_ACTIVEPLAYER__JSONOBJECTMAPPER.parse(jsonParser);
          players.add(player);
        }
        instance.activePlayers = players;
      } else {
        instance.activePlayers = null;
      }
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(GetActivePlayersResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<GetActivePlayersResponse.ActivePlayer> list = object.activePlayers;
    if (list != null) {
      jsonGenerator.writeFieldName("result");
      jsonGenerator.writeStartArray();
      for (GetActivePlayersResponse.ActivePlayer player : list) {
        // Null entries are dropped, so the list [p, null] is written as a one-element array.
        if (player != null) {
          COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETACTIVEPLAYERSRESPONSE_ACTIVEPLAYER__JSONOBJECTMAPPER.serialize(player, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    // Passing false makes the parent write its fields into the object opened here rather than a
    // nested one.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
