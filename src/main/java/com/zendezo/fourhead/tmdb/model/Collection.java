/*
 * Holds a collection's id, name, image paths and list of movies. Its JsonObjectMapper fills and
 * writes these under the snake_case keys backdrop_path, id, name, parts and poster_path.
 */
package com.zendezo.fourhead.tmdb.model;

import com.zendezo.fourhead.tmdb.response.GetMovieListResponse;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class Collection extends BaseModel {

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPosterPath() {
        return posterPath;
    }

    @JsonField public int id;
    @JsonField public String name;
    @JsonField public String posterPath;
    @JsonField public String backdropPath;
    @JsonField public List<GetMovieListResponse.MovieResult> parts;
}
