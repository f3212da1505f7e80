/*
 * Handles the result of the inherited movie-list task: on success it replaces the shared wanted
 * list and queues saveRatings to store it; on error it logs and reports only when
 * LibraryUpdater2.listener is set.
 */
package app.library.provider;

import android.util.Log;

import api.couchpotato.CouchPotatoMovieList;

import com.zendezo.fourhead.library.model.WantedMovie;

import java.util.List;

public final class LibraryUpdater extends CouchPotatoMovieList {
    @Override
    public void onPostExecute(Object r) {
        final List<WantedMovie> result = (List<WantedMovie>) r;
        if (error == null) {
            LibraryCache.shared.setWantedMovies(result);
            LibraryProvider.saveRatings();
        } else {
            if (LibraryUpdater2.listener != null) {
                Log.w("LibraryUpdater", "Refresh CouchPotato ERROR", error);
                LibraryUpdater2.listener.onError(error);
            }
        }
    }
}
