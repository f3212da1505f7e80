/*
 * Orders Movie objects by ascending year, with ties broken by title; a year of 0 becomes
 * Integer.MAX_VALUE, so those movies sort after all others.
 */
package app.sort;

import com.zendezo.fourhead.library.model.Movie;

import java.util.Comparator;

public class MovieRankAscComparator implements Comparator {
    public final Comparator<Movie> titleComparator;

    public MovieRankAscComparator() {
        titleComparator = new MovieTitleComparator();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Movie l = (Movie) lhs;
        Movie r = (Movie) rhs;

        // 0 means no rank; such movies sort last
        int lv = l.year == 0 ? Integer.MAX_VALUE : l.year;
        int rv = r.year == 0 ? Integer.MAX_VALUE : r.year;

        // Example: years 1999 and 0 give 1999 - MAX_VALUE, a negative result, so the 1999 movie
        // comes first.
        int diff = lv - rv;
        if (diff == 0) {
            return titleComparator.compare(l, r);
        }

        return diff;
    }
}
