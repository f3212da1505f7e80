/*
 * Holds one cast entry read from JSON, with getters only for id and name.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class MovieCast extends BaseModel {
	
	/**
	 * All three stay 0 when their keys are absent.
	 */
	@JsonField public int id, order, castId;
	@JsonField public String name, character, profilePath;
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}

}
