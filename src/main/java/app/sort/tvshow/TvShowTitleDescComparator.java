package app.sort.tvshow;

import com.zendezo.fourhead.library.model.TvShow;

/** Compare {@link TvShow} by their title in descending order. */
public class TvShowTitleDescComparator extends TvShowTitleComparator {
	public TvShowTitleDescComparator() {
	}

	@Override public int compare(TvShow lhs, TvShow rhs) {
		// Negated, so titles run from last to first in collation order.
		final int result = -super.compare(lhs, rhs);
		return result;
	}
}
