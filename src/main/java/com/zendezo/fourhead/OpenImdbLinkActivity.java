package com.zendezo.fourhead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import api.couchpotato.MediaUtils;

import app.base.core.error.ApiError;
import app.base.core.tmdb.TmdbRequest;
import app.base.core.util.ApiClient;
import app.base.core.util.ApiRequest;
import app.adapter.PrefKey;
import app.base.core.util.RequestExecutors;

import com.zendezo.fourhead.tmdb.response.FindByIdResponse;

import java.util.List;

/**
 * Opens a link's target through a TMDb lookup. It starts the matching movie or TV details screen
 * and always closes itself, whether or not anything was found.
 */
public class OpenImdbLinkActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			List<String> segments = getIntent().getData().getPathSegments();
			// Segment 1 is the id, so a path like /x/abc gives ["x","abc"] and uses "abc". Shorter
			// paths fall through to finish().
			if (segments.size() > 1) {
				String imdbId = segments.get(1);
				
				// Keep only the part before the first dash
				if (imdbId.indexOf("-") > 0) {
					// Only a dash after index 0 cuts the id, so this never leaves it empty.
					imdbId = imdbId.substring(0, imdbId.indexOf("-"));
				}
				
				TmdbRequest<FindByIdResponse> request = new TmdbRequest<FindByIdResponse>(R.string.tmdb_rest_find_by_imdb,
						FindByIdResponse.class, ApiClient.CachePolicy.CACHE_NETWORK);
				request.callback = new ApiRequest.Callback() {

					@Override
					public void onSuccess(Object response) {
						FindByIdResponse hit = (FindByIdResponse)response;
						
						// finish() below runs either way, so no hit, an error or a finishing
						// activity all just close the screen.
						if (!OpenImdbLinkActivity.this.isFinishing()) {
							// Movie results take priority over TV results. Only the first hit is
							// opened.
							if (!hit.getMovie_results().isEmpty()) {
								Intent intent = new Intent(OpenImdbLinkActivity.this, MovieDetailsActivity.class);
								intent.putExtra("tmdbid", ((FindByIdResponse.FindResult) hit.getMovie_results().get(0)).getId());
								OpenImdbLinkActivity.this.startActivity(intent);
							} else if (!hit.getTv_results().isEmpty()) {
								Intent intent = new Intent(OpenImdbLinkActivity.this, TvShowDetailsActivity.class);
								intent.putExtra("tmdbid", ((FindByIdResponse.FindResult) hit.getTv_results().get(0)).getId());
								OpenImdbLinkActivity.this.startActivity(intent);
							}
						}
						
						OpenImdbLinkActivity.this.finish();
					}

					@Override
					public void onError(ApiError error) {
						OpenImdbLinkActivity.this.finish();						
					}
					
				};
				
				String preferredLanguage = MediaUtils.getStringPref(PrefKey.tmdb_preferred_language, "en");
				request.execute(RequestExecutors.network, new Object[] { imdbId, preferredLanguage });
				// Return so the finish() below is skipped. The callback closes the activity once
				// the lookup ends.
				return;
			}				
		}
		
		finish();
	}	
}
