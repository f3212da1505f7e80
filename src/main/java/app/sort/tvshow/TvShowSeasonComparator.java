package app.sort.tvshow;

import com.zendezo.fourhead.library.model.TvShowSeason;

import java.util.Comparator;

/** Compare {@link TvShowSeason} by season number in ascending order. */
public class TvShowSeasonComparator implements Comparator {

    @Override public int compare(Object lhs, Object rhs) {
        TvShowSeason lhs1 = (TvShowSeason) lhs;
        TvShowSeason rhs1 = (TvShowSeason) rhs;
        // Negative when lhs has the lower season number, zero when the numbers are equal.
        return lhs1.seasonNumber - rhs1.seasonNumber;
    }

}
