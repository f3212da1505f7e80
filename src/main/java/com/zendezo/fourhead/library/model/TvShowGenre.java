/*
 * Genre model holding a name and the ids of its shows. Both the initializer and setTvShows keep
 * the id set wrapped as a synchronized set, and after either of them it is non-null.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * TV shows genre model
 */
@JsonObject
public class TvShowGenre {
	@JsonField
	public String name;

	@JsonField
	public Set<Integer> tvShows = Collections
			.synchronizedSet(new HashSet<Integer>());

	public TvShowGenre () {
	}

	public Set<Integer> getTvShows() {
		return tvShows;
	}

	/**
	 * Wraps ms without copying it, so the caller's set backs tvShows; null becomes an empty set.
	 */
	public void setTvShows(Set<Integer> ms) {
		if (ms != null) {
			this.tvShows = Collections.synchronizedSet(ms);
		} else {
			this.tvShows = Collections.synchronizedSet(new HashSet<Integer>());
		}
	}

	public TvShowGenre(String name) {
		this.name = name;
	}
}
