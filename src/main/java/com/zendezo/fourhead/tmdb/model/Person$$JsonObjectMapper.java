/*
 * Maps a Person to and from a JSON object whose keys are the snake_case forms of the model's
 * fields. parse opens the object and routes each field through parseField, which reads scalars
 * itself and sends birthday and deathday to a CalendarDateConverter. It hands movie_credits and
 * tv_credits to the PersonCredits mapper, which reads those nested objects in place. serialize
 * writes the keys back in alphabetical order, again passing dates to the converter and credits to
 * the nested mapper.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import app.adapter.CalendarDateConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Person$$JsonObjectMapper extends JsonMapper<Person> {
  /**
   * Looked up once when the class loads and shared by both the movie and TV credit fields.
   */
  private static final JsonMapper<PersonCredits> PERSON_CREDITS_MAPPER = LoganSquare.mapperFor(PersonCredits.class);
  /**
   * One converter instance serves both date fields in both directions.
   */
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();

  @Override
  public Person parse(JsonParser jsonParser) throws IOException {
    Person instance = new Person();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, such as null, returns null and the new Person is discarded.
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
  public void parseField(Person instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("adult".equals(fieldName)) {
      // JSON true reads as true; a value that cannot be read as a boolean gives false.
      instance.adult = jsonParser.getValueAsBoolean();
    } else if ("also_known_as".equals(fieldName)) {
      // A present but non-array value sets the list to null, replacing the empty list the Person
      // constructor made; an absent key leaves that empty list in place.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection0 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A JSON null element is stored as a null entry.
          String result0 = jsonParser.getValueAsString(null);
          collection0.add(result0);
        }
        instance.alsoKnownAs = collection0;
      } else {
        instance.alsoKnownAs = null;
      }
    } else if ("biography".equals(fieldName)) {
      instance.biography = jsonParser.getValueAsString(null);
    } else if ("birthday".equals(fieldName)) {
      // The converter reads the date from the current token, and what it returns for null or
      // unreadable text is decided inside it.
      instance.birthday = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("deathday".equals(fieldName)) {
      instance.deathday = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("homepage".equals(fieldName)) {
      instance.homepage = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("imdb_id".equals(fieldName)) {
      instance.imdbId = jsonParser.getValueAsString(null);
    } else if ("movie_credits".equals(fieldName)) {
      // The nested mapper consumes the whole credits object and returns null when the value is not
      // an object.
      instance.movieCredits = PERSON_CREDITS_MAPPER.parse(jsonParser);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("place_of_birth".equals(fieldName)) {
      instance.placeOfBirth = jsonParser.getValueAsString(null);
    } else if ("popularity".equals(fieldName)) {
      // A null or non-numeric value gives 0.0.
      instance.popularity = jsonParser.getValueAsDouble();
    } else if ("profile_path".equals(fieldName)) {
      instance.profilePath = jsonParser.getValueAsString(null);
    } else if ("tv_credits".equals(fieldName)) {
      instance.tvCredits = PERSON_CREDITS_MAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(Person object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    boolean lslocaladult = object.adult;
    jsonGenerator.writeFieldName("adult");
    jsonGenerator.writeBoolean(lslocaladult);
    List<String> lslocalalsoKnownAs = object.alsoKnownAs;
    if (lslocalalsoKnownAs != null) {
      jsonGenerator.writeFieldName("also_known_as");
      jsonGenerator.writeStartArray();
      Iterator<String> objects0 = lslocalalsoKnownAs.iterator();
      while (objects0.hasNext()) {
        String object0 = objects0.next();
        // Null names are dropped on output, so a list read as ["A", null] is written as ["A"].
        if (object0 != null) {
          jsonGenerator.writeString(object0);
        }
      }
      jsonGenerator.writeEndArray();
    }
    String lslocalbiography = object.biography;
    if (lslocalbiography != null) {
      jsonGenerator.writeFieldName("biography");
      jsonGenerator.writeString(lslocalbiography);
    }
    // Whether a key is written for a null Calendar is left to writeCalendar.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.birthday, "birthday", jsonGenerator);
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.deathday, "deathday", jsonGenerator);
    String lslocalhomepage = object.homepage;
    if (lslocalhomepage != null) {
      jsonGenerator.writeFieldName("homepage");
      jsonGenerator.writeString(lslocalhomepage);
    }
    int lslocalid = object.id;
    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(lslocalid);
    String lslocalimdbId = object.imdbId;
    if (lslocalimdbId != null) {
      jsonGenerator.writeFieldName("imdb_id");
      jsonGenerator.writeString(lslocalimdbId);
    }
    // Credits are written only when present, and the nested mapper opens and closes its own
    // object.
    if (object.movieCredits != null) {
      jsonGenerator.writeFieldName("movie_credits");
      PERSON_CREDITS_MAPPER.serialize(object.movieCredits, jsonGenerator, true);
    }
    String lslocalname = object.name;
    if (lslocalname != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(lslocalname);
    }
    String lslocalplaceOfBirth = object.placeOfBirth;
    if (lslocalplaceOfBirth != null) {
      jsonGenerator.writeFieldName("place_of_birth");
      jsonGenerator.writeString(lslocalplaceOfBirth);
    }
    // popularity is written unconditionally, like id and adult, so a Person that never had it set
    // serialises 0.0.
    double lslocalpopularity = object.popularity;
    jsonGenerator.writeFieldName("popularity");
    jsonGenerator.writeNumber(lslocalpopularity);
    String lslocalprofilePath = object.profilePath;
    if (lslocalprofilePath != null) {
      jsonGenerator.writeFieldName("profile_path");
      jsonGenerator.writeString(lslocalprofilePath);
    }
    if (object.tvCredits != null) {
      jsonGenerator.writeFieldName("tv_credits");
      PERSON_CREDITS_MAPPER.serialize(object.tvCredits, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
