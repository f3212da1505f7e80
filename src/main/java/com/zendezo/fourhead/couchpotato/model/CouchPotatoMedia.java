/*
 * Holds a media entry mapped from JSON: its status text, its movie info, and a library wrapper
 * carrying a second info object.
 */
package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class CouchPotatoMedia {
    @JsonField
    public String status;
    @JsonField
    public Library library;
    @JsonField
    public CouchPotatoMovieInfo info;

    @JsonObject
    public static class Library {
        @JsonField
        public CouchPotatoMovieInfo info;
    }
}
