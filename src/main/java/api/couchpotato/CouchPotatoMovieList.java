/*
 * Fetches CouchPotato's active movie list and turns each entry into a WantedMovie that carries
 * only its IMDb and TMDB ids.
 */
package api.couchpotato;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.couchpotato.model.CouchPotatoMedia;
import com.zendezo.fourhead.couchpotato.model.CouchPotatoMovieInfo;
import com.zendezo.fourhead.couchpotato.response.MediaListResponse;
import com.zendezo.fourhead.library.model.WantedMovie;

import app.error.SourceException;
import app.error.SourceException.ErrorKind;
import app.error.SourceException.Provider;

import java.util.ArrayList;
import java.util.List;

public class CouchPotatoMovieList extends CouchPotatoTask {

	@Override
	public Object runRequest(Object... params) throws SourceException {
        MediaListResponse response 
            = new CouchPotatoRequest<MediaListResponse>(R.string.couchpotato_movie_list_active,
        			MediaListResponse.class).execute();
        List<WantedMovie> result = new ArrayList<WantedMovie>();
        // A reply with no movies array gives an empty list rather than an error.
        if (response.movies != null) {
            for (CouchPotatoMedia media : response.movies) {
                WantedMovie movie = new WantedMovie();
                CouchPotatoMovieInfo movieInfo = media.info;
                // Movie details are read from the entry's own info, falling back to library.info
                // when that is absent.
                if (movieInfo == null) {if (media.library != null) {
                    movieInfo = media.library.info;
                }}
                // One entry with no details in either place fails the whole call with a parsing
                // error, and no partial list is returned.
                if (movieInfo == null) {
                    throw new SourceException(Provider.COUCHPOTATO, ErrorKind.PARSING);
                }
				movie.imdbId = movieInfo.imdb;
				movie.tmdbId = movieInfo.tmdbId;
                result.add(movie);
            }
        }
        return result;
	}
}
