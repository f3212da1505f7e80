/*
 * Maps the videos wrapper object of a TV show, whose only known key, results, holds an array of
 * video entries. parseField builds the list by calling the Video mapper once per element, and
 * serialize writes the list back through the same mapper. That mapper is fetched once into a
 * static field when the class loads. Other keys in the wrapper are ignored and their values
 * skipped.
 */
package com.zendezo.fourhead.tmdb.model;


import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;


import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class TmdbTvShowDetails$Videos$$JsonObjectMapper extends JsonMapper<TmdbTvShowDetails.Videos> {
  private static final JsonMapper<TmdbTvShowDetails.Video> COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVSHOWDETAILS_VIDEO__JSONOBJECTMAPPER = LoganSquare.mapperFor(TmdbTvShowDetails.Video.class);

  @Override
  public TmdbTvShowDetails.Videos parse(JsonParser jsonParser) throws IOException {
    TmdbTvShowDetails.Videos instance = new TmdbTvShowDetails.Videos();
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
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TmdbTvShowDetails.Videos instance, String fieldName, JsonParser jsonParser) throws IOException {
    // results is null when the key is missing, null or not an array, while an empty array gives an
    // empty list, so a null list and an empty list come from different inputs.
    if ("results".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<TmdbTvShowDetails.Video> list = new ArrayList<TmdbTvShowDetails.Video>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TmdbTvShowDetails.Video item;
          // Each element is parsed from its START_OBJECT to its END_OBJECT. This leaves the parser
          // where the loop's nextToken can reach the following element or END_ARRAY.
          item = COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVSHOWDETAILS_VIDEO__JSONOBJECTMAPPER.parse(jsonParser);
          list.add(item);
        }
        instance.results = list;
      } else {
        instance.results = null;
      }
    }
  }

  @Override
  public void serialize(TmdbTvShowDetails.Videos object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.results != null) {
      // Null videos in the list are left out of the written array, so [v1, null] is written as a
      // one-element array.
      jsonGenerator.writeFieldName("results"); jsonGenerator.writeStartArray(); Iterator<TmdbTvShowDetails.Video> iterator = object.results.iterator();
      while (iterator.hasNext()) {
        TmdbTvShowDetails.Video object2 = iterator.next();
        if (object2 != null) {
          COM_ALLO_FOURHEAD_TMDB_MODEL_TMDBTVSHOWDETAILS_VIDEO__JSONOBJECTMAPPER.serialize(object2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

}
