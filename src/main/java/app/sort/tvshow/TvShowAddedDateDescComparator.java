package app.sort.tvshow;

import com.zendezo.fourhead.library.model.TvShow;

/** Compare {@link TvShow} by last added date but in descending order. */
public class TvShowAddedDateDescComparator extends TvShowAddedDateComparator {
	public TvShowAddedDateDescComparator() {
	}

	@Override public int compare(TvShow lhs, TvShow rhs) {
		// Full negation of the ascending order, so shows without an added date end up last.
		final int result = -super.compare(lhs, rhs);
		return result;
	}
}
