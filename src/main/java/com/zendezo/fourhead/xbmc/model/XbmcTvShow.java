/*
 * TV show record mapped by XbmcTvShow$$JsonObjectMapper, where ints default to 0 when absent and
 * object fields default to null.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * TV show of the media center's video library.
 */
@JsonObject
public class XbmcTvShow extends BaseModel {
    @JsonField(name = "tvshowid")
    public int xbmcId;
    @JsonField(name = "imdbnumber")
    public String imdbId;
    @JsonField(name = "genre")
    public List<String> genres;
    @JsonField
    public XbmcArt art;
    /**
     * Uses CalendarDateConverter rather than the Date converter used for lastEpisodeAdded and
     * lastPlayed, so premiered has its own JSON form.
     */
    @JsonField(typeConverter = CalendarDateConverter.class)
    public Calendar premiered;
    /**
     * Boxed so that a missing or JSON null rating stays null and can be told apart from a rating
     * of 0.
     */
    @JsonField
    public Double rating;
    @JsonField
    public String title;
    @JsonField(name = "originaltitle")
    public String originalTitle;
    @JsonField
    public String plot;
    @JsonField
    public int year;
    @JsonField
    public String file;
    /**
     * The show's dateadded: when its latest episode was added.
     */
    @JsonField(name = "dateadded")
    public Date lastEpisodeAdded;
    @JsonField(name = "lastplayed")
    public Date lastPlayed;
    @JsonField(name = "episode")
    public int episodeCount;
    @JsonField(name = "watchedepisodes")
    public int watchedEpisodeCount;
}
