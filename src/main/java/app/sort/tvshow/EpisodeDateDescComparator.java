/*
 * Orders episodes by date added, newest first, and places episodes with no date added after dated
 * ones.
 */
package app.sort.tvshow;

import com.zendezo.fourhead.library.model.TvShowEpisode;

import java.util.Comparator;

/** Compare {@link TvShowEpisode} by last date added, in descending order. */
public class EpisodeDateDescComparator implements Comparator {
    @Override public int compare(Object lhs, Object rhs) {
        TvShowEpisode lhs1 = (TvShowEpisode) lhs;
        TvShowEpisode rhs1 = (TvShowEpisode) rhs;
		final int result;
		if(lhs1.dateAdded != null && rhs1.dateAdded != null) {
            result = lhs1.dateAdded.compareTo(rhs1.dateAdded);
			// Negating the ascending compareTo result gives descending order.
			final int opposite = -result;
            return opposite;
        }
        else if(lhs1.dateAdded != null) {
            // Only lhs has a date, so it sorts first. Two undated episodes fall through and
            // compare equal.
            return -1;
        }
        else if(rhs1.dateAdded != null) {
            return 1;
        }
        return 0;
    }
}
