/*
 * latestDate walks each movie id of a collection through LibraryCache and keeps the newest
 * dateAdded in milliseconds; compare ranks collections on that value.
 */
package app.sort.movie;

import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MovieCollection;

import app.library.provider.LibraryCache;

import java.util.Comparator;

// Orders collections by the latest date added among their movies, oldest first.
public class LatestDateAddedComparator implements Comparator<MovieCollection> {

    @Override
    public int compare(MovieCollection coll1, MovieCollection coll2) {
        long date1 = latestDate(coll1);
        long date2 = latestDate(coll2);
        // Explicit branches avoid narrowing the long difference to an int result.
        if (date2 > date1) {
            return -1;
        } else if (date1 > date2) {
            return 1;
        }
        return 0;
    }

    public final long latestDate(MovieCollection coll){
        // -1 remains when no movie resolves or none has a date, so such collections sort before
        // dated ones.
        long result = -1;
        for(Integer movieId : coll.movieIds){
            Movie m = LibraryCache.getMovieByGroupId(movieId);
            if (m != null && m.dateAdded != null && m.dateAdded.getTime() > result) {
                result = m.dateAdded.getTime();
            }
        }
        return result;
    }

}
