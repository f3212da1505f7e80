/*
 * Orders Movie objects by ascending rating, with ties broken by title. The rating comes either
 * from the FeatureRatings that LibraryCache holds for each imdbId or from the movie's own rating
 * field. The constructor fixes that choice once. A movie with no cached entry is given 0.0, the
 * same as any zero rating.
 */
package app.sort;

import com.zendezo.fourhead.library.model.FeatureRatings;
import com.zendezo.fourhead.library.model.Movie;

import app.adapter.PrefKey;
import app.library.provider.LibraryCache;
import api.couchpotato.MediaUtils;

import java.util.Comparator;

public class MovieRatingAscComparator implements Comparator {
    public final boolean useOmdbRatings;
    public final Comparator<Movie> titleComparator;

    /**
     * Passing true sets the field to false, so the movie's own rating is used. Passing false reads
     * the ratings_source preference (default "omdb") and uses the cache only when it equals
     * "omdb".
     */
    public MovieRatingAscComparator(boolean useOmdbRatings) {
        this.titleComparator = new MovieTitleComparator();
        if (useOmdbRatings) {
            this.useOmdbRatings = false;
        } else {
            String ratingsConfig = MediaUtils.getStringPref(PrefKey.ratings_source, "omdb");
            this.useOmdbRatings = "omdb".equals(ratingsConfig);
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Movie l = (Movie) lhs;
        Movie r = (Movie) rhs;

        double lv, rv;
        if (useOmdbRatings) {
            // Both movies are looked up in the cache on every comparison.
            FeatureRatings lf = LibraryCache.getFeatureRatings(l.imdbId);
            FeatureRatings rf = LibraryCache.getFeatureRatings(r.imdbId);
            lv = lf != null ? lf.imdbUserRating : 0.0;
            rv = rf != null ? rf.imdbUserRating : 0.0;
        } else {
            lv = l.rating;
            rv = r.rating;
        }

        // unrated movies sort last
        if (lv == 0.0) lv = Integer.MAX_VALUE;
        if (rv == 0.0) rv = Integer.MAX_VALUE;

        // Equal ratings, such as two unrated movies that are both raised to MAX_VALUE, fall
        // through to the title order.
        if (lv > rv) {
            return 1;
        } else if (lv == rv) {
            return titleComparator.compare(l, r);
        } else {
            return -1;
        }
    }
}
