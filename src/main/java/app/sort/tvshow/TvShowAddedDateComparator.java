/*
 * Orders shows by the date their latest episode was added, ascending.
 */
package app.sort.tvshow;

import com.zendezo.fourhead.library.model.TvShow;

import java.util.Comparator;

/** Compare {@link TvShow} by last added date. */
public class TvShowAddedDateComparator implements Comparator<TvShow> {
	public TvShowAddedDateComparator() {
	}

	@Override public int compare(TvShow lhs, TvShow rhs) {
		final int result;
		if(lhs.lastEpisodeAdded != null && rhs.lastEpisodeAdded != null) {
			result = lhs.lastEpisodeAdded.compareTo(rhs.lastEpisodeAdded);
		}
		else if(lhs.lastEpisodeAdded != null) {
			// A show with a date sorts after one without, so undated shows come first here and
			// last in the descending subclass.
			result = 1;
		}
		else if(rhs.lastEpisodeAdded != null) {
			result = -1;
		}
		else {
			result = 0;
		}
		return result;
	}
}
