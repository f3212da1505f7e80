package app.sort.tvshow;

import com.zendezo.fourhead.library.model.TvShow;

/** Compare {@link TvShow} by last played date but in descending order. */
public class TvShowDateDescComparator extends TvShowDateComparator {
	public TvShowDateDescComparator() {
	}

	@Override public int compare(TvShow lhs, TvShow rhs) {
		// Negating the ascending result puts recently played shows first and unplayed ones last.
		final int result = -super.compare(lhs, rhs);
		return result;
	}
}
