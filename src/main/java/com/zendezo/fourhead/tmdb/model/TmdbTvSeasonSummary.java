/*
 * Holds the short form of a TV season, with only its air date, poster path and season number,
 * mapped by TmdbTvSeasonSummary$$JsonObjectMapper.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;

import java.util.Calendar;

@JsonObject
public class TmdbTvSeasonSummary extends BaseModel {
    @JsonField(name = "air_date",typeConverter = CalendarDateConverter.class)
    public Calendar airDate;
    @JsonField(name = "poster_path")
    public String posterPath;
    @JsonField(name = "season_number")
    public Integer seasonNumber;
}
