/*
 * Maps JSON to GetTvShowEpisodeDetailsResponse and back with LoganSquare over Jackson's streaming
 * API. parse walks one object and hands each key to parseField, which sends "result" to the Result
 * mapper and every other key to the AbstractXbmcResponse mapper; serialize mirrors this.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetTvShowEpisodeDetailsResponse$$JsonObjectMapper extends JsonMapper<GetTvShowEpisodeDetailsResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetTvShowEpisodeDetailsResponse.Result> resultMapper = LoganSquare.mapperFor(GetTvShowEpisodeDetailsResponse.Result.class);

  @Override
  public GetTvShowEpisodeDetailsResponse parse(JsonParser jsonParser) throws IOException {
    GetTvShowEpisodeDetailsResponse instance = new GetTvShowEpisodeDetailsResponse();
    // A fresh parser has no current token, so it is advanced once onto the opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value, such as JSON null, is skipped whole and gives null, not an empty
    // instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips whatever part of the value parseField left unread, so the next token is a field name
      // or the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetTvShowEpisodeDetailsResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = resultMapper.parse(jsonParser);
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(GetTvShowEpisodeDetailsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      resultMapper.serialize(object.result, jsonGenerator, true);
    }
    // Passes false so the parent's fields land inside this same object.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
