/*
 * Reads and writes the external-ids object of a TV show, which holds two string keys, imdb_id and
 * tvdb_id. It uses the same per-key parse loop and null-skipping writer as the parent show mapper,
 * which calls it for the external_ids value.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TmdbTvShowDetails$ExternalIds$$JsonObjectMapper extends JsonMapper<TmdbTvShowDetails.ExternalIds> {
  /**
   * Returns null rather than an empty instance when the value is not a JSON object, so a show
   * whose external_ids is null ends up with externalIds null.
   */
  @Override
  public TmdbTvShowDetails.ExternalIds parse(JsonParser jsonParser) throws IOException {
    TmdbTvShowDetails.ExternalIds instance = new TmdbTvShowDetails.ExternalIds();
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
  public void parseField(TmdbTvShowDetails.ExternalIds instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Both ids are read as strings, so a numeric tvdb_id such as 12345 is stored as the text
    // "12345", and a JSON null stores null.
    if ("imdb_id".equals(fieldName)) {
      instance.imdbId = jsonParser.getValueAsString(null);
    } else if ("tvdb_id".equals(fieldName)) {
      instance.tvdbId = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(TmdbTvShowDetails.ExternalIds object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    String fieldImdbId = object.imdbId;
    if (fieldImdbId != null) {
      jsonGenerator.writeFieldName("imdb_id");
      jsonGenerator.writeString(fieldImdbId);
    }

    String fieldTvdbId = object.tvdbId;
    if (fieldTvdbId != null) {
      jsonGenerator.writeFieldName("tvdb_id");
      jsonGenerator.writeString(fieldTvdbId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

}
