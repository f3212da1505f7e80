/*
 * Reports library movies that share an IMDb id. It groups the cached movies by id while holding
 * the cached list's monitor, then writes one block per group that has more than one movie, listing
 * every file path in that group.
 */
package app.audit;

import android.annotation.SuppressLint;

import com.zendezo.fourhead.library.model.Movie;

import app.adapter.BackgroundTask2;
import api.couchpotato.MediaUtils;
import app.library.provider.LibraryCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class DuplicateFilesAudit extends BackgroundTask2 {

    @Override
    public Object doInBackground(Object... params) {
        StringBuffer buffer = new StringBuffer();
        // movies grouped by imdb id
        Map<String, List<Movie>> imdbIds = new HashMap<String, List<Movie>>();
        // list duplicate imdb movie ids
        synchronized (LibraryCache.getMovies()) {
            // Holds the cached list's monitor so the grouping pass sees the list as one consistent
            // iteration.
            for (Movie cachedMovie : LibraryCache.getMovies()) {
                // Movies with a blank IMDb id are left out, so they are never reported as
                // duplicates.
                if (!MediaUtils.isBlank(cachedMovie.imdbId)) {
                    List<Movie> movies = imdbIds.get(cachedMovie.imdbId);
                    if (movies == null) {
                        movies = new ArrayList<Movie>();
                        imdbIds.put(cachedMovie.imdbId, movies);
                    }
                    movies.add(cachedMovie);
                }
            }
        }
        // Groups come out in HashMap order, so the report's order is not stable between runs.
        for (String id : imdbIds.keySet()) {
            List<Movie> movies = imdbIds.get(id);
            if (movies.size() > 1) {
                // Each block's heading comes from the first movie in cache order, and every copy's
                // file is listed under it.
                Movie movie = movies.get(0);
                buffer.append(movie.title).append(" - ").append(movie.year).append(" (")
                    .append(movie.originalTitle).append(")")
                    .append(" - Multiple files:\n");
                for (Movie m : movies) {
                    buffer.append("\t").append(m.file).append("\n");
                }
                buffer.append("\n");
            }
        }
        return buffer.toString();
    }
}
