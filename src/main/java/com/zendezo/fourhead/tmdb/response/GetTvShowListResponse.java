/*
 * Holds one page of TV show list results as public fields, which the JSON mappers fill and write
 * through the LoganSquare annotations; an annotation's name gives the JSON key where it differs
 * from the field. TvShowResult holds one show and compares and hashes by id alone.
 */
package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;

import java.util.ArrayList;
import java.util.Calendar;

@JsonObject
public class GetTvShowListResponse extends BaseModel {

    @JsonField
    public int page;

    /**
     * Null when the JSON had no results array or held a non-array value there, and may contain
     * null entries for items that were not objects.
     */
    @JsonField
    public ArrayList<TvShowResult> results;

    @JsonField(name = "total_pages")
    public int totalPages;

    @JsonField(name = "total_results")
    public int totalResults;

    @JsonObject
    public static class TvShowResult extends BaseModel {
        @JsonField(name = "backdrop_path")
        public String backdropPath;

        @JsonField(name = "first_air_date", typeConverter = CalendarDateConverter.class)
        public Calendar firstAirDate;

        @JsonField
        public int id;

        @JsonField
        public String name;

        @JsonField(name = "original_name")
        public String originalName;

        @JsonField(name = "poster_path")
        public String posterPath;

        @JsonField(name = "vote_average")
        public double voteAverage;

        @JsonField(name = "vote_count")
        public int voteCount;

        /**
         * Two shows are equal whenever their ids match, whatever the other fields hold, so a
         * HashSet keeps one entry per id.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TvShowResult that = (TvShowResult) o;

            return id == that.id;
        }

        @Override
        public int hashCode() {
            // Returns the id so that hashing stays consistent with equals.
            return id;
        }

        @Override
        public String toString() {
            // Labels use the JSON key names, and firstAirDate prints through Calendar's own
            // toString.
            return "TvShowResult{" +
                    "backdrop_path='" + backdropPath + '\'' +
                    ", id=" + id +
                    ", original_name='" + originalName + '\'' +
                    ", first_air_date=" + firstAirDate +
                    ", poster_path='" + posterPath + '\'' +
                    ", name='" + name + '\'' +
                    ", vote_average=" + voteAverage +
                    ", vote_count=" + voteCount +
                    '}';
        }
    }
}
