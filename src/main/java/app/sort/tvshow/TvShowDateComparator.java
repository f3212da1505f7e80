/*
 * Orders shows by last played date, ascending, with never-played shows (null date) placed before
 * played ones.
 */
package app.sort.tvshow;

import com.zendezo.fourhead.library.model.TvShow;

import java.util.Comparator;

/** Compare {@link TvShow} by last played date. */
public class TvShowDateComparator implements Comparator<TvShow> {
	public TvShowDateComparator() {
	}

	@Override public int compare(TvShow lhs, TvShow rhs) {
		final int result;
		if(lhs.lastPlayed != null && rhs.lastPlayed != null) {
			result = lhs.lastPlayed.compareTo(rhs.lastPlayed);
		}
		else if(lhs.lastPlayed != null) {
			result = 1;
		}
		else if(rhs.lastPlayed != null) {
			result = -1;
		}
		else {
			// When both are unplayed they compare equal, so a stable sort keeps their existing
			// order.
			result = 0;
		}
		return result;
	}
}
