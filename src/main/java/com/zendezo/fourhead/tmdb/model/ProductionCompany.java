/*
 * Holds a production company's numeric id and name as read from JSON.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class ProductionCompany extends BaseModel {
  @JsonField public int id;
  @JsonField public String name;
}
