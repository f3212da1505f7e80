/*
 * Handles a view intent whose URI path carries an IMDb-style id. It looks the id up in the
 * background and opens movie or TV show details for the first hit. Every path ends in finish().
 */
package com.zendezo.fourhead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import api.couchpotato.MediaUtils;

import app.error.SourceException;
import app.tmdb.task.ConfigRequest;
import app.adapter.CachingRequest;
import app.adapter.HttpCallAsyncTask;
import app.adapter.PrefKey;
import app.adapter.BackgroundTask2;

import com.zendezo.fourhead.tmdb.response.FindByIdResponse;

import java.util.List;

public class OpenImdbLinkActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			List<String> segments = getIntent().getData().getPathSegments();
			if (segments.size() > 1) {
				// The id is the second path segment: for /title/tt123-foo the segments are [title,
				// tt123-foo], giving tt123-foo, trimmed below to tt123. A dash at index 0 is not
				// trimmed.
				String imdbId = segments.get(1);
				
				// Keep only the part before the first dash
				if (imdbId.indexOf("-") > 0) {
					imdbId = imdbId.substring(0, imdbId.indexOf("-"));
				}
				
				HttpCallAsyncTask<Object, Void, FindByIdResponse> request = new HttpCallAsyncTask<Object, Void, FindByIdResponse>(new ConfigRequest<FindByIdResponse>(R.string.tmdb_rest_find_by_imdb,
						FindByIdResponse.class, CachingRequest.CachePolicy.CACHE_NETWORK)) {};
				request.callback = new HttpCallAsyncTask.ResultCallback() {

					@Override
					public void onSuccess(Object response) {
						FindByIdResponse hit = (FindByIdResponse)response;
						
						// Movie results take priority over TV results. With both empty, or once
						// the activity is finishing, nothing opens, but finish() still runs.
						if (!OpenImdbLinkActivity.this.isFinishing()) {
							if (!hit.movieResults.isEmpty()) {
								Intent intent = new Intent(OpenImdbLinkActivity.this, MovieDetailsActivity.class);
								intent.putExtra("tmdbid", hit.movieResults.get(0).id);
								OpenImdbLinkActivity.this.startActivity(intent);
							} else if (!hit.tvResults.isEmpty()) {
								Intent intent = new Intent(OpenImdbLinkActivity.this, TvShowDetailsActivity.class);
								intent.putExtra("tmdbid", hit.tvResults.get(0).id);
								OpenImdbLinkActivity.this.startActivity(intent);
							}
						}
						
						OpenImdbLinkActivity.this.finish();
					}

					@Override
					public void onError(SourceException error) {
						OpenImdbLinkActivity.this.finish();						
					}
					
				};
				
				String preferredLanguage = MediaUtils.getStringPref(PrefKey.tmdb_preferred_language, "en");
				// The id and language are passed in this order; the language defaults to "en" when
				// no preference is stored.
				request.executeOnExecutor(BackgroundTask2.TMDB_EXECUTOR, new Object[] { imdbId, preferredLanguage });
				// Returning skips the finish() below, because the callbacks finish the activity.
				return;
			}				
		}
		
		finish();
	}	
}
