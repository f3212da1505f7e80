/*
 * Lists the TV shows that have at least one completed episode download, sorted by title, reusing
 * the TV show list screen. Downloads recorded by the local player are grouped by their stored show
 * id. Downloads from other player instances are matched to library shows through their IMDb id.
 * Until LibraryCache is ready, fetchItems returns null.
 */
package app.ui;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import api.couchpotato.MediaUtils;
import app.download.DownloadController;
import app.library.provider.LibraryCache;
import app.adapter.PrefKey;
import app.sort.tvshow.TvShowTitleComparator;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.MediaDownloadsDB;
import com.zendezo.fourhead.library.model.TvShow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadListFragment extends TvShowListFragment {

    @Override
    public List<TvShow> fetchItems() {
        if (LibraryCache.isReady())
        {
            List<TvShow> items = new ArrayList<>();

            DownloadController.ensureLoaded();
            // The local player's id decides whether a download's idTvShow can be used directly.
            int localPlayerId = MediaUtils.getIntPref(PrefKey.player_display_id);
            // A set, so a show with several downloaded episodes is listed only once.
            Set<Integer> showIds = new HashSet<>();
            synchronized(DownloadController.LOCK)
            {
                for (MediaDownloadsDB.MediaDownload dl: DownloadController.downloads.mediaDownloads.values())
                {
                    if ("episode".equals(dl.type) && DownloadController.isDownloadComplete(dl))
                    {
                        if (localPlayerId == dl.playerInstanceId)
                        {
                            showIds.add(dl.idTvShow);
                        }
                        else if (!MediaUtils.isBlank(dl.idImdb))
                        {
                            // Downloads from another player instance are mapped by IMDb id; those
                            // with no IMDb id, or with no matching library show, are left out.
                            TvShow show = LibraryCache.tvShowByImdbId.get(dl.idImdb);
                            if (show != null)
                            {
                                showIds.add(show.xbmcId);
                            }
                        }
                    }
                }
            }
            for (Integer id: showIds)
            {
                // Shows are resolved from their ids after the lock has been released.
                items.add(LibraryCache.getTvShow(id));
            }

            MediaUtils.sortSafely(items, new TvShowTitleComparator());
            return items;
        }
        else
        {
            return null;
        }
    }

    @Override
    public void handleMenuItem(MenuItem item) {
        Activity a = getActivity();
        if (a != null)
        {
            View actionView = a.findViewById(R.id.action_sort_filter);
            // The popup is anchored at the sort/filter action view. Display items are added before
            // the download filter menu is inflated, and item clicks go to this fragment.
            androidx.appcompat.widget.PopupMenu overflowMenu = new androidx.appcompat.widget.PopupMenu(a, MediaUtils.positionOverflowHandle(actionView));
            addDisplayMenuItems(overflowMenu.getMenu());
            overflowMenu.setOnMenuItemClickListener(this);
            overflowMenu.inflate(R.menu.download_list_filters);
            overflowMenu.show();
        }
    }

    @Override
    public int getContentType() {
        return R.id.tvshow_downloaded;
    }

}
