/*
 * Lists cached movies that have no release year or no runtime, with one line for each missing
 * field.
 */
package app.audit;

import android.annotation.SuppressLint;

import com.zendezo.fourhead.library.model.Movie;

import app.adapter.BackgroundTask2;
import app.library.provider.LibraryCache;

@SuppressLint("UseSparseArrays")
public class MissingFieldsAudit extends BackgroundTask2 {

    @Override
    public Object doInBackground(Object... params) {
        StringBuffer buffer = new StringBuffer();
        // missing release date
        synchronized (LibraryCache.getMovies()) {
            for (Movie movie : LibraryCache.getMovies()) {
                // A value of zero counts as missing. A movie lacking both fields appears on two
                // lines.
                if (movie.year == 0) {
                    buffer.append(movie.title).append(" - ").append(" (")
                        .append(movie.tmdbId).append(")")
                        .append(" - Missing release date!\n");
                }
                if (movie.runtime == 0) {
                    buffer.append(movie.title).append(" (tmdb ").append(movie.tmdbId).append(")")
                     .append(" - Missing runtime!\n");
                }
            }
        }
        return buffer.toString();
    }
}
