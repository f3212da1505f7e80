/*
 * Holds the cast and crew credit lists read from JSON; both stay null when their keys are absent.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class PersonCredits extends BaseModel {
  @JsonField public List<PersonCredit> cast;
  @JsonField public List<PersonCredit> crew;
}
