/*
 * Takes one date per credit: releaseDate, or firstAirDate when releaseDate is null.
 */
package app.tmdb.sort;

import com.zendezo.fourhead.tmdb.model.PersonCredit;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Sorts PersonCredit entries from newest to oldest, with the ones lacking a date coming last.
 */
public class PersonCreditComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        PersonCredit c1 = (PersonCredit) lhs;
        PersonCredit c2 = (PersonCredit) rhs;
        Calendar c1Date = c1.releaseDate != null ? c1.releaseDate : c1.firstAirDate;
        Calendar c2Date = c2.releaseDate != null ? c2.releaseDate : c2.firstAirDate;

        if (c1Date == null && c2Date == null) {
            return 0;
        } else if (c1Date != null && c2Date != null) {
            // Negating compareTo gives descending order: a later date compared with an earlier one
            // yields a negative result and sorts first.
            return -c1Date.compareTo(c2Date);
        } else if (c1Date != null) {
            return -1;
        } else {
            return 1;
        }
    }
}
