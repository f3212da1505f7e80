package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Movie genre (TMDb genre id and name) with the ids of the library movies in it.
 */
@JsonObject
public class MovieGenre {

    @JsonField
    public int id;

    @JsonField
    public String name;

    @JsonField
    public Set<Integer> movies = Collections.synchronizedSet(new HashSet<Integer>());

    public Set<Integer> getMovies() {
        return movies;
    }

    /**
     * Null becomes a new empty synchronized set. A non-null set is wrapped, not copied.
     */
    public void setMovies(Set<Integer> list) {
        if (list != null) {
            movies = Collections.synchronizedSet(list);
        } else {
            movies = Collections.synchronizedSet(new HashSet<Integer>());
        }
    }
}
