/*
 * Converts a GetMoviesResponse to JSON and back. Reading takes one top-level object, sends
 * "result" to the Result mapper and sends every other key to the AbstractXbmcResponse mapper.
 * Writing emits result, when present, followed by the parent's fields in the same object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetMoviesResponse$$JsonObjectMapper extends JsonMapper<GetMoviesResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetMoviesResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETMOVIESRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetMoviesResponse.Result.class);

  @Override
  public GetMoviesResponse parse(JsonParser jsonParser) throws IOException {
    GetMoviesResponse instance = new GetMoviesResponse();
    // Advancing only when no token is current lets this mapper start on a fresh parser or on a
    // value an outer mapper has already reached.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Called after every value so the loop always resumes at a key: an unread object or array is
      // skipped to its end, and anything else is left alone.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetMoviesResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETMOVIESRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(GetMoviesResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETMOVIESRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }
    // The parent goes last, so its fields follow "result" in the output.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
