/*
 * Maps a season object to OmdbTvSeason and back; Episodes, an array of episode objects, is the
 * only key read. Each array element goes to the episode mapper held in a static field, and other
 * keys are skipped. Non-object input yields null, and writing omits Episodes when the list is
 * null.
 */
package com.zendezo.fourhead.imdb.model;

import com.zendezo.fourhead.imdb.model.OmdbTvSeason.OmdbTvEpisode;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OmdbTvSeason$$JsonObjectMapper extends JsonMapper<OmdbTvSeason> {
  /**
   * Resolved once and reused for every episode.
   */
  private static final JsonMapper<OmdbTvEpisode> COM_ALLO_FOURHEAD_IMDB_MODEL_OMDBTVSEASON_OMDBTVEPISODE__JSONOBJECTMAPPER = LoganSquare.mapperFor(OmdbTvEpisode.class);

  @Override
  public OmdbTvSeason parse(JsonParser jsonParser) throws IOException {
    OmdbTvSeason instance = new OmdbTvSeason();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // JSON null or a scalar here returns null instead of an empty season.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps over nested values of keys that parseField did not consume.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(OmdbTvSeason instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Episodes".equals(fieldName)) {
      // Each element is parsed in place, and one that is not an object becomes a null entry; a
      // non-array Episodes value leaves episodes null, so callers must handle null as well as an
      // empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<OmdbTvEpisode> collection70 = new ArrayList<OmdbTvEpisode>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          OmdbTvEpisode item70 = COM_ALLO_FOURHEAD_IMDB_MODEL_OMDBTVSEASON_OMDBTVEPISODE__JSONOBJECTMAPPER.parse(jsonParser);
          collection70.add(item70);
        }
        instance.episodes = collection70;
      }
      else {
        instance.episodes = null;
      }
    }
  }

  @Override
  public void serialize(OmdbTvSeason object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if(writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<OmdbTvEpisode> lslist70 = object.episodes;
    if (lslist70 != null) {
      jsonGenerator.writeFieldName("Episodes");
      jsonGenerator.writeStartArray();
      Iterator<OmdbTvEpisode> lsIter70 = lslist70.iterator();
      while (lsIter70.hasNext()) {
        OmdbTvEpisode lslistElem70 = lsIter70.next();
        // Null episodes are left out of the written array.
        if (lslistElem70 != null) {
          COM_ALLO_FOURHEAD_IMDB_MODEL_OMDBTVSEASON_OMDBTVEPISODE__JSONOBJECTMAPPER.serialize(lslistElem70, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if(writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
