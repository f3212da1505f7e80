/*
 * Maps a JSON object to GetTvShowEpisodeDetailsResponse.Result and back. parse loops over the
 * object's keys like the outer mapper, but parseField acts only on "episodedetails", which it
 * parses with the XbmcTvShowEpisode mapper; serialize writes that key back only when the field is
 * set.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcTvShowEpisode;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GetTvShowEpisodeDetailsResponse$Result$$JsonObjectMapper extends JsonMapper<GetTvShowEpisodeDetailsResponse.Result> {
  private static final JsonMapper<XbmcTvShowEpisode> episodeMapper = LoganSquare.mapperFor(XbmcTvShowEpisode.class);

  @Override
  public GetTvShowEpisodeDetailsResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetTvShowEpisodeDetailsResponse.Result instance = new GetTvShowEpisodeDetailsResponse.Result();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A non-object, such as JSON null, yields null here, and the outer mapper stores that null
      // in its result field.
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
  public void parseField(GetTvShowEpisodeDetailsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys other than "episodedetails" are left untouched here; the skipChildren call in parse
    // then passes over their values.
    if ("episodedetails".equals(fieldName)) {
      instance.episodeDetails = episodeMapper.parse(jsonParser);
    }
  }

  @Override
  public void serialize(GetTvShowEpisodeDetailsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null episode writes no key at all, so the output omits "episodedetails" rather than
    // writing null.
    if (object.episodeDetails != null) {
      jsonGenerator.writeFieldName("episodedetails");
      episodeMapper.serialize(object.episodeDetails, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
