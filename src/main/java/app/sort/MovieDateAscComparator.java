/*
 * Orders Movie objects by dateAdded, oldest first; movies without a dateAdded value come before
 * all movies that have one.
 */
package app.sort;

import com.zendezo.fourhead.library.model.Movie;

import java.util.Comparator;

public class MovieDateAscComparator implements Comparator {
    public MovieDateAscComparator() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Movie l = (Movie) lhs;
        Movie r = (Movie) rhs;

        if (l.dateAdded != null && r.dateAdded != null) {
            return l.dateAdded.compareTo(r.dateAdded);
        }

        if (l.dateAdded == null && r.dateAdded == null) {
            return 0;
        } else if (l.dateAdded != null) {
            return 1;
        } else {
            return -1;
        }
    }
}
