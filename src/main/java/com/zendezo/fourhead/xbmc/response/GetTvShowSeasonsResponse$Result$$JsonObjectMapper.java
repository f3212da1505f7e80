/*
 * Maps a JSON object with a "seasons" array to GetTvShowSeasonsResponse.Result and back.
 * parseField fills seasons with one XbmcTvShowSeason mapper result per array element, and
 * serialize writes them back under the same key. Every other key is ignored, and parse skips its
 * value.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcTvShowSeason;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GetTvShowSeasonsResponse$Result$$JsonObjectMapper extends JsonMapper<GetTvShowSeasonsResponse.Result> {
  private static final JsonMapper<XbmcTvShowSeason> seasonMapper = LoganSquare.mapperFor(XbmcTvShowSeason.class);

  @Override
  public GetTvShowSeasonsResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetTvShowSeasonsResponse.Result instance = new GetTvShowSeasonsResponse.Result();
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
      // Needed only for values parseField ignored; after reading "seasons" the parser already sits
      // on the closing bracket.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetTvShowSeasonsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("seasons".equals(fieldName)) {
      // Any other value, such as JSON null or a single object, sets seasons to null rather than to
      // an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcTvShowSeason> tmpSeasons = new ArrayList<XbmcTvShowSeason>();
        // For [s1, s2] the loop calls the season mapper twice and stops on the closing bracket.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          XbmcTvShowSeason item = seasonMapper.parse(jsonParser);
          tmpSeasons.add(item);
        }
        instance.seasons = tmpSeasons;
      } else {
        instance.seasons = null;
      }
    }
  }

  @Override
  public void serialize(GetTvShowSeasonsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<XbmcTvShowSeason> lslist = object.seasons;
    if (lslist != null){
      // The key is written and the array opened before the loop, so an empty list yields
      // "seasons": [].
      jsonGenerator.writeFieldName("seasons"); jsonGenerator.writeStartArray(); Iterator<XbmcTvShowSeason> lsIter = lslist.iterator();
      while (lsIter.hasNext()) {
        XbmcTvShowSeason lslistItem = lsIter.next();
        // Null entries are dropped from the written array.
        if (lslistItem != null) {
          seasonMapper.serialize(lslistItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
