/*
 * Holds a person's details read from JSON, including nested movie and TV credits and two dates
 * converted by CalendarDateConverter.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@JsonObject
public class Person extends BaseModel {
  @JsonField public boolean adult;
  @JsonField public List<String> alsoKnownAs;
  @JsonField public String biography;
  @JsonField(typeConverter = CalendarDateConverter.class) public Calendar birthday;
  @JsonField(typeConverter = CalendarDateConverter.class) public Calendar deathday;
  @JsonField public String homepage;
  @JsonField public int id;
  @JsonField public String imdbId;
  @JsonField public PersonCredits movieCredits;
  @JsonField public String name;
  @JsonField public String placeOfBirth;
  /**
   * Starts at 0.0 and keeps that value when the key is absent.
   */
  @JsonField public double popularity = 0D;
  @JsonField public String profilePath;
  @JsonField public PersonCredits tvCredits;

  /**
   * Makes alsoKnownAs an empty list, so a Person parsed from JSON without also_known_as has an
   * empty list rather than null.
   */
  public Person() {
    alsoKnownAs = new ArrayList<>();
  }
}
