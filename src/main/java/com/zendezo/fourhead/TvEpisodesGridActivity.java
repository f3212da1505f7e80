/*
 * Shows TV episodes from the library cache in a fanart grid, and the screen ID in the intent picks
 * the list: unwatched episodes, episodes with a resume point, or watched ones. The activity adds
 * the grid fragment only once the cache is ready, and onTvShowsChanged later reloads that fragment
 * or adds it. The fragment reads the cache under nested locks, sorts the chosen list, and its
 * adapter binds the title, fanart, ratings, watched icon and progress. The filter action goes from
 * the activity to the visible fragment, which opens a popup routed through onOptionsItemSelected.
 */
package com.zendezo.fourhead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowSeason;

import app.ui.MainActivity2;
import app.ui.EpisodeClickListener;
import app.adapter.DisplayMenu;
import app.adapter.PrefKey;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.sort.tvshow.EpisodeDateDescComparator;
import app.sort.tvshow.EpisodeSecondDateDescComparator;
import app.navdrawer.GridFragment;
import app.home.holder.EpisodeViewHolder;
import app.ui.transition.PlaybarTransitions;
import api.couchpotato.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of TV show episodes in a grid.
 */
public class TvEpisodesGridActivity extends MainActivity2 {

    /**
     * titleResId is a string resource used for the title, and screenId selects which episode list
     * fetchItems returns.
     */
    public static Intent createIntent(Context context, int titleResId, int screenId) {
        Intent intent = new Intent(context, TvEpisodesGridActivity.class);
        intent.putExtra("title", titleResId);
        intent.putExtra("screen_id", screenId);
        return intent;
    }

    @Override
    public void onTvShowsChanged() {
        // runOnUiThread lets the reload or fragment transaction run on the UI thread, whichever
        // thread delivers the notice.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EpisodesGridFragment f = (EpisodesGridFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout);
                // f is null when onCreate returned early because the cache was not ready, so no
                // fragment had been added yet.
                if (f != null) {
                    f.forceReload();
                } else {
                    // if the initial fragment could not be instantiated due to the not yet available cache, show it now
                    showGridFragment();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_generic_frame_actionbar);
        setTransitionHelper(new PlaybarTransitions(this));

        Intent intent = getIntent();
        // The frame is padded at the top by getStatusBarHeight, so its content starts below that
        // height.
        findViewById(R.id.framelayout).setPadding(0, getStatusBarHeight(this), 0, 0);
        // A missing title extra gives -1, which is passed to MediaUtils.getStringById unchanged.
        setTitle(MediaUtils.getStringById(intent.getIntExtra("title", -1)));

        androidx.appcompat.app.ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        // While the cache is not ready, no fragment is added, and onTvShowsChanged adds it later.
        if (!LibraryCache.isReady()) return;

        showGridFragment();
    }

    /**
     * Each call creates a new fragment and replaces whatever R.id.framelayout holds, so the
     * earlier fragment and its state are dropped.
     */
    public final void showGridFragment() {
        Bundle args = new Bundle();
        // The screen ID goes into the fragment arguments, which the framework keeps when it
        // recreates the fragment.
        int screenId = getIntent().getIntExtra("screen_id", -1);
        args.putInt("screen_id", screenId);
        EpisodesGridFragment fragment = new EpisodesGridFragment();
        fragment.setArguments(args);

        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.framelayout, fragment, null);
        ft.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter, menu);
        super.onCreateOptionsMenu(menu);

        return true;
    }

    /**
     * The item goes to the first EpisodesGridFragment for which isVisible() returns true. Later fragments
     * are ignored.
     */
    public void showFilterMenu(MenuItem ignored) {
        // propagate the filter menu item
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (!(f instanceof EpisodesGridFragment)) continue;
            if (!f.isVisible()) continue;

            ((EpisodesGridFragment) f).handleMenuItem(ignored);
            break;
        }
    }

    /**
     * A grid fragment whose items come from fetchItems, whose cell sizes are computed in onCreate,
     * and which handles its own sort/filter popup.
     */
    public static class EpisodesGridFragment extends GridFragment<TvShowEpisode, EpisodeViewHolder> implements PopupMenu.OnMenuItemClickListener {
        public DisplayMenu sortFilter;
        public AppImageFetcher artLoader;
        public int getScreenId() {
            // getArguments() is null for a fragment built without arguments; showGridFragment
            // always sets them.
            return getArguments().getInt("screen_id");
        }
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);

            // BACKDROP is both the only view mode offered and the default.
            sortFilter = new DisplayMenu(getScreenId(), new DisplayMenu.ViewMode[]{ DisplayMenu.ViewMode.BACKDROP }, DisplayMenu.ViewMode.BACKDROP);

            spanCount = sortFilter.getColumns();

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            TypedValue typedValue = new TypedValue();
            // The dimen holds a plain float, read through TypedValue, and it serves as the divisor
            // of the screen height below.
            getResources().getValue(R.dimen.grid_fanart_height_count, typedValue, true);
            float specialHeightCount = typedValue.getFloat();

            // Each column gets an equal share of the width left after spanCount + 1 gaps. With a
            // width of 1080, spacing of 8 and 3 columns: (1080 - 8*4) / 3 = 349 px, and integer
            // division drops the remainder.
            itemWidth = (size.x - getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing) * (spanCount + 1)) / spanCount;
            itemSpacing = getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing);

            if (sortFilter.getViewMode() == DisplayMenu.ViewMode.BACKDROP) {
                // With a screen height of 1920 and a count of 2.5, each item is 768 px tall, and
                // the cast truncates any fraction.
                itemHeight = (int)(size.y / specialHeightCount);
            }

            artLoader = new AppImageFetcher();
            addObserver(artLoader);

            // update the adapter
            EpisodeAdapter newadapter = new EpisodeAdapter();
            // Any adapter left from before has its holders recycled before it is replaced.
            if (adapter != null && adapter != newadapter) adapter.recycleAllHolders();
            adapter = newadapter;
        }

        @Override
        public List<TvShowEpisode> fetchItems() {
            // This returns null, not an empty list, while the cache is not ready.
            if (!LibraryCache.isReady()) return null;

            ArrayList<TvShowEpisode> unwatchedEpisodes = new ArrayList<TvShowEpisode>();
            ArrayList<TvShowEpisode> resumableEpisodes = new ArrayList<TvShowEpisode>();
            ArrayList<TvShowEpisode> watchedEpisodes = new ArrayList<TvShowEpisode>();

            // Each collection is locked while it is iterated, which keeps it from changing
            // mid-loop as long as writers lock the same objects.
            synchronized (LibraryCache.getTvShows()) {
                for (TvShow tvShow : LibraryCache.getTvShows()) {
                    synchronized (tvShow.getSortedSeasons()) {
                        for (TvShowSeason season : tvShow.getSortedSeasons()) {
                            synchronized (season.getEpisodes()) {
                                for (TvShowEpisode episode : season.getEpisodes()) {

                                    // Episodes whose show ID is zero or negative are left out of
                                    // every list.
                                    if (episode.tvShowXbmcId <= 0) continue;

                                    // Each kept episode goes into either the unwatched or the
                                    // watched list by playCount, and it also goes into the
                                    // resumable list when it has a resume point. So a watched
                                    // episode with a resume point appears in both the watched and
                                    // resumable lists.
                                    if (episode.playCount == 0)
                                        unwatchedEpisodes.add(episode);
                                    else
                                        watchedEpisodes.add(episode);

                                    // any episode not finished must be resumable
                                    if (episode.resumePosition > 0)
                                        resumableEpisodes.add(episode);
                                }
                            }
                        }
                    }
                }
            }
            // Any other screen ID, including -1 from a missing extra, gives the watched list.
            if (getScreenId() == R.id.tvshow_episode_latest) {
                // unwatched episodes
                MediaUtils.sortSafely(unwatchedEpisodes, new EpisodeDateDescComparator());
                return unwatchedEpisodes;
            } else if (getScreenId() == R.id.tvshow_episode_in_progress) {
                // in Progress
                MediaUtils.sortSafely(resumableEpisodes, new EpisodeSecondDateDescComparator());
                return resumableEpisodes;
            } else {
                // recently played
                MediaUtils.sortSafely(watchedEpisodes, new EpisodeSecondDateDescComparator());
                return watchedEpisodes;
            }
        }

        @Override
        public long getTotalCount() {
            return LibraryUpdater2.tvUpdateTime;
        }

        public class EpisodeAdapter extends GridAdapter {
            @Override
            public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
                // When getActivity() returns null nothing is inflated and a null holder is returned.
                Activity a = getActivity();
                EpisodeViewHolder holder = null;
                if (a != null) {
                    View view = a.getLayoutInflater().inflate(R.layout.activity_tvshows_grid_tvshow_fanart, parent, false);

                    setItemLayoutParams(view);

                    holder = new EpisodeViewHolder(view);
                    holder.titleView = (TextView) view.findViewById(R.id.tvshow_title);
                    holder.watchedIcon = (ImageView) view.findViewById(R.id.watch_indicator);
                    // The IDs come from the show fanart layout: tvshow_rating holds the overview
                    // view, tvshow_rating_label holds the episode view, and tvshow_episode_number
                    // holds the air date.
                    holder.posterView = (com.zendezo.fourhead.ui.ImageView) view.findViewById(R.id.tvshow_thumb);
                    holder.overviewView = (TextView) view.findViewById(R.id.tvshow_rating);
                    holder.episodeView = (TextView) view.findViewById(R.id.tvshow_rating_label);
                    holder.airDateView = (TextView) view.findViewById(R.id.tvshow_episode_number);
                    holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                    // The bitmap is kept when the view detaches, and onViewRecycled clears the
                    // drawable instead.
                    holder.posterView.setRecycleBitmapWhenDetached(false);
                    view.setOnClickListener(new EpisodeClickListener(this, holder, view));
                }

                return holder;
            }

            @Override
            public void onViewRecycled(EpisodeViewHolder holder) {
                // Clearing the drawable stops a reused holder from showing the previous episode's
                // fanart.
                holder.posterView.setImageDrawable(null);
            }

            @Override
            public long getItemKey(TvShowEpisode object) {
                // Grid items are keyed by the episode's xbmcId.
                return object.xbmcId;
            }

            @Override
            public void bindItem(EpisodeViewHolder holder, TvShowEpisode object) {
                EpisodeViewHolder tvholder = holder;
                TvShowEpisode episode = object;
                // The show is looked up by the episode's show ID, and fetchItems passes only
                // episodes whose show ID is positive.
                TvShow tvShow = LibraryCache.getTvShow(episode.tvShowXbmcId);

                TextView titleView = tvholder.titleView;
                com.zendezo.fourhead.ui.ImageView posterView = tvholder.posterView;
                TextView overviewView = tvholder.overviewView;
                TextView airDateView = tvholder.airDateView;
                ImageView watchedIcon = tvholder.watchedIcon;

                titleView.setText(tvShow.title);
                // The old image is cleared before the new fanart load is started for this episode.
                posterView.setImageDrawable(null);
                // The description is formatted from the season number, episode number and episode
                // title.
                airDateView.setText(MediaUtils.getFormattedString(R.string.tvshow_episode_description, episode.season, episode.episode, episode.title));
                artLoader.loadTvShowImage(tvShow, episode.season, episode.episode, ArtworkType.fanart, posterView);
                MediaUtils.bindEpisodeRatings(tvShow, episode.season, episode.episode, tvholder.episodeView, overviewView, null, null, false);

                if (episode.playCount > 0)
                    watchedIcon.setVisibility(View.VISIBLE);
                else
                    watchedIcon.setVisibility(View.GONE);

                // The bar shows resumePosition out of resumeTotal, so 600 of 2400 fills a quarter
                // of it. Episodes without a resume point hide the bar.
                if (episode.resumePosition > 0) {
                    tvholder.progressBar.setMax(episode.resumeTotal);
                    tvholder.progressBar.setProgress(episode.resumePosition);
                    tvholder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    tvholder.progressBar.setVisibility(View.GONE);
                }
            }
            /**
             * This exposes the enclosing fragment to anything that holds the adapter.
             */
            public final EpisodesGridFragment fragment = EpisodesGridFragment.this;
        }

        @Override
        public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
            // A null listener turns off pull to refresh when the library_sync_pull_down_video
            // preference is false, and the preference defaults to true.
            if (!MediaUtils.getBooleanPrefOr(PrefKey.library_sync_pull_down_video,true)) return null;

            return new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Each pull starts a FAST library sync.
                    LibraryUpdater2.startSyncTask(LibraryUpdater2.SyncMode.FAST, 2);
                }
            };
        }

        @Override
        public void handleMenuItem(MenuItem item) {
            Activity a = getActivity();
            if (a != null) {
                View view = a.findViewById(R.id.action_sort_filter);
                // The popup is anchored to the sort/filter action view, after that view passes
                // through positionOverflowHandle.
                PopupMenu popup = new PopupMenu(a, MediaUtils.positionOverflowHandle(view));
                Menu menu = popup.getMenu();
                // The DisplayMenu sort/filter entries are added first, and then the display toggle
                // menu is inflated into the same popup.
                sortFilter.buildSubMenu(menu);
                popup.setOnMenuItemClickListener(this);
                popup.inflate(R.menu.filter_toggle_display);
                popup.show();
            }
        }

        @Override
        public boolean hasMorePages() {
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_toggle_display:
                    Activity a = getActivity();
                    if (a != null) {
                        // recreate() rebuilds the activity and this fragment, so onCreate computes
                        // the grid sizing again.
                        a.recreate();
                    }
                    break;
                default:
                    break;
            }

            // It returns false even after the toggle is handled, so the event is not reported as
            // consumed.
            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Popup clicks take the same path as options menu items.
            onOptionsItemSelected(item);
            return false;
        }
    }
}
