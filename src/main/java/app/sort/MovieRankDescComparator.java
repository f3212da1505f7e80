/*
 * Orders Movie objects by descending year, with ties broken by ascending title.
 */
package app.sort;

import com.zendezo.fourhead.library.model.Movie;

import java.util.Comparator;

public class MovieRankDescComparator implements Comparator {
    public final Comparator<Movie> titleComparator;

    public MovieRankDescComparator() {
        titleComparator = new MovieTitleComparator();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Movie l = (Movie) lhs;
        Movie r = (Movie) rhs;

        // Year 0 also maps to Integer.MAX_VALUE here, so with the reversed difference those movies
        // sort before all others.
        int lv = l.year == 0 ? Integer.MAX_VALUE : l.year;
        int rv = r.year == 0 ? Integer.MAX_VALUE : r.year;

        // Example: years 2001 and 1990 give 1990 - 2001 = -11, so the 2001 movie comes first.
        int diff = rv - lv;
        if (diff == 0) {
            return titleComparator.compare(l, r);
        }

        return diff;
    }
}
