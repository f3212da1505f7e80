package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import app.support.core.helper.MapFactory;
import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON keys are fixed snake_case strings, such as "total_pages" for totalPages. Renaming a field
 * does not rename its key.
 */
public final class FindByNameResponse$$JsonObjectMapper extends JsonMapper<FindByNameResponse> {
  private static final JsonMapper<FindByNameResponse.FindResult> FIND_RESULT_MAPPER = LoganSquare.mapperFor(FindByNameResponse.FindResult.class);

  @Override
  public FindByNameResponse parse(g_2 jsonParser) throws f_2 {
    FindByNameResponse instance = new FindByNameResponse();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Anything other than an object start yields null, not an empty response.
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override
  public void parseField(FindByNameResponse instance, String fieldName, g_2 jsonParser) throws f_2 {
    // Unknown keys are ignored, and a repeated key overwrites the earlier value.
    if ("page".equals(fieldName)) {
      instance.page = jsonParser.n();
    } else if ("results".equals(fieldName)) {
      // A non-array value, such as JSON null, sets results to null rather than to an empty list.
      if (jsonParser.d() == j.START_ARRAY) {
        List<FindByNameResponse.FindResult> list = new ArrayList<FindByNameResponse.FindResult>();
        while (jsonParser.t() != j.END_ARRAY) {
          list.add(FIND_RESULT_MAPPER.parse(jsonParser));
        }
        instance.results = list;
      } else {
        instance.results = null;
      }
    } else if ("total_pages".equals(fieldName)) {
      instance.totalPages = jsonParser.n();
    } else if ("total_results".equals(fieldName)) {
      instance.totalResults = jsonParser.n();
    }
  }

  @Override
  public void serialize(FindByNameResponse object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    
    int lparamPage = object.page;
    jsonGenerator.d("page");
    jsonGenerator.h(lparamPage);
    
    List<FindByNameResponse.FindResult> lparamResults = object.results;
    // A null list is left out entirely. An empty list is written as an empty array.
    if (lparamResults != null) {
      Iterator<FindByNameResponse.FindResult> iterator = MapFactory.writeArrayField(jsonGenerator, "results", lparamResults);
      while (iterator.hasNext()) {
        FindByNameResponse.FindResult object2 = iterator.next();
        // Null entries are skipped, so null elements read in by parseField are dropped on a round
        // trip.
        if (object2 != null) {
          FIND_RESULT_MAPPER.serialize(object2, jsonGenerator, true);
        }
      }
      jsonGenerator.b();
    }
    
    // The paging counts are always written, so unset values go out as 0.
    int lparamTotalPages = object.totalPages;
    jsonGenerator.d("total_pages");
    jsonGenerator.h(lparamTotalPages);
    
    int lparamTotalResults = object.totalResults;
    jsonGenerator.d("total_results");
    jsonGenerator.h(lparamTotalResults);
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
