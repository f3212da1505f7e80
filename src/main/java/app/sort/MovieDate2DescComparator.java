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

        if (l.secondDate != null && r.secondDate != null) {
            // Reversed arguments put later secondDate values first.
            return r.secondDate.compareTo(l.secondDate);
        }

        // A missing secondDate sorts after a present one; two missing compare equal.
        if (l.secondDate == null && r.secondDate == null) {
            return 0;
        } else if (r.secondDate != null) {
            return 1;
        } else {
            return -1;
        }
    }
}
