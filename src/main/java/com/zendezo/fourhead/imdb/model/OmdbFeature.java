/*
 * Holds a title's IMDb id, rating, vote count, Metascore and per-source ratings, all kept as raw
 * JSON text; the @JsonField names give the exact JSON keys, several of which differ in case from
 * the fields.
 */
package com.zendezo.fourhead.imdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class OmdbFeature extends BaseModel {

    @JsonField(name = "imdbID")
    public String imdbId;
    @JsonField(name = "imdbRating")
    public String imdbRating;
    @JsonField(name = "imdbVotes")
    public String imdbVotes;
    @JsonField(name = "Metascore")
    public String metascore;
    @JsonField(name = "Ratings")
    public List<OmdbRating> ratings;
}
