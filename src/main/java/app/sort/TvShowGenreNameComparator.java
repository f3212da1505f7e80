/*
 * Orders TvShowGenre objects alphabetically by name using String.compareTo, which is
 * case-sensitive.
 */
package app.sort;

import com.zendezo.fourhead.library.model.TvShowGenre;

import java.util.Comparator;

public class TvShowGenreNameComparator implements Comparator {

    public TvShowGenreNameComparator() {

    }

    @Override
    public int compare(Object lhs, Object rhs) {
        TvShowGenre l = (TvShowGenre) lhs;
        TvShowGenre r = (TvShowGenre) rhs;

        // If either name is null, the pair is reported as equal (0) instead of throwing.
        if (l.name != null && r.name != null) {
            return l.name.compareTo(r.name);
        }

        return 0;
    }
}
