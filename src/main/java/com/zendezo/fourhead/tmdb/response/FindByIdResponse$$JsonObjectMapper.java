/*
 * Converts between JSON objects and FindByIdResponse instances with Jackson's streaming API. parse
 * steps through the object's keys and passes each value to parseField. parseField builds the
 * movie_results, person_results and tv_results lists, handing every array element to the shared
 * FindResult mapper. serialize writes each non-null list back under the same key, with every
 * element going through that same mapper. Any other key is skipped on read and lost on a round
 * trip, and a list left null produces no key at all.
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

public final class FindByIdResponse$$JsonObjectMapper extends JsonMapper<FindByIdResponse> {
  /**
   * Resolved once at class load; all three result arrays use this one mapper for both parsing and
   * writing.
   */
  private static final JsonMapper<FindByIdResponse.FindResult> FIND_RESULT_MAPPER = LoganSquare.mapperFor(FindByIdResponse.FindResult.class);

  @Override
  public FindByIdResponse parse(JsonParser jsonParser) throws IOException {
    FindByIdResponse instance = new FindByIdResponse();
    // Moves an unstarted parser onto its first token. When this is called mid-stream, the parser
    // is already on the object's START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, e.g. a top-level array, is skipped whole, and null is returned instead of
    // an empty response.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Needed for unknown keys whose value is an object or array: it jumps to the matching end
      // token so the loop's next nextToken reads a key. For the three known arrays the parser
      // already rests on END_ARRAY, so this is a no-op.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(FindByIdResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("movie_results".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<FindByIdResponse.FindResult> list = new ArrayList<FindByIdResponse.FindResult>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // FIND_RESULT_MAPPER.parse starts at each element's START_OBJECT and leaves the parser
          // on that element's END_OBJECT. The next nextToken therefore reaches the following
          // element or END_ARRAY.
          list.add(FIND_RESULT_MAPPER.parse(jsonParser));
        }
        instance.movieResults = list;
      } else {
        // A null or non-array value, e.g. "movie_results":null, sets the list to null.
        instance.movieResults = null;
      }
    } else if ("person_results".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<FindByIdResponse.FindResult> list = new ArrayList<FindByIdResponse.FindResult>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(FIND_RESULT_MAPPER.parse(jsonParser));
        }
        instance.personResults = list;
      } else {
        instance.personResults = null;
      }
    } else if ("tv_results".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<FindByIdResponse.FindResult> list = new ArrayList<FindByIdResponse.FindResult>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(FIND_RESULT_MAPPER.parse(jsonParser));
        }
        instance.tvResults = list;
      } else {
        instance.tvResults = null;
      }
    }
  }

  @Override
  public void serialize(FindByIdResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    List<FindByIdResponse.FindResult> lparamMovieResults = object.movieResults;
    if (lparamMovieResults != null) {
      jsonGenerator.writeFieldName("movie_results"); jsonGenerator.writeStartArray(); Iterator<FindByIdResponse.FindResult> iterator = lparamMovieResults.iterator();
      while (iterator.hasNext()) {
        FindByIdResponse.FindResult object2 = iterator.next();
        // Null elements are left out, so the written array can be shorter than the list.
        if (object2 != null) {
          FIND_RESULT_MAPPER.serialize(object2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    
    List<FindByIdResponse.FindResult> lparamPersonResults = object.personResults;
    // Output order is always movie, person, tv, whatever order the keys had when read.
    if (lparamPersonResults != null) {
      jsonGenerator.writeFieldName("person_results"); jsonGenerator.writeStartArray(); Iterator<FindByIdResponse.FindResult> iterator = lparamPersonResults.iterator();
      while (iterator.hasNext()) {
        FindByIdResponse.FindResult object2 = iterator.next();
        if (object2 != null) {
          FIND_RESULT_MAPPER.serialize(object2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    
    List<FindByIdResponse.FindResult> lparamTvResults = object.tvResults;
    if (lparamTvResults != null) {
      jsonGenerator.writeFieldName("tv_results"); jsonGenerator.writeStartArray(); Iterator<FindByIdResponse.FindResult> iterator = lparamTvResults.iterator();
      while (iterator.hasNext()) {
        FindByIdResponse.FindResult object2 = iterator.next();
        if (object2 != null) {
          FIND_RESULT_MAPPER.serialize(object2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
