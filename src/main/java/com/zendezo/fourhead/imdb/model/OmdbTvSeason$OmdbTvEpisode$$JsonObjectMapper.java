/*
 * Reads and writes one episode object, keeping its Episode number and imdbRating as text. Parsing
 * returns null unless the current value is an object, and it skips unknown keys together with
 * their nested values. Serialization leaves out null fields and writes the braces only when asked.
 */
package com.zendezo.fourhead.imdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class OmdbTvSeason$OmdbTvEpisode$$JsonObjectMapper extends JsonMapper<OmdbTvSeason.OmdbTvEpisode> {
  @Override
  public OmdbTvSeason.OmdbTvEpisode parse(JsonParser jsonParser) throws IOException {
    OmdbTvSeason.OmdbTvEpisode instance = new OmdbTvSeason.OmdbTvEpisode();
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
  public void parseField(OmdbTvSeason.OmdbTvEpisode instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Episode".equals(fieldName)) {
      // The episode number is stored as a string, so a numeric JSON value such as 3 becomes "3".
      instance.episodeNumber = jsonParser.getValueAsString(null);
    }
    else if ("imdbRating".equals(fieldName)) {
      instance.imdbRating = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(OmdbTvSeason.OmdbTvEpisode object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, the fields go into an object that the caller has already opened.
    if(writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.episodeNumber != null) {
      jsonGenerator.writeFieldName("Episode");
      jsonGenerator.writeString(object.episodeNumber);
    }
    if (object.imdbRating != null) {
      jsonGenerator.writeFieldName("imdbRating");
      jsonGenerator.writeString(object.imdbRating);
    }
    if(writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
