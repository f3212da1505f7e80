package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import d.d.a.a.f_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The names matched in parseField and written by serialize must equal the JsonField names on
 * GetTvShowListResponse.
 */
public final class GetTvShowListResponse$$JsonObjectMapper extends JsonMapper<GetTvShowListResponse> {
  private static final JsonMapper<GetTvShowListResponse.TvShowResult> COM_ALLO_FOURHEAD_TMDB_RESPONSE_GETTVSHOWLISTRESPONSE_TVSHOWRESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetTvShowListResponse.TvShowResult.class);

  @Override
  public GetTvShowListResponse parse(JsonParser jsonParser) throws f_2 {
    GetTvShowListResponse instance = new GetTvShowListResponse();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // A body that is not a JSON object produces null instead of an instance, so callers must check
    // for null.
    if (jsonParser.d() != JsonToken.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    // Keys are matched by name in parseField, so input order is irrelevant and keys it does not
    // know are skipped.
    while (jsonParser.t() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override
  public void parseField(GetTvShowListResponse instance, String fieldName, JsonParser jsonParser) throws f_2 {
    if ("page".equals(fieldName)) {
      instance.page = jsonParser.n();
    }
    else if ("results".equals(fieldName)) {
      // If results holds anything other than an array, including JSON null, the field is set to
      // null rather than left empty.
      if (jsonParser.d() == JsonToken.START_ARRAY) {
        ArrayList<GetTvShowListResponse.TvShowResult> collection0 = new ArrayList<GetTvShowListResponse.TvShowResult>();
        while (jsonParser.t() != JsonToken.END_ARRAY) {
          // A non-object element comes back null and is still appended, so the list may contain
          // nulls.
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
      instance.totalPages = jsonParser.n();
    }
    else if ("total_results".equals(fieldName)) {
      instance.totalResults = jsonParser.n();
    }
  }

  @Override
  public void serialize(GetTvShowListResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, only the fields are emitted, without the object's start and
    // end.
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    jsonGenerator.d("page");
    jsonGenerator.h(object.page);

    List<GetTvShowListResponse.TvShowResult> lislocalVariable = object.results;
    // The results key is written only for a non-null list. Null elements are dropped, so reparsing
    // the output can give fewer entries.
    if (lislocalVariable != null) {
      jsonGenerator.d("results");
      jsonGenerator.j();

      for (GetTvShowListResponse.TvShowResult lislocalVariableElement : lislocalVariable) {
        if (lislocalVariableElement != null) {
          COM_ALLO_FOURHEAD_TMDB_RESPONSE_GETTVSHOWLISTRESPONSE_TVSHOWRESULT__JSONOBJECTMAPPER.serialize(lislocalVariableElement, jsonGenerator, true);
        }
        
      }
      jsonGenerator.b();
    }

    jsonGenerator.d("total_pages");
    jsonGenerator.h(object.totalPages);

    jsonGenerator.d("total_results");
    jsonGenerator.h(object.totalResults);

    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
