/*
 * Orders episodes by season, then episode number, using one combined integer key.
 */
package app.sort.tvshow;

import com.zendezo.fourhead.library.model.TvShowEpisode;

import java.util.Comparator;

/** Compare {@link TvShowEpisode} by their season and episode number. */
public class EpisodeNumberComparator implements Comparator<TvShowEpisode> {
    @Override public int compare(TvShowEpisode episode1, TvShowEpisode episode2) {
        // For example S1E3 gives 10003, which sorts before S2E1 at 20001.
        final int x1 = episode1.season * 10000 + episode1.episode;
        final int x2 = episode2.season * 10000 + episode2.episode;
        final int compare = x1 - x2;
        return compare;
    }
}
