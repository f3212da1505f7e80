/*
 * Maps a JSON object with an "episodes" array to GetTvShowEpisodesResponse.Result and back.
 * parseField turns the array into an ArrayList by calling the XbmcTvShowEpisode mapper once per
 * element, and serialize writes the list back as an array, element by element. Any other key is
 * ignored, and the loop in parse skips its value.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcTvShowEpisode;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GetTvShowEpisodesResponse$Result$$JsonObjectMapper extends JsonMapper<GetTvShowEpisodesResponse.Result> {
  private static final JsonMapper<XbmcTvShowEpisode> episodeMapper = LoganSquare.mapperFor(XbmcTvShowEpisode.class);

  @Override
  public GetTvShowEpisodesResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetTvShowEpisodesResponse.Result instance = new GetTvShowEpisodesResponse.Result();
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
  public void parseField(GetTvShowEpisodesResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("episodes".equals(fieldName)) {
      // A non-array value such as JSON null leaves episodes null, while an empty array still gives
      // an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcTvShowEpisode> tmpEpisodes = new ArrayList<XbmcTvShowEpisode>();
        // Each nextToken moves onto the next element or onto the closing bracket that ends the
        // loop.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          XbmcTvShowEpisode item = episodeMapper.parse(jsonParser);
          // Whatever the mapper returns, null included, is added, so the list keeps one entry per
          // array element.
          tmpEpisodes.add(item);
        }
        instance.episodes = tmpEpisodes;
      } else {
        instance.episodes = null;
      }
    }
  }

  @Override
  public void serialize(GetTvShowEpisodesResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<XbmcTvShowEpisode> lslist = object.episodes;
    // A null list omits the key, while an empty list writes "episodes": [].
    if (lslist != null){
      jsonGenerator.writeFieldName("episodes"); jsonGenerator.writeStartArray(); Iterator<XbmcTvShowEpisode> lsIter = lslist.iterator();
      while (lsIter.hasNext()) {
        XbmcTvShowEpisode lslistItem = lsIter.next();
        // Null entries are dropped, so a list of three with one null is written as an array of
        // two.
        if (lslistItem != null) {
          episodeMapper.serialize(lslistItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
