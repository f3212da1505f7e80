/*
 * Holds one TV show episode as read from JSON; XbmcTvShowEpisode$$JsonObjectMapper fills and
 * writes every @JsonField under a lowercase key, e.g. tvShowId as "tvshowid".
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;

import java.util.Calendar;
import java.util.Date;

/*
    Properties of a tvshow's episode.
 */
@JsonObject
public class XbmcTvShowEpisode extends BaseModel
{
    @JsonField
    public int tvShowId;
    @JsonField
    public int episodeId;
    @JsonField
    public int season;
    @JsonField
    public int episode;
    @JsonField
    public String title;
    @JsonField
    public String plot;
    @JsonField
    public XbmcResume resume;
    /**
     * A boxed Double, unlike the int fields, so a missing or JSON null rating stays null and is
     * left out when written.
     */
    @JsonField
    public Double rating;
    /**
     * Parsed and written with CalendarDateConverter instead of the Date converter used by
     * lastPlayed and dateAdded.
     */
    @JsonField( typeConverter = CalendarDateConverter.class)
    public Calendar firstAired;
    @JsonField
    public String thumbnail;
    @JsonField
    public int runtime;
    @JsonField
    public Date lastPlayed;
    @JsonField
    public Date dateAdded;
    @JsonField
    public int playCount;
    @JsonField
    public String file;

    /**
     * Labels use the lowercase JSON keys; title, plot, firstaired, thumbnail and file are wrapped
     * in single quotes.
     */
    @Override
    public String toString() {
        return "XbmcTvShowEpisode{" +
                "tvshowid=" + tvShowId +
                ", episodeid=" + episodeId +
                ", episode=" + episode +
                ", title='" + title + '\'' +
                ", plot='" + plot + '\'' +
                ", rating=" + rating +
                ", firstaired='" + firstAired + '\'' +
                ", lastplayed=" + lastPlayed +
                ", playcount=" + playCount +
                ", runtime=" + runtime +
                ", season=" + season +
                ", thumbnail='" + thumbnail + '\'' +
                ", dateadded=" + dateAdded +
                ", resume=" + resume +
                ", file='" + file + '\'' +
                '}';
    }
}
