/*
 * Holds one page of movie list results as plain public fields, which the JSON mappers fill and
 * write through the LoganSquare annotations; an annotation's name gives the JSON key wherever it
 * differs from the field. MovieResult holds one movie, compares and hashes by id alone, and can be
 * copied field by field.
 */
package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;

import java.util.ArrayList;
import java.util.Calendar;

@JsonObject
public class GetMovieListResponse extends BaseModel {

    @JsonField
    public int page;

    /**
     * Null when the JSON had no results array or held a non-array value there, and may contain
     * null entries for items that were not objects.
     */
    @JsonField
    public ArrayList<MovieResult> results;

    @JsonField(name = "total_pages")
    public int totalPages;

    @JsonField(name = "total_results")
    public int totalResults;

    @JsonObject
    public static class MovieResult extends BaseModel {
        @JsonField(name = "backdrop_path")
        public String backdropPath;

        @JsonField
        public int id;

        // Not mapped from JSON; only carried over by the copy constructor
        public Integer unmappedInteger;

        @JsonField(name = "original_title")
        public String originalTitle;

        /**
         * Read and written through CalendarDateConverter rather than as a plain JSON value.
         */
        @JsonField(name = "release_date", typeConverter = CalendarDateConverter.class)
        public Calendar releaseDate;

        @JsonField(name = "poster_path")
        public String posterPath;

        @JsonField
        public String title;

        @JsonField(name = "vote_average")
        public double voteAverage;

        @JsonField(name = "vote_count")
        public int voteCount;

        public MovieResult() {
        }

        // shallow copy constructor
        public MovieResult(MovieResult result) {
            id = result.id;
            unmappedInteger = result.unmappedInteger;
            originalTitle = result.originalTitle;
            releaseDate = result.releaseDate;
            backdropPath = result.backdropPath;
            posterPath = result.posterPath;
            title = result.title;
            voteAverage = result.voteAverage;
            voteCount = result.voteCount;
        }

        /**
         * Two results are equal whenever their ids match, whatever the other fields hold, so a
         * HashSet keeps one entry per id.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MovieResult that = (MovieResult) o;

            return id == that.id;
        }

        @Override
        public int hashCode() {
            // Returns the id so that hashing stays consistent with equals.
            return id;
        }

        @Override
        public String toString() {
            // Labels use the JSON key names, releaseDate prints through Calendar's own toString,
            // and unmappedInteger is left out.
            return "MovieResult{" +
                    "backdrop_path='" + backdropPath + '\'' +
                    ", id=" + id +
                    ", original_title='" + originalTitle + '\'' +
                    ", release_date=" + releaseDate +
                    ", poster_path='" + posterPath + '\'' +
                    ", title='" + title + '\'' +
                    ", vote_average=" + voteAverage +
                    ", vote_count=" + voteCount +
                    '}';
        }
    }
}
