/*
 * Crew entry with an id, name, job, department and profile image path. The JSON mapper reads and
 * writes the public fields directly, while the getters return them unchanged.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class MovieCrew extends BaseModel {

	/**
	 * JSON key profile_path fills profilePath.
	 */
	@JsonField public int id;
	@JsonField public String name, job, department;
	@JsonField(name = "profile_path") public String profilePath;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getJob() {
		return job;
	}

	public String getDepartment() {
		return department;
	}

	public String getProfilePath() {
		return profilePath;
	}
}
