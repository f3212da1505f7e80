/*
 * Holds a language's ISO code, its name and a set of integers under movies.
 * Language$$JsonObjectMapper reads and writes these fields and creates instances through the
 * no-argument constructor.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@JsonObject
public class Language {

    @JsonField
    public Set<Integer> movies = Collections.synchronizedSet(new HashSet<Integer>());

    @JsonField
    public String isoCode;

    @JsonField
    public String name;

    public Language(String isoCode, String name) {
        this.isoCode = isoCode;
        this.name = name;
    }

    public Language() {

    }

    public Set<Integer> getMovies() {
        return movies;
    }

    /**
     * Wraps the passed set without copying it; null gets a new empty synchronized set, so this
     * setter never leaves movies null.
     */
    public void setMovies(Set<Integer> list) {
        if (list != null) {
            movies = Collections.synchronizedSet(list);
        } else {
            movies = Collections.synchronizedSet(new HashSet<Integer>());
        }
    }
}
