/*
 * Reads and writes GetTvShowSeasonsResponse as JSON through LoganSquare and Jackson's streaming
 * API. One object is parsed key by key: "result" becomes a Result through its own mapper, and
 * every other key goes to the AbstractXbmcResponse mapper, which fills the inherited fields of the
 * same instance.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetTvShowSeasonsResponse$$JsonObjectMapper extends JsonMapper<GetTvShowSeasonsResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetTvShowSeasonsResponse.Result> resultMapper = LoganSquare.mapperFor(GetTvShowSeasonsResponse.Result.class);

  @Override
  public GetTvShowSeasonsResponse parse(JsonParser jsonParser) throws IOException {
    GetTvShowSeasonsResponse instance = new GetTvShowSeasonsResponse();
    // Advances onto the first token when the parser has not been started.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Non-object input is skipped and reported as null rather than as an empty response.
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
  public void parseField(GetTvShowSeasonsResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = resultMapper.parse(jsonParser);
    } else {
      // Keys this class does not declare are offered to the parent mapper.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(GetTvShowSeasonsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      // True so the nested result gets its own braces.
      resultMapper.serialize(object.result, jsonGenerator, true);
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
