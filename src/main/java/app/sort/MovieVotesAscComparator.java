/*
 * Orders Movie objects by ascending metacriticRating from the FeatureRatings that LibraryCache
 * holds for each imdbId, with ties broken by title.
 */
package app.sort;

import com.zendezo.fourhead.library.model.FeatureRatings;
import com.zendezo.fourhead.library.model.Movie;

import app.library.provider.LibraryCache;

import java.util.Comparator;

public class MovieVotesAscComparator implements Comparator {
    public final Comparator<Movie> titleComparator;

    public MovieVotesAscComparator() {
        titleComparator = new MovieTitleComparator();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Movie l = (Movie) lhs;
        Movie r = (Movie) rhs;

        FeatureRatings lf = LibraryCache.getFeatureRatings(l.imdbId);
        FeatureRatings rf = LibraryCache.getFeatureRatings(r.imdbId);

        // missing or zero vote counts sort last
        int lv = lf != null ? lf.metacriticRating : Integer.MAX_VALUE;
        // A missing cache entry or a stored zero both end up as Integer.MAX_VALUE, so both cases
        // sort together at the end.
        if (lv == 0) lv = Integer.MAX_VALUE;

        int rv = rf != null ? rf.metacriticRating : Integer.MAX_VALUE;
        if (rv == 0) rv = Integer.MAX_VALUE;

        // Example: a value of 40 against a missing entry gives 40 - MAX_VALUE, which is negative,
        // so the 40 movie comes first; two missing entries give 0 and fall to title order.
        int votesDiff = lv - rv;

        if (votesDiff == 0) {
            return titleComparator.compare(l, r);
        }

        return votesDiff;
    }
}
