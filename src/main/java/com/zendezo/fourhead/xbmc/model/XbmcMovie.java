/*
 * Video library movie with its id, titles, runtime, rating, playback state, artwork and stream
 * details, each filled from its own JSON key; the getters return the fields as stored.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.Date;

/**
 * Movie of the media center's video library.
 */
@JsonObject
public class XbmcMovie extends BaseModel {
    /**
     * Filled from the movieid key and returned by getId.
     */
    @JsonField(name = "movieid")
    public int xbmcId;
    @JsonField
    public String title;
    @JsonField(name = "originaltitle")
    public String originalTitle;
    @JsonField
    public int year;
    /**
     * Boxed so that a missing runtime stays null.
     */
    @JsonField
    public Integer runtime;
    @JsonField
    public String file;
    @JsonField(name = "imdbnumber")
    public String imdbId;
    @JsonField
    public String plot;
    /**
     * Boxed like runtime, so a missing or null rating stays null.
     */
    @JsonField
    public Double rating;
    @JsonField(name = "dateadded")
    public Date dateAdded;
    @JsonField(name = "lastplayed")
    public Date lastPlayed;
    /**
     * Primitive, so a missing or null playcount reads as 0.
     */
    @JsonField(name = "playcount")
    public int playCount;
    @JsonField
    public XbmcResume resume;
    @JsonField
    public XbmcArt art;
    @JsonField(name = "streamdetails")
    public XbmcStreamDetails streamDetails;

    public int getId() {
        return xbmcId;
    }

    public Date getLastPlayed() {
        return lastPlayed;
    }

    public int getPlayCount() {
        return playCount;
    }

    public XbmcResume getResume() {
        return resume;
    }
}
