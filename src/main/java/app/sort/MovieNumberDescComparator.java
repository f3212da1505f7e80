/*
 * Orders Movie objects by descending runtime, with ties broken by ascending title; a runtime of 0
 * gets no special handling.
 */
package app.sort;

import com.zendezo.fourhead.library.model.Movie;

import java.util.Comparator;

public class MovieNumberDescComparator implements Comparator {
    public final Comparator<Movie> titleComparator;

    public MovieNumberDescComparator() {
        titleComparator = new MovieTitleComparator();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Movie l = (Movie) lhs;
        Movie r = (Movie) rhs;

        // Example: runtimes 90 and 120 give 120 - 90 = 30, so the longer movie comes first.
        int diff = r.runtime - l.runtime;
        if (diff == 0) {
            return titleComparator.compare(l, r);
        }

        return diff;
    }
}
