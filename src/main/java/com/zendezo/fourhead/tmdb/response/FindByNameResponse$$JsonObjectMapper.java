/*
 * Converts between JSON objects and FindByNameResponse instances using Jackson's streaming parser
 * and generator. parse walks the object's keys, and parseField stores the paging counters page,
 * total_pages and total_results. parseField also builds the results list by sending each element
 * to the shared FindResult mapper. serialize always writes the three counters, and writes the
 * results array only when the list is non-null.
 */
package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FindByNameResponse$$JsonObjectMapper extends JsonMapper<FindByNameResponse> {
  /**
   * Resolved once at class load and used for every element of results, in both directions.
   */
  private static final JsonMapper<FindByNameResponse.FindResult> FIND_RESULT_MAPPER = LoganSquare.mapperFor(FindByNameResponse.FindResult.class);

  @Override
  public FindByNameResponse parse(JsonParser jsonParser) throws IOException {
    FindByNameResponse instance = new FindByNameResponse();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Returns null instead of an empty response when the input is not an object, after skipping
      // past it.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested values under unknown keys so the next iteration reads a key. After results
      // the parser is already on END_ARRAY and does not move.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(FindByNameResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("page".equals(fieldName)) {
      instance.page = jsonParser.getValueAsInt();
    } else if ("results".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<FindByNameResponse.FindResult> list = new ArrayList<FindByNameResponse.FindResult>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element must be an object to yield a FindResult; a null element becomes a null
          // list entry.
          list.add(FIND_RESULT_MAPPER.parse(jsonParser));
        }
        instance.results = list;
      } else {
        // A JSON null or any non-array value for results sets the list to null.
        instance.results = null;
      }
    } else if ("total_pages".equals(fieldName)) {
      instance.totalPages = jsonParser.getValueAsInt();
    } else if ("total_results".equals(fieldName)) {
      instance.totalResults = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(FindByNameResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    int lparamPage = object.page;
    jsonGenerator.writeFieldName("page");
    // The counters are primitives and always written, as 0 when they were absent on read.
    jsonGenerator.writeNumber(lparamPage);
    
    List<FindByNameResponse.FindResult> lparamResults = object.results;
    if (lparamResults != null) {
      jsonGenerator.writeFieldName("results"); jsonGenerator.writeStartArray(); Iterator<FindByNameResponse.FindResult> iterator = lparamResults.iterator();
      while (iterator.hasNext()) {
        FindByNameResponse.FindResult object2 = iterator.next();
        // Null entries are dropped on write, so the output array can be shorter than the list.
        if (object2 != null) {
          FIND_RESULT_MAPPER.serialize(object2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    
    int lparamTotalPages = object.totalPages;
    jsonGenerator.writeFieldName("total_pages");
    jsonGenerator.writeNumber(lparamTotalPages);
    
    int lparamTotalResults = object.totalResults;
    jsonGenerator.writeFieldName("total_results");
    jsonGenerator.writeNumber(lparamTotalResults);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
