/*
 * Lists the movies whose downloads are complete, sorted by title, and shows the download filter
 * popup when the sort/filter action is used.
 */
package app.ui;

import android.app.Activity;
import android.view.MenuItem;

import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.download.DownloadController;
import app.library.provider.LibraryCache;
import app.sort.MovieTitleComparator;

import androidx.appcompat.widget.PopupMenu;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.MediaDownloadsDB;
import com.zendezo.fourhead.library.model.Movie;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadedMoviesFragment extends BaseMovieListFragment {
    @Override
    public List<Movie> fetchItems() {
        // Returns null until the library cache is ready, so no partial list is built.
        if (!LibraryCache.isReady()) {
            return null;
        }
        List<Movie> availableMovies = new ArrayList<>();
        DownloadController.ensureLoaded();
        int currentPlayerId = MediaUtils.getIntPref(PrefKey.player_display_id);
        // A set, so a movie reached twice, for example downloaded from two players, is listed
        // once.
        Set<Integer> availableIds = new HashSet<>();
        // The downloads map is scanned while holding DownloadController.LOCK.
        synchronized (DownloadController.LOCK) {
            for (MediaDownloadsDB.MediaDownload download : DownloadController.downloads.mediaDownloads.values()) {
                if ("movie".equals(download.type) && DownloadController.isDownloadComplete(download)) {
                    // Downloads from the current player keep their stored id. Downloads from
                    // another player are matched to this library by IMDb id and skipped when that
                    // id is blank or not found locally.
                    if (currentPlayerId == download.playerInstanceId) {
                        availableIds.add(download.id);
                    } else if (!MediaUtils.isBlank(download.idImdb)) {
                        Movie localMovie = LibraryCache.movieByImdbId.get(download.idImdb);
                        if (localMovie != null) {
                            availableIds.add(Integer.valueOf(localMovie.xbmcId));
                        }
                    }
                }
            }
        }
        for (Integer movieId : availableIds) {
            availableMovies.add(LibraryCache.getMovie(movieId.intValue()));
        }
        MediaUtils.sortSafely(availableMovies, new MovieTitleComparator());
        return availableMovies;
    }

    @Override
    public void handleMenuItem(MenuItem menuItem) {
        Activity activity = getActivity();
        if (activity != null) {
            // The popup is anchored at the position MediaUtils.positionOverflowHandle gives for
            // the sort/filter action view.
            PopupMenu popupMenu = new PopupMenu(activity, MediaUtils.positionOverflowHandle(activity.findViewById(R.id.action_sort_filter)));
            prepareFilterMenu(popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.inflate(R.menu.download_list_filters);
            popupMenu.show();
        }
    }

    @Override
    public int getSelectedFilterId() {
        return R.id.movie_downloaded;
    }
}
