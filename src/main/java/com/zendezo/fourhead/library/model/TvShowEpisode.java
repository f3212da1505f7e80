/*
 * Plain data holder for one episode, filled from and written to JSON by the generated mapper
 * through its public annotated fields. toString gives a readable one-line dump of most fields.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;
import app.adapter.EpochDateConverter;

import java.util.Calendar;
import java.util.Date;

/**
 * TV Show episode model.
 */
@JsonObject
public class TvShowEpisode extends BaseModel {

    @JsonField
    public int season;

    @JsonField
    public int episode;

    /**
     * Read and written under the key idxbmc.
     */
    @JsonField
    public int xbmcId;
    /**
     * This annotation applies to tvShowXbmcId below despite the blank line; the mapper uses the
     * key tvshowidxbmc for it.
     */
    @JsonField

    public int tvShowXbmcId ;
    @JsonField
    public String title;

    @JsonField
    public String plot;

    /**
     * Boxed so that a missing or null rating stays null rather than 0.0.
     */
    @JsonField
    public Double rating;

    @JsonField(typeConverter = CalendarDateConverter.class)
    public Calendar firstAired;

    @JsonField(typeConverter = EpochDateConverter.class)
    public Date lastPlayed;

    @JsonField
    public int playCount;

    @JsonField
    public int runtime;

    @JsonField
    public String thumbnail;

    @JsonField(typeConverter = EpochDateConverter.class)
    public Date dateAdded;

    @JsonField
    public String file;

    @JsonField
    public int resumePosition;

    @JsonField
    public int resumeTotal;

    /**
     * Primitive, so it defaults to false and the mapper always writes it.
     */
    @JsonField
    public boolean fourheadUpdate;



    @Override
    public String toString() {
        // Leaves out tvShowXbmcId and fourheadUpdate. Several labels use the JSON key spellings,
        // such as idxbmc and firstaired, instead of the field names.
        return "TvShowEpisode{" +
                "season=" + season +
                ", episode=" + episode +
                ", idxbmc=" + xbmcId +
                ", title='" + title + '\'' +
                ", plot='" + plot + '\'' +
                ", rating=" + rating +
                ", firstaired='" + firstAired + '\'' +
                ", lastplayed=" + lastPlayed +
                ", playcount=" + playCount +
                ", runtime=" + runtime +
                ", thumbnail='" + thumbnail + '\'' +
                ", dateadded=" + dateAdded +
                ", file='" + file + '\'' +
                ", resumePosition=" + resumePosition +
                ", resumeTotal=" + resumeTotal +
                '}';
    }
}
