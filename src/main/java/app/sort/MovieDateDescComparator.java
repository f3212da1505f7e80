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

        if (l.date != null && r.date != null) {
            // Arguments are reversed so later dates come first.
            return r.date.compareTo(l.date);
        }

        // Undated movies sort after dated ones; two undated compare equal.
        if (l.date == null && r.date == null) {
            return 0;
        } else if (l.date != null) {
            return -1;
        } else {
            return 1;
        }
    }
}
