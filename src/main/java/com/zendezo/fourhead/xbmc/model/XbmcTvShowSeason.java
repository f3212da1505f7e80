/*
 * Holds one season of a TV show; XbmcTvShowSeason$$JsonObjectMapper fills and writes each field
 * under its lowercase key, e.g. watchedEpisodes as "watchedepisodes".
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

/*
    Properties of a tvshow's season.
 */
@JsonObject
public class XbmcTvShowSeason extends BaseModel
{
    @JsonField
    public int seasonId;
    @JsonField
    public int episode;
    @JsonField
    public String fanart;
    @JsonField
    public String label;
    @JsonField
    public int playCount;
    @JsonField
    public int season;
    /**
     * Null when the JSON has no thumbnail, and then left out when written.
     */
    @JsonField
    public String thumbnail;
    @JsonField
    public int watchedEpisodes;
}
