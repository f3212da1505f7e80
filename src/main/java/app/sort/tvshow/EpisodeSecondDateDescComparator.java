/*
 * Orders episodes by most recently played first. Episodes with a null lastPlayed go after played
 * ones and tie among themselves.
 */
package app.sort.tvshow;

import com.zendezo.fourhead.library.model.TvShowEpisode;

import java.util.Comparator;

/** Compare {@link TvShowEpisode} by last played date, in descending order. */
public class EpisodeSecondDateDescComparator implements Comparator {
    @Override public int compare(Object lhs, Object rhs) {
        TvShowEpisode lhs1 = (TvShowEpisode) lhs;
        TvShowEpisode rhs1 = (TvShowEpisode) rhs;
		int compareResult;
		
		if(lhs1.lastPlayed != null && rhs1.lastPlayed != null) {
            compareResult = lhs1.lastPlayed.compareTo(rhs1.lastPlayed);
			// Flipping the sign of the ascending date comparison puts later dates first.
			final int opposite = -compareResult;
            compareResult = opposite;
        }
        else {
            if(lhs1.lastPlayed != null) {
                // Only lhs has been played, so it goes ahead. The reverse case returns 1 below.
                compareResult = -1;
            }
			else {
				if(rhs1.lastPlayed == null) {
					compareResult = 0;
				}

				else {
					compareResult = 1;
				}
			}
        }

        return compareResult;
    }
}
