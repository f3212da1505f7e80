/*
 * Lists every cached movie that has no usable TMDB id, together with its title, year, original
 * title and file.
 */
package app.audit;

import android.annotation.SuppressLint;

import com.zendezo.fourhead.library.model.Movie;

import app.adapter.BackgroundTask2;
import app.library.provider.LibraryCache;

@SuppressLint("UseSparseArrays")
public class TmdbMissingAudit extends BackgroundTask2 {

    @Override
    public Object doInBackground(Object... params) {
        StringBuffer buffer = new StringBuffer();
        // list movies without tmdb id
        synchronized (LibraryCache.getMovies()) {
            for (Movie movie : LibraryCache.getMovies()) {
                // A null, zero or negative tmdbId all count as missing, and only positive ids are
                // skipped.
                if (movie.tmdbId != null && movie.tmdbId > 0) {
                    continue;
                }
                buffer.append(movie.title).append(" - ").append(movie.year).append(" (")
                    .append(movie.originalTitle).append(")")
                    .append(" - not found in TMDB: \n\t")
                    .append(movie.file).append("\n\n");
            }
        }
        return buffer.toString();
    }
}
