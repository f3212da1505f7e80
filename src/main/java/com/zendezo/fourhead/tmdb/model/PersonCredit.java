/*
 * Holds one credit entry: JSON-mapped fields plus an unmapped voteCount, with a no-argument and a
 * copy constructor.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;

import java.util.Calendar;

@JsonObject
public class PersonCredit extends BaseModel {
  @JsonField public String adult;
  @JsonField public String character;
  @JsonField public String department;
  @JsonField public int episodeCount;
  @JsonField(typeConverter = CalendarDateConverter.class) public Calendar firstAirDate;
  @JsonField public int id;
  @JsonField public String job;
  @JsonField public String name;
  @JsonField public String originalName;
  @JsonField public String originalTitle;
  @JsonField public String posterPath;
  @JsonField(typeConverter = CalendarDateConverter.class) public Calendar releaseDate;
  @JsonField public String title;
  public Integer voteCount;

  /**
   * The mapper uses this to create an empty instance before filling its fields.
   */
  public PersonCredit() {
  }

  /**
   * Copies all fourteen fields by assignment, so the two Calendar objects are shared: changing the
   * copy's releaseDate in place also changes the source's. A null argument throws
   * NullPointerException.
   */
  public PersonCredit(PersonCredit personCredit) {
    id = personCredit.id;
    voteCount = personCredit.voteCount;
    character = personCredit.character;
    originalTitle = personCredit.originalTitle;
    posterPath = personCredit.posterPath;
    releaseDate = personCredit.releaseDate;
    title = personCredit.title;
    department = personCredit.department;
    job = personCredit.job;
    adult = personCredit.adult;
    firstAirDate = personCredit.firstAirDate;
    episodeCount = personCredit.episodeCount;
    name = personCredit.name;
    originalName = personCredit.originalName;

  }
}
