/*
 * Reads a JSON page of TV show results into a GetTvShowListResponse and writes one back with the
 * Jackson streaming API. parse walks the top-level object key by key and passes each value to
 * parseField. parseField sets the int counters and hands every element of the "results" array to
 * the TvShowResult mapper held in a static field. serialize emits the same four keys in a fixed
 * order, reusing that mapper for each element.
 */
package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetTvShowListResponse$$JsonObjectMapper extends JsonMapper<GetTvShowListResponse> {
  /**
   * Fetched once at class load and reused for every list element parsed or written.
   */
  private static final JsonMapper<GetTvShowListResponse.TvShowResult> COM_ALLO_FOURHEAD_TMDB_RESPONSE_GETTVSHOWLISTRESPONSE_TVSHOWRESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetTvShowListResponse.TvShowResult.class);

  @Override
  public GetTvShowListResponse parse(JsonParser jsonParser) throws IOException {
    GetTvShowListResponse instance = new GetTvShowListResponse();
    // A fresh parser has no current token yet, so it is advanced once to reach the opening brace;
    // a parser already positioned by a caller is used as is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, such as a JSON null, is skipped whole and yields null instead of an
    // empty response.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips an object or array left under a key parseField ignored, so the loop lands on the
      // next key; after a scalar or the consumed results array it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetTvShowListResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("page".equals(fieldName)) {
      instance.page = jsonParser.getValueAsInt();
    }
    else if ("results".equals(fieldName)) {
      // Any non-array value, such as null, clears the list. Non-object elements come back from the
      // item mapper as null and are still added, so [{...}, null] gives two entries.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<GetTvShowListResponse.TvShowResult> collection0 = new ArrayList<GetTvShowListResponse.TvShowResult>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          GetTvShowListResponse.TvShowResult item0 = COM_ALLO_FOURHEAD_TMDB_RESPONSE_GETTVSHOWLISTRESPONSE_TVSHOWRESULT__JSONOBJECTMAPPER.parse(jsonParser);
          collection0.add(item0);
        }
        instance.results = collection0;
      }
      else {
        instance.results = null;
      }
    }
    else if ("total_pages".equals(fieldName)) {
      instance.totalPages = jsonParser.getValueAsInt();
    }
    else if ("total_results".equals(fieldName)) {
      instance.totalResults = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(GetTvShowListResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    jsonGenerator.writeFieldName("page");
    jsonGenerator.writeNumber(object.page);

    List<GetTvShowListResponse.TvShowResult> lislocalVariable = object.results;
    // A null list omits the "results" key, while the int fields are always written, as 0 if never
    // set.
    if (lislocalVariable != null) {
      jsonGenerator.writeFieldName("results");
      jsonGenerator.writeStartArray();

      for (GetTvShowListResponse.TvShowResult lislocalVariableElement : lislocalVariable) {
        // Null elements are dropped, so a list of three with one null serializes as two objects.
        if (lislocalVariableElement != null) {
          COM_ALLO_FOURHEAD_TMDB_RESPONSE_GETTVSHOWLISTRESPONSE_TVSHOWRESULT__JSONOBJECTMAPPER.serialize(lislocalVariableElement, jsonGenerator, true);
        }
        
      }
      jsonGenerator.writeEndArray();
    }

    jsonGenerator.writeFieldName("total_pages");
    jsonGenerator.writeNumber(object.totalPages);

    jsonGenerator.writeFieldName("total_results");
    jsonGenerator.writeNumber(object.totalResults);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
