/*
 * Fills the episode pager of a TV show episodes screen with the show's episodes that pass the
 * intent's filters, keeping only locally downloaded ones when showLocalDownloadOnly is set, then
 * sorts them. It picks the page to open from the intent's season and episode extras, unless the
 * saved state holds a selected_item, which wins. Finally it hides the progress spinner and shows
 * the pager and the action bar. It reads and writes state on the callback's activity, so show,
 * pagerAdapter and pager must already be set there.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import app.adapter.PrefKey;
import app.download.DownloadController;
import app.sort.tvshow.EpisodeNumberComparator;
import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowDetailsActivity;
import com.zendezo.fourhead.TvShowEpisodesDetailsActivity;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowSeason;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EpisodesLoadRunnable implements Runnable {

    public final TvShowEpisodesDetailsActivity.EpisodesLoadCallback owner;

    public EpisodesLoadRunnable(TvShowEpisodesDetailsActivity.EpisodesLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final TvShowEpisodesDetailsActivity context = owner.activity;
        context.setTitle(context.show.title);

        final Bundle savedState = owner.savedState;

        // display episode corresponding to the given season & episode extras
        int defaultpos = -1;
        // Missing extras default to -1, so no episode is preselected unless one matches those
        // values.
        final int seasonNumber = context.getIntent().getIntExtra("season", -1);
        final int episodeNumber = context.getIntent().getIntExtra("episode", -1);
        List<PrefKey> filters = TvShowDetailsActivity.getEpisodeFilters(context.getIntent());
        context.episodes = new ArrayList<TvShowEpisode>();
        for (TvShowSeason season : MediaUtils.getFilteredSeasons(context.show, filters)) {
            List<TvShowEpisode> seasonEpisodes = MediaUtils.getFilteredEpisodes(season, filters);
            // Built per season because downloaded episode numbers are looked up by show id and
            // season number; it stays empty when every episode is shown.
            Set<Integer> downloadedEpisodes = new HashSet<>();
            if (context.showLocalDownloadOnly) {
                downloadedEpisodes.addAll(DownloadController.getEpisodeNumbers(context.show.xbmcId,
                        season.seasonNumber));
            }
            for (TvShowEpisode episode : seasonEpisodes) {
                // defaultpos is the index the matching episode is about to get, taken before it is
                // added; e.g. with 3 episodes already collected a match lands at 3. In
                // download-only mode a match that isn't downloaded is ignored, since it won't be
                // added.
                if (episodeNumber == episode.episode && seasonNumber == season.seasonNumber
                        && (!context.showLocalDownloadOnly || downloadedEpisodes.contains(episode.episode))) {
                    defaultpos = context.episodes.size();
                }
                if (context.showLocalDownloadOnly) {
                    if (downloadedEpisodes.contains(episode.episode)) {
                        context.episodes.add(episode);
                    }
                } else {
                    context.episodes.add(episode);
                }
            }
        }

        // defaultpos was taken from insertion order before this sort by episode number.
        MediaUtils.sortSafely(context.episodes, new EpisodeNumberComparator());
        // The adapter is notified after the list is rebuilt so the pager has its pages before
        // setCurrentItem.
        context.pagerAdapter.notifyDataSetChanged();
        // A selection saved by a previous instance overrides the episode requested by the intent.
        if (savedState != null && savedState.containsKey("selected_item")) {
            // restore last state
            defaultpos = savedState.getInt("selected_item");
        }
        // false jumps straight to the page without a scroll animation.
        context.pager.setCurrentItem(defaultpos, false);
        androidx.appcompat.app.ActionBar actionbar = context.getSupportActionBar();
        if (actionbar != null) {
            actionbar.setSubtitle(context.getEpisodeSubtitle(defaultpos));
        }

        // The spinner is swapped for the pager only once the data is in place.
        context.findViewById(R.id.progress_circular).setVisibility(View.GONE);
        context.findViewById(R.id.pager).setVisibility(View.VISIBLE);

        context.showActionBar();
    }
}
