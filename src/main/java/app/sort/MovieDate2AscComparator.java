/*
 * Orders Movie objects by lastPlayed, earliest first; movies with no lastPlayed value come before
 * every movie that has one.
 */
package app.sort;

import com.zendezo.fourhead.library.model.Movie;

import java.util.Comparator;

public class MovieDate2AscComparator implements Comparator {
    public MovieDate2AscComparator() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Movie l = (Movie) lhs;
        Movie r = (Movie) rhs;

        if (l.lastPlayed != null && r.lastPlayed != null) {
            return l.lastPlayed.compareTo(r.lastPlayed);
        }

        if (l.lastPlayed == null && r.lastPlayed == null) {
            return 0;
        } else if (r.lastPlayed != null) {
            return -1;
        } else {
            return 1;
        }
    }
}
