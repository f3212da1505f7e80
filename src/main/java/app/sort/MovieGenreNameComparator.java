/*
 * Orders MovieGenre objects alphabetically by name using String.compareTo, which is
 * case-sensitive.
 */
package app.sort;

import com.zendezo.fourhead.library.model.MovieGenre;

import java.util.Comparator;

public class MovieGenreNameComparator implements Comparator {

    public MovieGenreNameComparator() {

    }

    @Override
    public int compare(Object lhs, Object rhs) {
        MovieGenre l = (MovieGenre) lhs;
        MovieGenre r = (MovieGenre) rhs;

        // If either name is null, the pair is reported as equal (0) instead of throwing.
        if (l.name != null && r.name != null) {
            return l.name.compareTo(r.name);
        }

        return 0;
    }
}
