/*
 * Reads a JSON page of movie results into a GetMovieListResponse and writes one back with the
 * Jackson streaming API. parse walks the top-level object key by key and hands each value to
 * parseField. parseField sets the int counters and passes every element of the "results" array to
 * the MovieResult mapper held in a static field. serialize writes the same four keys in a fixed
 * order, reusing that mapper for each list element.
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

public final class GetMovieListResponse$$JsonObjectMapper extends JsonMapper<GetMovieListResponse> {
  /**
   * Looked up once when the class loads and shared by every parse and serialize call that handles
   * list items.
   */
  private static final JsonMapper<GetMovieListResponse.MovieResult> COM_ALLO_FOURHEAD_TMDB_RESPONSE_GETMOVIELISTRESPONSE_MOVIERESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetMovieListResponse.MovieResult.class);

  @Override
  public GetMovieListResponse parse(JsonParser jsonParser) throws IOException {
    GetMovieListResponse instance = new GetMovieListResponse();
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
      // Skips the value of a key parseField ignored when that value is an object or array, so the
      // loop resumes at the next key; after a scalar or the fully consumed results array it has no
      // effect.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetMovieListResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("page".equals(fieldName)) {
      instance.page = jsonParser.getValueAsInt();
    }
    else if ("results".equals(fieldName)) {
      // Any non-array value, such as null, clears the list. Array elements that are not objects
      // come back from the item mapper as null and are still added, so [{...}, null] gives a
      // two-element list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<GetMovieListResponse.MovieResult> collection1 = new ArrayList<GetMovieListResponse.MovieResult>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          GetMovieListResponse.MovieResult item1 = COM_ALLO_FOURHEAD_TMDB_RESPONSE_GETMOVIELISTRESPONSE_MOVIERESULT__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.results = collection1;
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
  public void serialize(GetMovieListResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    jsonGenerator.writeFieldName("page");
    jsonGenerator.writeNumber(object.page);

    List<GetMovieListResponse.MovieResult> lislocalVariable = object.results;
    // A null list leaves out the "results" key entirely, while the three int fields are always
    // written, as 0 if never set.
    if (lislocalVariable != null) {
      jsonGenerator.writeFieldName("results");
      jsonGenerator.writeStartArray();

      for (GetMovieListResponse.MovieResult lislocalVariableElement : lislocalVariable) {
        // Null elements are dropped, so a list of three with one null serializes as two objects.
        if (lislocalVariableElement != null) {
          COM_ALLO_FOURHEAD_TMDB_RESPONSE_GETMOVIELISTRESPONSE_MOVIERESULT__JSONOBJECTMAPPER.serialize(lislocalVariableElement, jsonGenerator, true);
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
