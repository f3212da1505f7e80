/*
 * Maps a PersonCredit to and from a JSON object that carries both title, original_title and
 * release_date and name, original_name and first_air_date. parse reads the object field by field
 * through parseField, which converts the two date keys with a CalendarDateConverter. serialize
 * writes the same keys back in alphabetical order. voteCount is not a JSON field, and neither
 * direction reads or writes it.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;

import app.adapter.CalendarDateConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class PersonCredit$$JsonObjectMapper extends JsonMapper<PersonCredit> {
  /**
   * Shared by both date fields.
   */
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();

  @Override
  public PersonCredit parse(JsonParser jsonParser) throws IOException {
    PersonCredit instance = new PersonCredit();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // An array element that is null or not an object returns null, and the PersonCredits mapper
    // stores that as a null list entry.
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
  public void parseField(PersonCredit instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("adult".equals(fieldName)) {
      // adult is read as text: a JSON true becomes the string "true", and serialize writes it back
      // as a quoted string rather than a boolean.
      instance.adult = jsonParser.getValueAsString(null);
    } else if ("character".equals(fieldName)) {
      instance.character = jsonParser.getValueAsString(null);
    } else if ("department".equals(fieldName)) {
      instance.department = jsonParser.getValueAsString(null);
    } else if ("episode_count".equals(fieldName)) {
      // A null or non-numeric value gives 0, and an absent key leaves the field at its default 0.
      instance.episodeCount = jsonParser.getValueAsInt();
    } else if ("first_air_date".equals(fieldName)) {
      // Both dates go through the same converter, which handles empty or null text internally.
      instance.firstAirDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("job".equals(fieldName)) {
      instance.job = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("original_name".equals(fieldName)) {
      instance.originalName = jsonParser.getValueAsString(null);
    } else if ("original_title".equals(fieldName)) {
      instance.originalTitle = jsonParser.getValueAsString(null);
    } else if ("poster_path".equals(fieldName)) {
      instance.posterPath = jsonParser.getValueAsString(null);
    } else if ("release_date".equals(fieldName)) {
      instance.releaseDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(PersonCredit object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    String lslocaladult = object.adult;
    if (lslocaladult != null) {
      jsonGenerator.writeFieldName("adult");
      jsonGenerator.writeString(lslocaladult);
    }
    String lslocalcharacter = object.character;
    if (lslocalcharacter != null) {
      jsonGenerator.writeFieldName("character");
      jsonGenerator.writeString(lslocalcharacter);
    }
    String lslocaldepartment = object.department;
    if (lslocaldepartment != null) {
      jsonGenerator.writeFieldName("department");
      jsonGenerator.writeString(lslocaldepartment);
    }
    // episode_count is always written, so a credit without one serialises 0.
    int lslocalepisodeCount = object.episodeCount;
    jsonGenerator.writeFieldName("episode_count");
    jsonGenerator.writeNumber(lslocalepisodeCount);
    // Dates are written through writeCalendar with their key, and the converter decides what to do
    // with null.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.firstAirDate, "first_air_date", jsonGenerator);
    int lslocalid = object.id;
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(lslocalid);
    String lslocaljob = object.job;
    if (lslocaljob != null) {
      jsonGenerator.writeFieldName("job");
      jsonGenerator.writeString(lslocaljob);
    }
    String lslocalname = object.name;
    if (lslocalname != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(lslocalname);
    }
    String lslocaloriginalName = object.originalName;
    if (lslocaloriginalName != null) {
      jsonGenerator.writeFieldName("original_name");
      jsonGenerator.writeString(lslocaloriginalName);
    }
    String lslocaloriginalTitle = object.originalTitle;
    if (lslocaloriginalTitle != null) {
      jsonGenerator.writeFieldName("original_title");
      jsonGenerator.writeString(lslocaloriginalTitle);
    }
    String lslocalposterPath = object.posterPath;
    if (lslocalposterPath != null) {
      jsonGenerator.writeFieldName("poster_path");
      jsonGenerator.writeString(lslocalposterPath);
    }
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.releaseDate, "release_date", jsonGenerator);
    // The keys left out of the output are exactly the string fields that are null.
    String lslocaltitle = object.title;
    if (lslocaltitle != null) {
      jsonGenerator.writeFieldName("title");
      jsonGenerator.writeString(lslocaltitle);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
