/*
 * Holds one TV show's library data as public fields that the generated mapper fills and writes,
 * with a few accessors for other code. The seasons map is keyed by season number as a string. Both
 * the field initializer and setSeasons keep it wrapped in a synchronized map, and getSortedSeasons
 * relies on that when it locks the map to copy its values.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import api.couchpotato.MediaUtils;
import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;
import app.adapter.EpochDateConverter;
import app.sort.tvshow.TvShowSeasonComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TV Show model.
 */
@JsonObject
public class TvShow extends BaseModel {
	@JsonField
	public int xbmcId;

	@JsonField
	public Integer tmdbId;

	/**
	 * Read and written under the key idimdb; the mapper sets it through setImdbId.
	 */
	@JsonField(name = "idimdb")
	public String imdbId;

	@JsonField(name = "idimdbReal")
	public String imdbRealId;

	@JsonField
	public String title;

	@JsonField
	public String originalTitle;

	@JsonField
	public String plot;

	@JsonField
	public List<String> genres;

	@JsonField
	public int year;

	@JsonField
	public Double rating;

	@JsonField
	public String thumbnail;

	@JsonField
	public String banner;

	@JsonField
	public String fanart;

	@JsonField(typeConverter = CalendarDateConverter.class)
	public Calendar premiered;

	@JsonField
	public String file;

	@JsonField(typeConverter = EpochDateConverter.class)
	public Date lastRefresh;

	@JsonField(typeConverter = EpochDateConverter.class)
	public Date lastEpisodeAdded;

	@JsonField
	public int episodeCount;

	@JsonField
	public int watchedEpisodeCount;

	@JsonField(typeConverter = EpochDateConverter.class)
	public Date lastPlayed;

	/**
	 * Stays non-null after construction or setSeasons, since setSeasons replaces null with an
	 * empty map.
	 */
	@JsonField
	public Map<String, TvShowSeason> seasons = Collections.synchronizedMap(new HashMap<>());

	public TvShow() {
	}

	public List<String> getGenres() {
		return genres;
	}

	public Integer getTmdbId() {
		return tmdbId;
	}

	public int getXbmcId() {
		return xbmcId;
	}

	public Date getLastRefresh() {
		return lastRefresh;
	}

	/**
	 * Keys are strings, so season 2 is looked up as "2"; a season with no entry gives null.
	 */
	public TvShowSeason getSeason(int seasonNumber) {
		Map<String, TvShowSeason> seasons = this.seasons;
		if (seasons != null) {
			return seasons.get("" + seasonNumber);
		}
		return null;
	}

	public List<TvShowSeason> getSortedSeasons() {
		List<TvShowSeason> seas;
		// Iterating a synchronized map requires holding its lock, so concurrent writers cannot
		// change it mid-copy. The sort then works on the private copy.
		synchronized (seasons) {
			seas = new ArrayList<TvShowSeason>(
					seasons.values());
		}
		MediaUtils.sortSafely(seas, new TvShowSeasonComparator());
		return seas;
	}

	public void resetTmdbId(Integer newTmdbId) {
		this.tmdbId = null;
	}

	/**
	 * Removes every character that is not an ASCII letter, digit, underscore or hyphen; for
	 * example, " tt0123/ " becomes "tt0123".
	 */
	public void setImdbId(String idImdb) {
		if (idImdb != null) {
			this.imdbId = idImdb.replaceAll("[^a-zA-Z0-9_-]", "");
		} else {
			this.imdbId = null;
		}
	}

	/**
	 * Wraps the given map rather than copying it, so later changes made through ns also show in
	 * seasons.
	 */
	public void setSeasons(Map<String, TvShowSeason> ns) {
		if (ns != null) {
			this.seasons = Collections.synchronizedMap(ns);
		} else {
			this.seasons = Collections.synchronizedMap(new HashMap<>());
		}
	}

}
