/*
 * Builds the action menu for the episode details screen, offering to play or queue the episode
 * after the one shown. It collects the show's episodes that have a positive XBMC id and sorts them
 * by air date. It then drops everything up to and including the current episode, and, when XBMC
 * cannot be used, any episode not downloaded locally. The first episode left is the next one;
 * without one, the general show menu is shown.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowSeason;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;

import api.couchpotato.MediaUtils;
import app.download.DownloadController;
import app.library.provider.LibraryCache;
import app.sort.tvshow.EpisodeAirDateComparator;
import app.sort.tvshow.EpisodeNumberComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class EpisodeMenuClickListener implements View.OnClickListener {

    public final TvShowEpisodeDetailsFragment fragment;

    public EpisodeMenuClickListener(TvShowEpisodeDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TvShowEpisodeDetailsFragment fragment = this.fragment;
        TvShowEpisode selectedEp = fragment.episode;
        List<TvShowEpisode> eps = new ArrayList<TvShowEpisode>();
        // If the show is not in LibraryCache, the list stays empty and the show menu is used.
        TvShow show = LibraryCache.getTvShow(selectedEp.tvShowXbmcId);

        if (show != null)
        {
            // The season list and each episode list are locked while they are copied; sorting
            // works on the copy.
            synchronized (show.getSortedSeasons())
            {
                for (TvShowSeason season: show.getSortedSeasons())
                {
                    synchronized (season.getEpisodes())
                    {
                        for (TvShowEpisode ep: season.getEpisodes())
                        {
                            if (ep.xbmcId > 0)
                            {
                                eps.add(ep);
                            }
                        }
                    }
                }
            }
            try
            {
                // If sorting by air date throws, the copy is sorted by episode number instead.
                Collections.sort(eps, new EpisodeAirDateComparator());
            }
            catch (Exception e)
            {
                MediaUtils.sortSafely(eps, new EpisodeNumberComparator());
            }

            // remove all episodes up to the current episode
            Iterator<TvShowEpisode> it = eps.iterator();
            // Removes entries up to and including the selected episode, compared by identity: for
            // sorted E1, E2, E3 with E2 selected, only E3 remains. If the selected episode is not
            // in the list, every entry is removed.
            while (it.hasNext())
            {
                TvShowEpisode ep = it.next();
                if (ep != selectedEp)
                {
                    it.remove();
                }
                else if (ep == selectedEp)
                {
                    it.remove();
                    break;
                }
            }

            // remove any that do not have a valid local DL
            if (!Application.canUseXbmc())
            {
                it = eps.iterator();
                while (it.hasNext())
                {
                    TvShowEpisode ep = it.next();
                    // Without XBMC only episodes with a downloaded copy can be played, so the
                    // others are dropped.
                    if (!DownloadController.isEpisodeDownloaded(show, ep))
                    {
                        it.remove();
                    }
                }
            }
        }

        TvShowEpisode nextEpisode = !eps.isEmpty() ? eps.get(0) : null;
        MainActivity2 a = (MainActivity2) fragment.getActivity();
        if (a != null)
        {
            if (nextEpisode != null)
            {
                TvShow tvShow = fragment.show;
                ArrayList<ActionMenuFragment.ActionOption> actions = new ArrayList<>();

                // Play Next
                String title = MediaUtils.getFormattedString(R.string.action_play_next, nextEpisode.season, nextEpisode.episode);
                // The play and queue labels both use the next episode's season and episode
                // numbers.
                actions.add(new ActionMenuFragment.ActionOption(title, R.id.action_play, R.drawable.ic_action_play));

                // Queue Next
                title = MediaUtils.getFormattedString(R.string.action_play_queue_next, nextEpisode.season, nextEpisode.episode);
                actions.add(new ActionMenuFragment.ActionOption(title, R.id.action_play_queue, R.drawable.ic_action_add));

                // Play Any - if all episodes are watched
                if (MediaUtils.getUnwatchedEpisodes(tvShow).isEmpty())
                {
                    // Play any and queue any are offered only when the show has no unwatched
                    // episodes.
                    title = MediaUtils.getStringById(R.string.action_play_any);
                    actions.add(new ActionMenuFragment.ActionOption(title, R.id.action_play_any, R.drawable.ic_action_play));

                    title = MediaUtils.getStringById(R.string.action_play_queue_any);
                    actions.add(new ActionMenuFragment.ActionOption(title, R.id.action_play_queue_any, R.drawable.ic_action_add));
                }

                // show menu
                GetPlayerItemResponse.PlayerItem item = new GetPlayerItemResponse.PlayerItem();
                // The player item names the next episode by show id, season and episode number;
                // the show id comes from the fragment's show, not from the show found in
                // LibraryCache.
                item.type = "episode";
                item.tvShowId = tvShow.xbmcId;
                item.season = nextEpisode.season;
                item.episode = nextEpisode.episode;
                a.showActionMenu(view, item, actions);
            }
            else
            {
                a.showTvShowMenu(view, fragment.show);
            }
        }
    }
}
