/*
 * Holds a movie's credits: an id plus cast and crew lists, with getters for the two lists. Each
 * list is null when the JSON has no array for it.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class Credits extends BaseModel {
    @JsonField
    public int id;
    @JsonField
    public List<MovieCast> cast;
    @JsonField
    public List<MovieCrew> crew;

    public List<MovieCast> getCast() {
        return cast;
    }

    public List<MovieCrew> getCrew() {
        return crew;
    }
}
