package app.tmdb.sort;

import com.zendezo.fourhead.tmdb.model.MovieCast;

import java.util.Comparator;

/**
 * Sorts MovieCast entries by their order value, lowest first.
 */
public class MovieCastComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        MovieCast c1 = (MovieCast) lhs;
        MovieCast c2 = (MovieCast) rhs;
        // Lower order sorts first. For example, 2 - 5 = -3 puts order 2 before order 5.
        return c1.order - c2.order;
    }
}
