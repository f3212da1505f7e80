/*
 * Holds movie identifiers, a year and titles read from JSON. The JsonField names map the keys
 * via_imdb, via_tmdb and tmdb_id onto camelCase fields, and toString prints every field.
 */
package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Arrays;

@JsonObject
public class CouchPotatoMovieInfo {
    @JsonField
    public String imdb;
    @JsonField(name = "via_imdb")
    public boolean viaImdb;
    @JsonField(name = "via_tmdb")
    public boolean viaTmdb;
    /**
     * Integer rather than int, so a missing or null year stays null and is left out when written.
     */
    @JsonField
    public Integer year;
    @JsonField
    public String[] titles;
    @JsonField(name = "tmdb_id")
    public Integer tmdbId;


    @Override
    public String toString() {
        return "CouchPotatoMovieInfo [tmdb_id=" + tmdbId + ", imdb=" + imdb + ", via_imdb=" + viaImdb + ", via_tmdb="
                + viaTmdb + ", titles=" + Arrays.toString(titles) + ", year=" + year + "]";
    }
}
