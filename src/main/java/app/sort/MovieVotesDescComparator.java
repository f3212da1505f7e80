/*
 * Orders Movie objects by descending metacriticRating from the FeatureRatings that LibraryCache
 * holds for each imdbId, with ties broken by ascending title.
 */
package app.sort;

import com.zendezo.fourhead.library.model.FeatureRatings;
import com.zendezo.fourhead.library.model.Movie;

import app.library.provider.LibraryCache;

import java.util.Comparator;

public class MovieVotesDescComparator implements Comparator {
    public final Comparator<Movie> titleComparator;

    public MovieVotesDescComparator() {
        titleComparator = new MovieTitleComparator();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Movie l = (Movie) lhs;
        Movie r = (Movie) rhs;

        FeatureRatings lf = LibraryCache.getFeatureRatings(l.imdbId);
        FeatureRatings rf = LibraryCache.getFeatureRatings(r.imdbId);

        // A missing cache entry counts as 0, the same as a stored zero, so both cases sort
        // together.
        int lv = lf != null ? lf.metacriticRating : 0;
        int rv = rf != null ? rf.metacriticRating : 0;
        // Example: values 60 and 75 give 75 - 60 = 15, so the 75 movie comes first.
        int votesDiff = rv - lv;

        if (votesDiff == 0) {
            return titleComparator.compare(l, r);
        }

        return votesDiff;
    }
}
