/*
 * Holds the three result lists of a lookup by id, each entry a FindResult.
 * FindByIdResponse$$JsonObjectMapper reads them from movie_results, tv_results and person_results.
 */
package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class FindByIdResponse extends BaseModel {
    /**
     * Null when the key was absent or not an array. Otherwise it may contain null entries for null
     * array elements.
     */
    @JsonField
    public List<FindResult> movieResults;

    @JsonField
    public List<FindResult> tvResults;

    @JsonField
    public List<FindResult> personResults;

    /**
     * Flat record of one result, filled by FindByIdResponse$FindResult$$JsonObjectMapper. Its
     * releaseDate stays a String.
     */
    @JsonObject
    public static class FindResult extends BaseModel {
        @JsonField
        public boolean adult;

        @JsonField
        public String backdropPath;

        @JsonField
        public int id;

        @JsonField
        public String name;

        @JsonField
        public String originalName;

        @JsonField
        public String releaseDate;

        @JsonField
        public String posterPath;

        @JsonField
        public double popularity;

        @JsonField
        public String title;

        @JsonField
        public String originalTitle;

        @JsonField
        public double voteAverage;

        @JsonField
        public int voteCount;

        @JsonField
        public String mediaType;
    }
}
