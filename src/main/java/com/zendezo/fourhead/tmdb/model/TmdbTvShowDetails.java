/*
 * Holds the details of one TV show as public fields, each marked @JsonField so LoganSquare maps it
 * to a snake_case JSON key. Nested types cover external ids, single videos and the videos wrapper.
 * The two air dates are converted by CalendarDateConverter. Every field except id is a reference
 * type, so null stands for a missing or null value.
 */
package com.zendezo.fourhead.tmdb.model;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Calendar;
import java.util.List;

@JsonObject
public class TmdbTvShowDetails extends BaseModel {
    @JsonField
    public String backdropPath;
    @JsonField
    public List<CreatedBy> createdBy;
    @JsonField
    public Credits credits;
    @JsonField
    public List<Integer> episodeRunTime;
    @JsonField
    public ExternalIds externalIds;
    @JsonField(typeConverter = CalendarDateConverter.class)
    public Calendar firstAirDate;
    @JsonField
    public List<Genre> genres;
    @JsonField
    public String homepage;
    /**
     * id is the only primitive field, so it reads 0 when the JSON has no usable id, and it is
     * always written.
     */
    @JsonField
    public int id;
    @JsonField
    public Boolean inProduction;
    @JsonField
    public List<String> languages;
    @JsonField(typeConverter = CalendarDateConverter.class)
    public Calendar lastAirDate;
    @JsonField
    public String name;
    @JsonField
    public Integer numberOfEpisodes;
    @JsonField
    public Integer numberOfSeasons;
    @JsonField
    public List<String> originCountry;
    @JsonField
    public String originalName;
    @JsonField
    public String overview;
    @JsonField
    public Double popularity;
    @JsonField
    public String posterPath;
    @JsonField
    public List<TmdbTvSeasonSummary> seasons;
    @JsonField
    public String status;
    @JsonField
    public Videos videos;
    @JsonField
    public Double voteAverage;
    @JsonField
    public Integer voteCount;

    @JsonObject
    public static class ExternalIds extends BaseModel {
        @JsonField
        public String imdbId;
        @JsonField
        public String tvdbId;
    }

    @JsonObject
    public static class Video extends BaseModel {
        @JsonField
        public String id;
        @JsonField
        public String key;
        @JsonField
        public String name;
        @JsonField
        public String site;
    }

    /**
     * This wrapper matches the JSON shape {"results": [...]}, so the list sits one level below the
     * show's videos key.
     */
    @JsonObject
    public static class Videos extends BaseModel {
        @JsonField
        public List<Video> results;
    }
}
