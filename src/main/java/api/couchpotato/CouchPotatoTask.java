/*
 * Base for CouchPotato background tasks. The final doInBackground first fills the shared
 * MediaUtils profile and quality lists when they are still null, then hands off to the subclass's
 * runRequest. Every subclass therefore runs with those lists loaded.
 */
package api.couchpotato;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.couchpotato.response.ProfileListResponse;
import com.zendezo.fourhead.couchpotato.response.QualityListResponse;

import app.adapter.BackgroundTask;
import app.adapter.CachingRequest.CachePolicy;
import app.error.SourceException;

public abstract class CouchPotatoTask<Params, Result> extends
        BackgroundTask<Params, Void, Result> {

	@Override
	public final Result doInBackground(Params... params) throws SourceException {
	    // The lookups may be served from cache, unlike the plain network default of
	    // CouchPotatoRequest.
	    CachePolicy policy = CachePolicy.NETWORK_CACHE;
		// ensure we have profiles before running any cp operation
		if (MediaUtils.profiles == null) {
			MediaUtils.profiles = new CouchPotatoRequest<ProfileListResponse>(
					R.string.couchpotato_profile_list,
					ProfileListResponse.class, policy).execute()
					.profiles;
		}
		if (MediaUtils.qualities == null) {
			MediaUtils.qualities = new CouchPotatoRequest<QualityListResponse>(
					R.string.couchpotato_quality_list,
					QualityListResponse.class, policy).execute()
					.qualities;
		}
		return runRequest(params);
	}

	/**
	 * Subclasses do their actual API work here and receive the task's parameters unchanged.
	 */
	public abstract Result runRequest(Params... params) throws SourceException;

}
