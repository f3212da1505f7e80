/*
 * Adds a movie to CouchPotato's wanted list by sending the chosen profile's id, the IMDb id and
 * the title through a CouchPotatoRequest. AddMovieParams carries those three inputs, and a reply
 * without a true success flag becomes a server error.
 */
package api.couchpotato;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.couchpotato.model.CouchPotatoProfile;
import com.zendezo.fourhead.couchpotato.response.StatusResponse;

import app.error.SourceException;
import app.error.SourceException.ErrorKind;
import app.error.SourceException.Provider;

public class CouchPotatoAddMovie extends CouchPotatoTask {

	public static class AddMovieParams {
		public final String imdbId;
		public final String title;
		public final CouchPotatoProfile profile;
		
		public AddMovieParams(String imdbId, String title, CouchPotatoProfile profile) {
			this.imdbId = imdbId;
			this.title = title;
			this.profile = profile;
		}
	}

	@Override
	public Object runRequest(Object... params) throws SourceException {
		// The varargs array must actually be an AddMovieParams[] with at least one element, and
		// only the first element is used.
		AddMovieParams param = ((AddMovieParams[])params)[0];
		CouchPotatoRequest<StatusResponse> req = new CouchPotatoRequest<StatusResponse>(
				R.string.couchpotato_movie_add, StatusResponse.class);
		StatusResponse response = req.execute(param.profile.id, param.imdbId, param.title, null);
		// A missing (null) success flag also counts as failure, because Boolean.TRUE.equals(null)
		// is false.
		if (!Boolean.TRUE.equals(response.success)) {
			throw new SourceException(Provider.COUCHPOTATO, ErrorKind.SERVER, 0);
		}
		return null;
	}
}
