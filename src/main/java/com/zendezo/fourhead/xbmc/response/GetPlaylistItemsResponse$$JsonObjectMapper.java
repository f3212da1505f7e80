/*
 * Converts a GetPlaylistItemsResponse to and from JSON with the same layout as the
 * player-properties response mapper. Its own "result" key goes through the Result mapper, and all
 * remaining keys go to the AbstractXbmcResponse mapper, both when reading and when writing.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetPlaylistItemsResponse$$JsonObjectMapper extends JsonMapper<GetPlaylistItemsResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetPlaylistItemsResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYLISTITEMSRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetPlaylistItemsResponse.Result.class);

  @Override
  public GetPlaylistItemsResponse parse(JsonParser jsonParser) throws IOException {
    GetPlaylistItemsResponse instance = new GetPlaylistItemsResponse();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A parser with no current token is advanced first, so this works on a fresh stream. Anything
    // other than an object then produces null.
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
  public void parseField(GetPlaylistItemsResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYLISTITEMSRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
    } else {
      // Keys other than "result" are passed on unchanged, so fields declared on
      // AbstractXbmcResponse are filled on this same instance.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(GetPlaylistItemsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null result is left out entirely rather than written as a JSON null.
    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETPLAYLISTITEMSRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }
    // false stops the parent mapper from opening its own object, so its keys land beside "result".
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
