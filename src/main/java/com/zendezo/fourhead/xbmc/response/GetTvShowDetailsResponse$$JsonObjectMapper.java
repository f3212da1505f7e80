/*
 * Turns a GetTvShowDetailsResponse into a JSON object and back with LoganSquare and Jackson
 * streaming. parse visits each field of the object and calls parseField. parseField handles
 * "result" with the Result mapper and passes all other names to the AbstractXbmcResponse mapper,
 * which fills the inherited fields. serialize writes "result" when it is set and then has the
 * parent mapper add its fields within the same object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetTvShowDetailsResponse$$JsonObjectMapper extends JsonMapper<GetTvShowDetailsResponse> {
  private static final JsonMapper<AbstractXbmcResponse> parentObjectMapper = LoganSquare.mapperFor(AbstractXbmcResponse.class);
  private static final JsonMapper<GetTvShowDetailsResponse.Result> COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETTVSHOWDETAILSRESPONSE_RESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetTvShowDetailsResponse.Result.class);

  @Override 
  public GetTvShowDetailsResponse parse(JsonParser jsonParser) throws IOException {
    GetTvShowDetailsResponse instance = new GetTvShowDetailsResponse();
    // A parser that has not yet advanced reports no current token, so it moves forward once before
    // checking for START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as JSON null, returns null. An array is skipped
    // completely so the outer parse stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips an object or array that parseField did not consume, such as the value of an unknown
      // field. It does nothing once the value has been read to its end token.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override 
  public void parseField(GetTvShowDetailsResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("result".equals(fieldName)) {
      instance.result = COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETTVSHOWDETAILSRESPONSE_RESULT__JSONOBJECTMAPPER.parse(jsonParser);
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override 
  public void serialize(GetTvShowDetailsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.result != null) {
      jsonGenerator.writeFieldName("result");
      COM_ALLO_FOURHEAD_XBMC_RESPONSE_GETTVSHOWDETAILSRESPONSE_RESULT__JSONOBJECTMAPPER.serialize(object.result, jsonGenerator, true);
    }
    // false stops the parent mapper from writing its own start and end, so its fields are placed
    // inside this object.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
