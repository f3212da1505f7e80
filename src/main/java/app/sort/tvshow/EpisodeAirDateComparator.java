/*
 * Orders episodes by first air date. If either date is missing, or both dates are equal, it falls
 * back to season and episode number.
 */
package app.sort.tvshow;

import com.zendezo.fourhead.library.model.TvShowEpisode;

/** Compare {@link TvShowEpisode} by their air date, then by season and episode number. */
public class EpisodeAirDateComparator extends EpisodeNumberComparator {
    @Override public int compare(TvShowEpisode episode1, TvShowEpisode episode2) {
        final int result;
        if(episode1.firstAired != null && episode2.firstAired != null) {
            result = episode1.firstAired.compareTo(episode2.firstAired);
        }
        else {
            result = 0;
        }
        if(result == 0) {
            // The season is weighted by 10000, so S2E5 gives 20005 and sorts after S1E900 (10900).
            // This holds while episode numbers stay below 10000.
            final int x1 = episode1.season * 10000 + episode1.episode;
			final int x2 = episode2.season * 10000 + episode2.episode;
			final int compare = x1 - x2;
            return compare;
        }
        return result;
    }
}
