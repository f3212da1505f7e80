/*
 * Orders Movie objects by ascending runtime and breaks ties by title through a
 * MovieTitleComparator. A runtime of 0 is mapped to Integer.MAX_VALUE, so those movies sort after
 * all others.
 */
package app.sort;

import com.zendezo.fourhead.library.model.Movie;

import java.util.Comparator;

public class MovieNumberAscComparator implements Comparator {
    public final Comparator<Movie> titleComparator;

    public MovieNumberAscComparator() {
        titleComparator = new MovieTitleComparator();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Movie l = (Movie) lhs;
        Movie r = (Movie) rhs;

        // 0 means no number; such movies sort last
        int lv = l.runtime == 0 ? Integer.MAX_VALUE : l.runtime;
        int rv = r.runtime == 0 ? Integer.MAX_VALUE : r.runtime;

        // Example: runtimes 0 and 95 give MAX_VALUE - 95, a positive result, so the zero-runtime
        // movie goes after the 95 one.
        int diff = lv - rv;
        if (diff == 0) {
            return titleComparator.compare(l, r);
        }

        return diff;
    }
}
