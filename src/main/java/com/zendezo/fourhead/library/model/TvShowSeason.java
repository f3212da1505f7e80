package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Season of a TV show: media center fields (label, artwork) and TMDb fields (name, overview,
 * poster, air date).
 */
@JsonObject
public class TvShowSeason extends BaseModel {

    @JsonField(name = "season")
    public int seasonNumber;

    @JsonField
    public String name;

    @JsonField
    public String label;

    @JsonField
    public String overview;

    @JsonField
    public String posterPath;

    @JsonField(name = "airdate", typeConverter = CalendarDateConverter.class)
    public Calendar airDate;

    @JsonField
    public String fanart;

    @JsonField
    public String thumbnail;

    /**
     * Keyed by the episode number as a decimal string, the form getEpisode looks up.
     */
    @JsonField(name = "episodesMap")
    public Map<String, TvShowEpisode> episodes = Collections.synchronizedMap(new HashMap<>());

    public TvShowEpisode getEpisode(int episodeNumber) {
        Map<String, TvShowEpisode> episodes = this.episodes;
        if (episodes != null) {
            return episodes.get("" + episodeNumber);
        }
        return null;
    }

    /**
     * Returns a copy of the episodes, taken under the map's lock.
     */
    public List<TvShowEpisode> getEpisodes() {
        synchronized (episodes) {
            return new ArrayList<TvShowEpisode>(episodes.values());
        }
    }

    /**
     * Null becomes a new empty synchronized map. A non-null map is wrapped, not copied.
     */
    public void setEpisodes(Map<String, TvShowEpisode> ne) {
        if (ne != null) {
            this.episodes = Collections.synchronizedMap(ne);
        } else {
            this.episodes = Collections.synchronizedMap(new HashMap<>());
        }
    }
}
