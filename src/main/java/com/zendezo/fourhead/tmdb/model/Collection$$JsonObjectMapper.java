/*
 * Converts Collection objects to and from JSON, using the LoganSquare JsonMapper contract over
 * Jackson's streaming parser and generator. parse walks the object's fields one at a time and
 * hands each value to parseField. parseField fills the matching Collection field and passes each
 * entry of the parts array to the shared MovieResult mapper. serialize writes the same keys back
 * and leaves out null references. It always writes the primitive id, so a missing id is read as 0
 * and written back as 0.
 */
package com.zendezo.fourhead.tmdb.model;

import com.zendezo.fourhead.tmdb.response.GetMovieListResponse;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Collection$$JsonObjectMapper extends JsonMapper<Collection> {
  /**
   * Looked up once when the class loads and reused for every parts entry, both when parsing and
   * when serializing.
   */
  private static final JsonMapper<GetMovieListResponse.MovieResult> COM_ALLO_FOURHEAD_TMDB_RESPONSE_GETMOVIELISTRESPONSE_MOVIERESULT__JSONOBJECTMAPPER = LoganSquare.mapperFor(GetMovieListResponse.MovieResult.class);

  @Override
  public Collection parse(JsonParser jsonParser) throws IOException {
    Collection instance = new Collection();
    // A fresh parser has no current token yet, so it is advanced once; for a nested value the
    // parser already sits on that value.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null, is skipped and gives null rather than an
    // empty Collection.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the whole value of an unknown key that is an object or array. After a scalar, or
      // after an array parseField already consumed, the parser is not on a start token and this
      // call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Collection instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("backdrop_path".equals(fieldName)) {
      instance.backdropPath = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("parts".equals(fieldName)) {
      // A null or any other non-array value sets parts to null; an empty array gives an empty
      // list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<GetMovieListResponse.MovieResult> collection1 = new ArrayList<GetMovieListResponse.MovieResult>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A null entry comes back as null from the nested parse and is kept, so [{...}, null]
          // gives a list of two.
          GetMovieListResponse.MovieResult item = COM_ALLO_FOURHEAD_TMDB_RESPONSE_GETMOVIELISTRESPONSE_MOVIERESULT__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item);
        }
        instance.parts = collection1;
      } else {
        instance.parts = null;
      }
    } else if ("poster_path".equals(fieldName)) {
      instance.posterPath = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Collection object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these keys into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.backdropPath != null) {
      jsonGenerator.writeFieldName("backdrop_path");
      jsonGenerator.writeString(object.backdropPath);
    }
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(object.id);
    if (object.name != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(object.name);
    }
    List<GetMovieListResponse.MovieResult> lparts = object.parts;
    if (lparts != null) {
      jsonGenerator.writeFieldName("parts");
      jsonGenerator.writeStartArray();
      for (GetMovieListResponse.MovieResult element : lparts) {
        // Null entries are dropped, so the two-item list above is written as a one-item array.
        if (element != null) {
          COM_ALLO_FOURHEAD_TMDB_RESPONSE_GETMOVIELISTRESPONSE_MOVIERESULT__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.posterPath != null) {
      jsonGenerator.writeFieldName("poster_path");
      jsonGenerator.writeString(object.posterPath);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
