/*
 * Holds one TV episode entry as public fields that TmdbTvEpisodeSummary$$JsonObjectMapper reads
 * and writes under the JSON key named in each annotation.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;

import java.util.Calendar;
import java.util.List;

@JsonObject
public class TmdbTvEpisodeSummary extends BaseModel {
    /**
     * Read and written through CalendarDateConverter rather than as a plain value.
     */
    @JsonField(name = "air_date",typeConverter = CalendarDateConverter.class)
    public Calendar airDate;
    @JsonField(name = "crew")
    public List<MovieCrew> crew;
    /**
     * Boxed numbers stay null when the key is missing or its value is JSON null.
     */
    @JsonField(name = "episode_number")
    public Integer episodeNumber;
    @JsonField(name = "guest_stars")
    public List<MovieCast> guestStars;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "overview")
    public String overview;
    @JsonField(name = "still_path")
    public String stillPath;
    @JsonField(name = "vote_average")
    public Double voteAverage;
    @JsonField(name = "vote_count")
    public Integer voteCount;
}
