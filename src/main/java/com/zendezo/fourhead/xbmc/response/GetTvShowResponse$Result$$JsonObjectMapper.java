/*
 * Maps a JSON object holding a "tvshows" array to GetTvShowResponse.Result and back. parse visits
 * each key, and parseField builds tvShows from the array with one XbmcTvShow mapper call per
 * element; serialize emits the list as a "tvshows" array. Keys other than "tvshows" are read past
 * and ignored.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcTvShow;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GetTvShowResponse$Result$$JsonObjectMapper extends JsonMapper<GetTvShowResponse.Result> {
  private static final JsonMapper<XbmcTvShow> tvShowMapper = LoganSquare.mapperFor(XbmcTvShow.class);

  @Override
  public GetTvShowResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetTvShowResponse.Result instance = new GetTvShowResponse.Result();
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
  public void parseField(GetTvShowResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    // The JSON key is all lower case while the Java field is tvShows; serialize writes the same
    // lower-case key back.
    if ("tvshows".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcTvShow> tmpTvshows = new ArrayList<XbmcTvShow>();
        // Runs once per array element, so an empty array gives an empty list, not null.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          XbmcTvShow item = tvShowMapper.parse(jsonParser);
          // Whatever the mapper returns is added, null included, so the list size equals the
          // element count.
          tmpTvshows.add(item);
        }
        instance.tvShows = tmpTvshows;
      } else {
        instance.tvShows = null;
      }
    }
  }

  @Override
  public void serialize(GetTvShowResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<XbmcTvShow> lslist = object.tvShows;
    // When tvShows is null the key is left out entirely.
    if (lslist != null){
      jsonGenerator.writeFieldName("tvshows"); jsonGenerator.writeStartArray(); Iterator<XbmcTvShow> lsIter = lslist.iterator();
      while (lsIter.hasNext()) {
        XbmcTvShow lslistItem = lsIter.next();
        // Null entries are skipped, so [a, null, b] is written as a two-element array.
        if (lslistItem != null) {
          tvShowMapper.serialize(lslistItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
