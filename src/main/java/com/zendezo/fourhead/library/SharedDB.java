/*
 * Holds shared library state on top of DB: a list of WantedMovie objects and two maps from string
 * keys to FeatureRatings, one under movieRatings and one under tvShowRatings. Each field starts as
 * an empty synchronized collection, and SharedDB$$JsonObjectMapper fills the fields through the
 * setters when parsing.
 */
package com.zendezo.fourhead.library;

import android.annotation.SuppressLint;

import com.zendezo.fourhead.library.model.FeatureRatings;
import com.zendezo.fourhead.library.model.WantedMovie;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Library state shared as one JSON object. The setters below never leave a field null:
 * setWantedMovies falls back to a new empty synchronized list, and the ratings setters fall back
 * to Collections.synchronizedMap(new HashMap<>()).
 */
@JsonObject
@SuppressLint("UseSparseArrays")
public class SharedDB extends DB {

    @JsonField
    public List<WantedMovie> wantedMovies = Collections.synchronizedList(new ArrayList<WantedMovie>());

    @JsonField
    public Map<String, FeatureRatings> movieRatings = Collections.synchronizedMap(new HashMap<>());

    @JsonField
    public Map<String, FeatureRatings> tvShowRatings = Collections.synchronizedMap(new HashMap<>());

    /**
     * The synchronized wrapper is a view over the passed map rather than a copy, so the map built
     * by the parser becomes the backing storage.
     */
    public void setMovieRatings(Map<String, FeatureRatings> list) {
        if (list != null) {
            movieRatings = Collections.synchronizedMap(list);
        } else {
            movieRatings = Collections.synchronizedMap(new HashMap<>());
        }
    }

    public void setTvShowRatings(Map<String, FeatureRatings> list) {
        if (list != null) {
            tvShowRatings = Collections.synchronizedMap(list);
        } else {
            tvShowRatings = Collections.synchronizedMap(new HashMap<>());
        }
    }

    /**
     * Follows the same pattern as the ratings setters: the passed list is wrapped, not copied.
     */
    public void setWantedMovies(List<WantedMovie> list) {
        if (list != null) {
            wantedMovies = Collections.synchronizedList(list);
        } else {
            wantedMovies = Collections.synchronizedList(new ArrayList<WantedMovie>());
        }
    }
}
