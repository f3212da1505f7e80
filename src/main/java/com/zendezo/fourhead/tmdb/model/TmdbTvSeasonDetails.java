/*
 * Holds one TV season's full details, including its episode list and credits, as public fields
 * mapped by TmdbTvSeasonDetails$$JsonObjectMapper.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;

import java.util.Calendar;
import java.util.List;

@JsonObject
public class TmdbTvSeasonDetails extends BaseModel {
    @JsonField(name = "air_date",typeConverter = CalendarDateConverter.class)
    public Calendar airDate;
    @JsonField(name = "credits")
    public Credits credits;
    /**
     * Null when the key is missing or its value is not an array; it can hold null entries for JSON
     * null elements.
     */
    @JsonField(name = "episodes")
    public List<TmdbTvEpisodeSummary> episodes;
    /**
     * Filled from the JSON key id.
     */
    @JsonField(name = "id")
    public Integer tmdbId;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "overview")
    public String overview;
    @JsonField(name = "poster_path")
    public String posterPath;
    @JsonField(name = "season_number")
    public Integer seasonNumber;
}
