/*
 * Maps JSON to GetTvShowEpisodesResponse and back with LoganSquare on Jackson's streaming parser
 * and generator. The "result" key goes to the Result mapper and every other key to the
 * AbstractXbmcResponse mapper, so base fields are read and written in the same flat object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetTvShowEpisodesResponse$$JsonObjectMapper extends JsonMapper<GetTvShowEpisodesResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetTvShowEpisodesResponse.Result> resultMapper = LoganSquare.mapperFor(GetTvShowEpisodesResponse.Result.class);

  @Override
  public GetTvShowEpisodesResponse parse(JsonParser jsonParser) throws IOException {
    GetTvShowEpisodesResponse instance = new GetTvShowEpisodesResponse();
    // Needed when parsing starts on an unread parser, whose current token is still null.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads one key: this nextToken lands on the name, and the second one lands on its
    // value.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetTvShowEpisodesResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = resultMapper.parse(jsonParser);
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(GetTvShowEpisodesResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null result is left out of the output instead of being written as JSON null.
    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      resultMapper.serialize(object.result, jsonGenerator, true);
    }
    // Base fields are written after result, inside the object opened above.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
