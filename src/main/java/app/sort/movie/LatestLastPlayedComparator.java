/*
 * latestDate resolves each movie id of a collection through LibraryCache and keeps the most recent
 * lastPlayed time in milliseconds, which compare ranks on.
 */
package app.sort.movie;

import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MovieCollection;

import app.library.provider.LibraryCache;

import java.util.Comparator;

// Orders collections by the latest last-played date among their movies, most recent first.
public class LatestLastPlayedComparator implements Comparator<MovieCollection> {

    @Override
    public int compare(MovieCollection coll1, MovieCollection coll2) {
        long date1 = latestDate(coll1);
        long date2 = latestDate(coll2);
        // Returning 1 when coll2 is newer puts larger timestamps first; branches avoid casting a
        // long difference to int.
        if (date2 > date1) {
            return 1;
        } else if (date1 > date2) {
            return -1;
        }
        return 0;
    }

    public final long latestDate(MovieCollection coll){
        // -1 remains for collections with no resolvable played movie, placing them last.
        long result = -1;
        for(Integer movieId : coll.movieIds){
            Movie m = LibraryCache.getMovieByGroupId(movieId);
            if (m != null && m.lastPlayed != null && m.lastPlayed.getTime() > result) {
                result = m.lastPlayed.getTime();
            }
        }
        return result;
    }

}
