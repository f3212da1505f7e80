/*
 * Reads and writes a TV show season as a JSON object through Jackson's streaming parser and
 * generator. parse walks the object's keys and hands each value to parseField, which fills the
 * matching field. The episodesMap object is rebuilt into a map of episodes, each one read by the
 * episode mapper, and is then passed to the season's setEpisodes, which wraps it in a synchronized
 * map. serialize writes the same keys back and leaves out null strings and a null episode map.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import app.adapter.CalendarDateConverter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class TvShowSeason$$JsonObjectMapper extends JsonMapper<TvShowSeason> {
  /**
   * Public and static, so this one converter instance reads and writes the airdate key for every
   * season.
   */
  public static final CalendarDateConverter CALENDAR_DATE_CONVERTER = new CalendarDateConverter();
  private static final JsonMapper<TvShowEpisode> COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOWEPISODE__JSONOBJECTMAPPER = LoganSquare.mapperFor(TvShowEpisode.class);

  @Override
  public TvShowSeason parse(JsonParser jsonParser) throws IOException {
    TvShowSeason instance = new TvShowSeason();
    // A parser that has not been advanced yet has no current token, so it is first moved onto its
    // first token and only then checked for an object.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as null or an array, gives null; skipChildren steps
    // over an array's contents so that the caller's parser stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // For an unknown key whose value is an object or an array, this skips the whole value. For
      // episodesMap the loop in parseField already leaves the parser on the closing brace, so this
      // call does nothing there.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TvShowSeason instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("airdate".equals(fieldName)) {
      instance.airDate = CALENDAR_DATE_CONVERTER.parse(jsonParser);
    } else if ("episodesMap".equals(fieldName)) {
      // A null or any other non-object value still resets the episodes: setEpisodes(null) installs
      // a new empty map rather than leaving the field null.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, TvShowEpisode> map = new HashMap<String, TvShowEpisode>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          // The key is kept as text, e.g. "3" for episode 3, which is the string form that
          // getEpisode looks up.
          String key = jsonParser.getText();
          jsonParser.nextToken();
          // A null episode is stored as a null entry, so its key stays in the map, and serialize
          // writes it back as null.
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            map.put(key, null);
          } else {
            map.put(key, COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOWEPISODE__JSONOBJECTMAPPER.parse(jsonParser));
          }
        }
        instance.setEpisodes(map);
      } else {
        instance.setEpisodes(null);
      }
    } else if ("fanart".equals(fieldName)) {
      instance.fanart = jsonParser.getValueAsString(null);
    } else if ("label".equals(fieldName)) {
      instance.label = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("overview".equals(fieldName)) {
      instance.overview = jsonParser.getValueAsString(null);
    } else if ("posterPath".equals(fieldName)) {
      instance.posterPath = jsonParser.getValueAsString(null);
    } else if ("season".equals(fieldName)) {
      // seasonNumber is a primitive int, so a JSON null or a missing season key leaves it at 0.
      instance.seasonNumber = jsonParser.getValueAsInt();
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(TvShowSeason object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // This call is made whether or not airDate is set; the converter decides how a null date is
    // written.
    CALENDAR_DATE_CONVERTER.writeCalendar(object.airDate, "airdate", jsonGenerator);
    if (object.episodes != null) {
      jsonGenerator.writeFieldName("episodesMap");
      jsonGenerator.writeStartObject();
      for (Map.Entry<String, TvShowEpisode> entry : object.episodes.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() != null) {
          COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOWEPISODE__JSONOBJECTMAPPER.serialize(entry.getValue(), jsonGenerator, true);
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    if (object.fanart != null) {
      jsonGenerator.writeFieldName("fanart");
      jsonGenerator.writeString(object.fanart);
    }
    if (object.label != null) {
      jsonGenerator.writeFieldName("label");
      jsonGenerator.writeString(object.label);
    }
    if (object.name != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(object.name);
    }
    if (object.overview != null) {
      jsonGenerator.writeFieldName("overview");
      jsonGenerator.writeString(object.overview);
    }
    if (object.posterPath != null) {
      jsonGenerator.writeFieldName("posterPath");
      jsonGenerator.writeString(object.posterPath);
    }
    // season is always written, so a season that was parsed without that key comes back as
    // "season": 0.
    jsonGenerator.writeFieldName("season");
    jsonGenerator.writeNumber(object.seasonNumber);
    if (object.thumbnail != null) {
      jsonGenerator.writeFieldName("thumbnail");
      jsonGenerator.writeString(object.thumbnail);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
