/*
 * Holds a TMDb movie collection as LoganSquare maps it to and from JSON, with the id read from the
 * key idtmdb. movieIds starts as a synchronized set, and setMovieIds keeps it one.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * TMDb movie collection with the TMDb ids of its movies.
 */
@JsonObject
public class MovieCollection {

    @JsonField(name = "idtmdb")
    public int id;

    @JsonField
    public String name;

    @JsonField
    public String posterPath;

    @JsonField
    public String backdropPath;

    @JsonField
    public Set<Integer> movieIds = Collections.synchronizedSet(new HashSet<Integer>());

    public Set<Integer> getMovieIds() {
        return movieIds;
    }

    /**
     * Null gives an empty set; a given set is wrapped, not copied, so later changes to it show
     * here.
     */
    public void setMovieIds(Set<Integer> ids) {
        if (ids != null) {
            movieIds = Collections.synchronizedSet(ids);
        } else {
            movieIds = Collections.synchronizedSet(new HashSet<Integer>());
        }
    }
}
