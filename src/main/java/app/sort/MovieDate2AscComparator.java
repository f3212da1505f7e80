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

        if (l.secondDate != null && r.secondDate != null) {
            // Earlier secondDate values come first.
            return l.secondDate.compareTo(r.secondDate);
        }

        // A missing secondDate sorts before any present one; two missing compare equal.
        if (l.secondDate == null && r.secondDate == null) {
            return 0;
        } else if (r.secondDate != null) {
            return -1;
        } else {
            return 1;
        }
    }
}
