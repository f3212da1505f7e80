/*
 * Orders Movie objects by lastPlayed, latest first, by comparing r against l; movies with no
 * lastPlayed value come after every movie that has one.
 */
package app.sort;

import com.zendezo.fourhead.library.model.Movie;

import java.util.Comparator;

public class MovieDate2DescComparator implements Comparator {
    public MovieDate2DescComparator() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Movie l = (Movie) lhs;
        Movie r = (Movie) rhs;

        if (l.lastPlayed != null && r.lastPlayed != null) {
            return r.lastPlayed.compareTo(l.lastPlayed);
        }

        if (l.lastPlayed == null && r.lastPlayed == null) {
            return 0;
        } else if (r.lastPlayed != null) {
            return 1;
        } else {
            return -1;
        }
    }
}
