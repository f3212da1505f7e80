/*
 * Holds one page of results together with its paging counters.
 * FindByNameResponse$$JsonObjectMapper reads and writes these under page, results, total_pages and
 * total_results.
 */
package com.zendezo.fourhead.tmdb.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;

import java.util.Calendar;
import java.util.List;

@JsonObject
public class FindByNameResponse extends BaseModel {
    @JsonField
    public int page;

    /**
     * Null when results was absent or not an array. Otherwise it may hold null entries for null
     * array elements.
     */
    @JsonField
    public List<FindResult> results;

    @JsonField
    public int totalPages;

    @JsonField
    public int totalResults;

    /**
     * One result, filled by FindByNameResponse$FindResult$$JsonObjectMapper. Unlike
     * FindByIdResponse.FindResult, it adds profilePath and firstAirDate.
     */
    @JsonObject
    public static class FindResult extends BaseModel {
        @JsonField
        public boolean adult;

        @JsonField
        public String backdropPath;

        /**
         * Read and written through CalendarDateConverter under the key first_air_date.
         */
        @JsonField(typeConverter = CalendarDateConverter.class)
        public Calendar firstAirDate;

        @JsonField
        public int id;

        @JsonField
        public String name;

        @JsonField
        public String originalName;

        @JsonField
        public String originalTitle;

        /**
         * Stored as a Calendar here, while FindByIdResponse.FindResult keeps releaseDate as a
         * String.
         */
        @JsonField(typeConverter = CalendarDateConverter.class)
        public Calendar releaseDate;

        @JsonField
        public String posterPath;

        @JsonField
        public double popularity;

        @JsonField
        public String title;

        @JsonField
        public double voteAverage;

        @JsonField
        public int voteCount;

        @JsonField
        public String mediaType;

        @JsonField
        public String profilePath;
    }
}
