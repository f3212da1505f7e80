package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

/**
 * Both image lists stay null until a parse sets them.
 */
@JsonObject
public class Images extends BaseModel {
  @JsonField public List<Image> backdrops;
  @JsonField public int id;
  @JsonField public List<Image> posters;
}
