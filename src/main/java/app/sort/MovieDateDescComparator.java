/*
 * Orders Movie objects by dateAdded, newest first, by comparing r against l; movies without a
 * dateAdded value come after all movies that have one.
 */
package app.sort;

import com.zendezo.fourhead.library.model.Movie;

import java.util.Comparator;

public class MovieDateDescComparator implements Comparator {
    public MovieDateDescComparator() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Movie l = (Movie) lhs;
        Movie r = (Movie) rhs;

        if (l.dateAdded != null && r.dateAdded != null) {
            return r.dateAdded.compareTo(l.dateAdded);
        }

        if (l.dateAdded == null && r.dateAdded == null) {
            return 0;
        } else if (l.dateAdded != null) {
            return -1;
        } else {
            return 1;
        }
    }
}
