/*
 * Shows one TV show as a ViewPager whose page 0 is an overview fragment and whose later pages are
 * episode grids, one per season, with a TabLayout kept in step with the pager. onCreate builds the
 * pager and tabs and, if the library cache is ready, starts TvShowDetailsLoadTask, whose callback
 * stores the show and notifies listeners unless a shared-element transition is still running, in
 * which case markComplete does this later. The season list is rebuilt from the show using the
 * episode filter preferences, the download-only flag and the reverse-order preference. The
 * adapter, the tab titles and seasonNumberAt all read that shared list. Menu toggles, library
 * change events and onResume call refreshFragments, which recomputes the seasons, keeps the user
 * near the same season and reloads the existing fragments.
 */
package com.zendezo.fourhead;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.widget.PopupMenu;

import app.ui.MainActivity2;
import app.ui.BaseActivity;
import app.ui.ScrollFanartFragment;
import app.ui.ShowDetailsRunnable;
import app.ui.TvShowDetailsFragment;
import app.ui.TvShowDetailsRestorer;
import app.ui.TvShowEpisodeGridFragment;
import app.adapter.BackgroundTask2;
import app.adapter.BaseFragmentPagerAdapter;
import app.adapter.CachingRequest;
import app.adapter.DisplayMenu;
import app.adapter.PrefKey;
import app.download.DownloadController;
import app.error.SourceException;
import app.image.AppImageFetcher;
import app.navdrawer.GridFragment;
import app.navdrawer.PagerListener;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryProvider;
import app.library.provider.LibraryUpdater2;
import app.loader.tasks.LoadCallback;
import app.loader.tasks.TvShowDetailsLoadTask;
import api.couchpotato.MediaUtils;

import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowSeason;
import com.zendezo.fourhead.tmdb.model.TmdbTvSeasonSummary;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * An activity showing the details and the seasons of a TV show
 */
public class TvShowDetailsActivity extends MainActivity2 implements PopupMenu.OnMenuItemClickListener {

    /**
     * Null until the load callback's onSuccess stores it. Most refresh paths test it for null
     * before reading it.
     */
    public TvShow show;

    /**
     * When true, only seasons whose numbers DownloadController reports for this show are kept. It
     * comes from saved state or the intent in onCreate, is flipped by the menu, and is passed to
     * every fragment in its arguments.
     */
    public boolean showLocalDownloadOnly;

    /**
     * True only when the activity was started with a "transition" extra and is not being restored.
     * While it is true and the transition is not complete, onSuccess leaves the notification to
     * markComplete.
     */
    public boolean fromTransition;

    /**
     * LibraryUpdater2.tvUpdateTime as of the last refreshSeasons or onResume refresh. It stays 0
     * until seasons are first computed, so onResume does nothing before the first load.
     */
    public long lastDataVersion;
    public ViewPager pager;
    public TabLayout tabLayout;

    /**
     * Used to post the delayed page restore from refreshSeasons.
     */
    public final Handler handler4 = new Handler();
    /**
     * Callbacks handed the loaded show. onSuccess notifies them without clearing; markComplete
     * notifies them and then clears the list.
     */
    public final List<LoadCallback<TvShow>> listeners2 = new ArrayList<>();

    /**
     * Filtered, ordered seasons: page i + 1 shows seasons.get(i). Null until the first refresh, so
     * the adapter offers only the overview page.
     */
    public List<TvShowSeason> seasons;

    public static final int TAG_ID_DEFAULT;

    static {
        TAG_ID_DEFAULT = 0;
    }

    /**
     * Recomputes seasons after the show has loaded, the same way refreshFragments does, but does
     * not move the pager or reload fragments. markComplete calls it with null, so no page is
     * restored on that path.
     */
    public static void refreshSeasons(TvShowDetailsActivity activity, Bundle savedInstanceState) {
        if (!activity.isFinishing()) {
            // Records the library version these seasons came from, so onResume only refreshes when
            // the library changed afterwards.
            activity.lastDataVersion = LibraryUpdater2.tvUpdateTime;
            // update action bar title
            activity.setTitle(activity.show.title);
            // update fragments
            List<PrefKey> filters = TvShowDetailsActivity.getEpisodeFilters(activity.getIntent());
            List<TvShowSeason> newSeasons = MediaUtils.getFilteredSeasons(activity.show, filters);
            // For example, if the downloads hold seasons {1, 3} and the filtered list is [1, 2,
            // 3], season 2 is dropped, leaving [1, 3]. The iterator's remove lets entries be
            // dropped while looping.
            if (activity.showLocalDownloadOnly) {
                Set<Integer> seasonS = DownloadController.getSeasonNumbers( activity.show.xbmcId);
                for (Iterator<TvShowSeason> iterator = newSeasons.iterator(); iterator.hasNext();) {
                    TvShowSeason season = iterator.next();
                    if (!seasonS.contains(season.seasonNumber)) {
                        iterator.remove();
                    }
                }
            }
            if (MediaUtils.getBooleanPrefOr(PrefKey.tvshow_episode_list_reverse_seasons,
                    false)) {
                // Reversal runs after filtering, so [1, 3] becomes [3, 1] and page 1 then shows
                // season 3.
                Collections.reverse(newSeasons);
            }
            // The lists are compared element by element with List.equals, so the adapter and tabs
            // are only touched when the season list actually changed.
            if (activity.seasons == null || !activity.seasons.equals(newSeasons)) {
                activity.seasons = newSeasons;
                activity.pager.getAdapter().notifyDataSetChanged();
                // refresh tabs
                activity.updateTabTitles();

                // The restore is posted with a 10 ms delay rather than run here, so it runs after
                // this update of the adapter and tabs has finished.
                if (savedInstanceState != null) {
                    // restore the previously visited page
                    activity.handler4.postDelayed(new TvShowDetailsRestorer(activity, savedInstanceState), 10);
                }

            }
        }
    }

    /**
     * @return a list of filters for episodes for the given intent
     */
    public static List<PrefKey> getEpisodeFilters(Intent intent) {
        // An "id" extra above 0 picks the Kodi filter preferences. A missing extra (-1) or 0 picks
        // the TMDb ones. The same test is used in showFilterMenu.
        boolean kodiMode = intent.getIntExtra("id", -1) > 0;
        List<PrefKey> filters = new ArrayList<>();
        if (kodiMode) {
            if (MediaUtils.getBooleanPref(PrefKey.tvshow_episode_list_hide_owned)) {
                filters.add(PrefKey.tvshow_episodetmdb_list_hide_owned);
            }
            if (MediaUtils.getBooleanPref(PrefKey.tvshow_episode_list_hide_watched)) {
                filters.add(PrefKey.tvshow_episode_list_hide_watched);
            }
            if (MediaUtils.getBooleanPref(PrefKey.tvshow_episode_list_hide_missing)) {
                filters.add(PrefKey.tvshow_episode_list_hide_missing);
            }
        } else {
            if (MediaUtils.getBooleanPref(PrefKey.tvshow_episodetmdb_list_hide_owned)) {
                filters.add(PrefKey.tvshow_episodetmdb_list_hide_owned);
            }
            if (MediaUtils.getBooleanPref(PrefKey.tvshow_episodetmdb_list_hide_watched)) {
                filters.add(PrefKey.tvshow_episodetmdb_list_hide_watched);
            }
        }
        // Holds only the filters whose preference is on, so the list is empty when none is set.
        return filters;
    }

    /**
     * Return the season number from the given position in the ViewPager
     */
    public int seasonNumberAt(int position) {
        // Page 0 is the overview, so page p shows seasons.get(p - 1). For example, with seasons
        // [S1, S2], page 2 gives S2's number, while page 3 falls through to -2. With exactly one
        // season, every page above 0 maps to it.
        if (position > 0) {
            if (seasons.size() > position - 1 && position - 1 >= 0) {
                return seasons.get(position - 1).seasonNumber;
            } else if (seasons.size() == 1) {
                // all positions map to the only season
                return seasons.get(0).seasonNumber;
            }
        }

        // -2 is the "no season" result. Because it is below 0, refreshFragments skips its
        // reposition search when the overview page was showing.
        return -2;
    }

    /**
     * Loads the show from the intent extras on the shared thread pool. The savedInstanceState
     * given here travels inside the callback so that ShowDetailsRunnable can reach it.
     */
    private void loadShow(final Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        LoadCallback<TvShow> callback = new RefreshCallback(savedInstanceState) {

            @Override
            public void onSuccess(TvShow data) {
                // The show is stored before the transition check, so markComplete can still
                // deliver it if notification is deferred here.
                show = data;
                if (!fromTransition || isTransitionComplete()) {
                    for (LoadCallback<TvShow> callback : listeners2) {
                        callback.onSuccess(data);
                    }
                    // runOnUiThread runs the runnable at once when already on the UI thread, and
                    // otherwise posts it there.
                    runOnUiThread(new ShowDetailsRunnable(this));
                }
            }

            @Override
            public void onError(SourceException result) {
                // Without a show there is nothing to display, so the error message is shown
                // briefly and the activity finishes.
                Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        };
        new TvShowDetailsLoadTask(extras, callback).executeOnExecutor(BackgroundTask2.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * The show's load callback, which keeps the activity and the state to restore for the
     * ShowDetailsRunnable it posts.
     */
    public abstract class RefreshCallback implements LoadCallback<TvShow> {
        /**
         * Exposes the outer activity together with the saved state, so a single callback object
         * carries both.
         */
        public final TvShowDetailsActivity activity = TvShowDetailsActivity.this;
        public final Bundle savedState;

        public RefreshCallback(Bundle savedState) {
            this.savedState = savedState;
        }
    }

    @Override
    public void exitWithReveal(int revealType) {
        // The transition helper is cleared before exiting whenever a page other than the overview
        // is showing.
        if (pager != null && pager.getCurrentItem() != 0) {
            BaseActivity.clearTransitionHelper(this);
        }
        super.exitWithReveal(revealType);
    }

    /**
     * Like refreshSeasons, but it also returns the user to the same season, or a neighbour of it,
     * and reloads every existing fragment even when the season list is unchanged.
     */
    public void refreshFragments() {
        if (show != null) {

            final BaseFragmentPagerAdapter adapter = (BaseFragmentPagerAdapter)pager.getAdapter();
            // Read before seasons is replaced, so this is the season number of the current page
            // under the old list, or -2 on the overview page.
            int season = seasonNumberAt(pager.getCurrentItem());
            List<PrefKey> filters = getEpisodeFilters(getIntent());
            List<TvShowSeason> newSeasons = MediaUtils.getFilteredSeasons(show, filters);
            if (showLocalDownloadOnly) {
                // Don't add a season if there are no downloaded episodes present, when flag is set
                Set<Integer> seasonS = DownloadController.getSeasonNumbers(show.xbmcId);
                for (Iterator<TvShowSeason> iterator = newSeasons.iterator(); iterator.hasNext();) {
                    TvShowSeason show = iterator.next();
                    if (!seasonS.contains(show.seasonNumber)) {
                        iterator.remove();
                    }
                }
            }
            if (MediaUtils.getBooleanPrefOr(PrefKey.tvshow_episode_list_reverse_seasons, false)) {
                Collections.reverse(newSeasons);
            }
            if (seasons == null || !seasons.equals(newSeasons)) {
                // notify the pager of new seasons
                seasons = newSeasons;
                adapter.notifyDataSetChanged();

                // refresh tabs

                updateTabTitles();
                // Reselect the current tab after a short delay.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The tab is reselected 10 ms later on a new Handler, after the
                                // tab titles were rebuilt.
                                TabLayout.Tab tab = tabLayout.getTabAt(pager.getCurrentItem());
                                if (tab != null) {
                                    tab.select();
                                }
                            }
                        }, 10);

                // if current season is not part of the new seasons, fall back to the next valid
                // season
                // or the last available season if the given one has moved out of the list
                if (season >= 0) {
                    // position ends at the last index + 1 whose season is at most the old one,
                    // stopping early on an exact match. nextPosition ends at the last index + 1
                    // whose season is larger. For example, old season 3 with new [1, 2, 4] gives
                    // position 2 (season 2). Old season 3 with [5, 6] gives position 0 and
                    // nextPosition 2 (season 6).
                    int position = 0;
                    int nextPosition = 0;
                    for (int i = 0; i < seasons.size(); i++) {
                        if (seasons.get(i).seasonNumber <= season) {
                            position = i + 1;
                        } else {
                            nextPosition = i + 1;
                        }
                        if (seasons.get(i).seasonNumber == season) {
                            break;
                        }
                    }
                    if (position > 0) {
                        // false jumps straight to the page without scrolling through the pages
                        // between.
                        pager.setCurrentItem(position, false);
                    } else {
                        pager.setCurrentItem(nextPosition, false);
                    }
                } else if (seasons.size() == 0) {
                    // With no seasons left, only the overview page exists.
                    pager.setCurrentItem(0, false);
                }
            }

            // update existing fragments
            for (int pos = 0; pos < adapter.getCount(); pos++) {
                Fragment fragment = adapter.getFragment(pos);
                if (fragment != null) {
                    if (fragment instanceof TvShowEpisodeGridFragment) {
                        TvShowEpisodeGridFragment episodeFragment = (TvShowEpisodeGridFragment)fragment;
                        // Episode fragments get the current download-only flag under the same key
                        // that getItem() puts in their arguments before they reload.
                        fragment.getArguments().putBoolean("showLocalDownloadOnly", showLocalDownloadOnly);
                        episodeFragment.forceReload();
                    } else if (fragment instanceof GridFragment) {
                        ((GridFragment)fragment).forceReload();
                    } else if (fragment instanceof TvShowDetailsFragment) {
                        ((TvShowDetailsFragment)fragment).refreshWatchStatus();
                    }
                }
            }

        }
    }

    /**
     * Collects one title per adapter page, including null for a season the show cannot resolve,
     * and passes the list to MediaUtils.updateTabs. Before seasons exists this is just the
     * "Overview" title.
     */
    public final void updateTabTitles() {
        ArrayList<CharSequence> titles = new ArrayList<>();
        for (int position = 0; position < pager.getAdapter().getCount(); position++) {
            titles.add(pager.getAdapter().getPageTitle(position));
        }
        MediaUtils.updateTabs(tabLayout, titles);
    }

    @Override
    public void markComplete() {
        // Runs when the entry transition finishes. If the show arrived earlier, this delivers the
        // notification onSuccess skipped and then builds the season pages.
        setState(BaseActivity.ActivityState.COMPLETE);
        if (show != null) {
            for (LoadCallback<TvShow> callback : listeners2) {
                callback.onSuccess(show);
            }
            // Clearing the list means each listener is notified at most once from this path.
            listeners2.clear();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    refreshSeasons(TvShowDetailsActivity.this, null);
                }
            });
        }
    }

    @Override
    public void onTvShowsChanged() {
        // A null show means no load has finished: for example, the library cache was not ready in
        // onCreate. In that case it loads now with no state to restore; otherwise it refreshes the
        // pages on the UI thread.
        if (show == null) {
            loadShow(null);
        } else if (!isFinishing()) {
            // refresh all season fragments
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    refreshFragments();
                }
            });
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Back first returns to the overview page, and returns true to report the press as
        // handled. It returns false only when the overview is already showing.
        if (pager != null && pager.getCurrentItem() > 0) {
            pager.setCurrentItem(0);
            return true;
        }
        return false;
    }

    /**
     * Page 0 is the overview and page i is the season at seasons.get(i - 1). Page ids are season
     * numbers, so a page keeps its identity when seasons are added, removed or reversed.
     */
    public class SeasonPagerAdapter extends BaseFragmentPagerAdapter {
        public SeasonPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // plus one for details fragment
            if (seasons == null) {
                // One extra page for the overview. While seasons is null, only the overview
                // exists, so getPageTitle() and getItem() are never asked for a season page before a show is
                // loaded.
                return 1;
            }
            // One page per season plus the overview: for example, 3 seasons give 4 pages.
            return seasons.size() + 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // The overview always stays at 0. Every other object is treated as an episode grid and
            // located by its "season" argument. For example, with seasons [1, 3] a season-3
            // fragment moves to page 2, while a season-2 fragment gets -2, ViewPager's
            // POSITION_NONE, so the pager drops it.
            if (object instanceof TvShowDetailsFragment) {
                return 0;
            } else {

                int season = ((TvShowEpisodeGridFragment)object).getArguments().getInt("season", -1);
                if (season >= 0) {
                    for (int i = 0; i < seasons.size(); i++) {
                        if (seasons.get(i).seasonNumber == season) {
                            return i + 1;
                        }
                    }
                }
                return -2;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Overview";
            } else {
                TvShowSeason season = show.getSeason(seasonNumberAt(position));
                // Prefers the season's label, then its name, and gives null when the show has no
                // season with that number.
                return season == null ? null : season.label != null ? season.label : season.name;

            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the show's ids and the current download-only flag. The overview page
            // also gets the intent's title, dates, artwork and transition extras.
            Bundle args = new Bundle();
            args.putInt("id", getIntent().getIntExtra("id", -1));
            args.putInt("tmdbid", getIntent().getIntExtra("tmdbid", -1));
            args.putBoolean("showLocalDownloadOnly", showLocalDownloadOnly);
            Fragment result;
            if (position == 0) {
                result = new TvShowDetailsFragment();
                args.putString("title", getIntent().getStringExtra("title"));
                args.putSerializable("premiered", getIntent().getSerializableExtra("premiered"));
                args.putString("tmdb_poster", getIntent().getStringExtra("tmdb_poster"));
                args.putString("tmdb_fanart", getIntent().getStringExtra("tmdb_fanart"));
                Intent intent = getIntent();
                // Null unless onCreate kept the extra, which it does only for a fresh start with a
                // transition.
                args.putString("transition", intent.getStringExtra("transition"));
            } else {
                result = new TvShowEpisodeGridFragment();
                args.putInt("season", seasonNumberAt(position));
            }
            result.setArguments(args);
            return result;
        }

        public long getItemId(int position) {
            // The overview is -1 and each other page is its season number, so specials (season 0)
            // get id 0. An out-of-range page gets -2 from seasonNumberAt.
            return position == 0 ? -1 : seasonNumberAt(position);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared-element transition runs only on a fresh start. On restore, or without the
        // extra, the extra is removed so later readers of the intent see no transition.
        if (getIntent().getStringExtra("transition") != null && savedInstanceState == null) {
            fromTransition = true;
            prepareSharedElementTransition();
        } else {
            // Remove the flag that the details activity runs in a transition.
            getIntent().removeExtra("transition");
        }

        String title = getIntent().getStringExtra("title");
        // A blank title from the intent is ignored. refreshSeasons later replaces the title with
        // the loaded show's title.
        if (!MediaUtils.isBlank(title)) {
            setTitle(title);
        }
        setContentLayout(R.layout.activity_genric_list);

        // create season pager adapter
        final SeasonPagerAdapter adapter = new SeasonPagerAdapter(getSupportFragmentManager());
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setActionBarTabsVisible(false);
        setFadeLevel(0);

        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.setPageTransformer(false, new PagerListener(R.id.feature_fanart));
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_s));
        pager.setPageMarginDrawable(R.color.black);
        // The pager does not save its own state; onSaveInstanceState stores the page under
        // "lastVisitedPage" instead.
        pager.setSaveEnabled(false);

        pager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int pos) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        showActionBar();
                        Fragment fragment = adapter.getFragment(position);
                        // A ScrollFanartFragment refreshes its own scroll state and keeps the tabs
                        // hidden. Any other page, or one not yet created, gets full opacity (255)
                        // and visible tabs.
                        if (fragment == null || !(fragment instanceof ScrollFanartFragment)) {
                            applyFade(255, true);
                            setActionBarTabsVisible(true);
                        } else {
                            ((ScrollFanartFragment)fragment).refreshScrollState();
                            setActionBarTabsVisible(false);
                        }
                        if (position > 0) {
                            // Leaving the overview page once sets the preference that hides the
                            // swipe help.
                            MediaUtils.setBooleanPref(PrefKey.hide_swipe_tv_details_help, true);
                        }
                        // tabLayout is assigned further down in onCreate, so this listener can run
                        // while it is still null.
                        if (tabLayout != null) {
                            updateTabTitles();
                            // select the tab of the current page
                            TabLayout.Tab tab = tabLayout.getTabAt(position);
                            if (tab != null) {
                                tab.select();
                            }
                        }
                    }
                });

        if (savedInstanceState != null) {
            // Saved state takes precedence over the intent, so a toggle made in the menu survives
            // recreation.
            showLocalDownloadOnly = savedInstanceState.getBoolean("showLocalDownloadOnly", false);
        } else {
            showLocalDownloadOnly = getIntent().getBooleanExtra("showLocalDownloadOnly", false);
        }

        tabLayout = findViewById(R.id.actionbar_tabs);
        tabLayout.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The pager is moved only when there is more than one tab and the tab
                        // differs from the current page, which stops the tab selection made in
                        // onPageSelected from looping back. If the move throws
                        // IllegalStateException, the tab of the current page is reselected so the
                        // tabs match the pager again.
                        if (tabLayout.getTabCount() > 1 && pager.getCurrentItem() != tab.getPosition()) {
                            try {
                                pager.setCurrentItem(tab.getPosition());
                            } catch (IllegalStateException e) {
                                // reselect the tab of the current page
                                TabLayout.Tab currentTab = tabLayout.getTabAt(pager.getCurrentItem());
                                if (currentTab != null) {
                                    currentTab.select();
                                }
                            }
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
        // seasons is still null here, so this builds the single overview tab.
        updateTabTitles();

        // The pager is shown at once with only the overview page, and seasons are added after the
        // show loads.
        findViewById(R.id.progress_circular).setVisibility(View.GONE);
        findViewById(R.id.pager).setVisibility(View.VISIBLE);

        // If the cache is not ready, show stays null and onTvShowsChanged starts the load when it
        // is called.
        if (LibraryCache.isReady()) {
            loadShow(savedInstanceState);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tvshow_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Items from the filter popup go through the same handling as action bar items.
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Refetches the TMDb show and each season with the network-cache policy, then, when the
        // ratings source preference is "omdb" (also the default), downloads and saves the ratings.
        // A SourceException is only logged, so onPostExecute still evicts the cached images and
        // recreates the activity.
        if (id == R.id.action_refresh) {
            new BackgroundTask2() {

                @Override
                public Object doInBackground(Object[] params) {
                    CachingRequest.CachePolicy policy = CachingRequest.CachePolicy.NETWORK_CACHE;
                    try {
                        // A show without a TMDb id, or with one of 0 or less, skips the season
                        // fetch.
                        if (show != null && show.tmdbId != null && show.tmdbId > 0) {
                            for (TmdbTvSeasonSummary season : MediaUtils
                                    .fetchTvShowDetailsWithPolicy(show.tmdbId, policy).seasons) {
                                // Seasons without a number cannot be fetched and are skipped.
                                if (season.seasonNumber != null) {
                                    MediaUtils.fetchSeasonDetails(show.tmdbId, season.seasonNumber,
                                            policy);
                                }
                            }
                        }
                        if (show != null && show.imdbRealId != null
                                && "omdb".equals(
                                        MediaUtils.getStringPref(PrefKey.ratings_source, "omdb"))) {
                            String id = show.imdbRealId;
                            LibraryUpdater2.downloadTvShowRatings(id);
                            LibraryProvider.saveRatings();

                        }
                    } catch (SourceException e) {
                        Log.e("TvShowDetailsActivity",
                                "Error", e);
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    AppImageFetcher.evictTvShow(show);
                    recreate();
                }

            }.executeOnExecutor(BackgroundTask2.THREAD_POOL_EXECUTOR, new Void[0]);

            // show loading in the details page
            final SeasonPagerAdapter adapter = (SeasonPagerAdapter)pager.getAdapter();
            // The overview fragment shows its spinner until recreate() replaces the activity.
            Fragment fragment = adapter.getFragment(0);
            // The spinner is shown only if page 0 already has a fragment with its view set.
            if (fragment != null && fragment.getView() != null) {
                fragment.getView().findViewById(R.id.progress_circular)
                        .setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.hide_owned) {

            // Each filter toggle flips the check, stores it as a preference and refreshes.
            // refreshFragments reads the preference back through getEpisodeFilters.
            item.setChecked(!item.isChecked());
            MediaUtils.setBooleanPref(PrefKey.tvshow_episode_list_hide_owned, item.isChecked());
            refreshFragments();

        } else if (id == R.id.hide_watched) {

            item.setChecked(!item.isChecked());
            MediaUtils.setBooleanPref(PrefKey.tvshow_episode_list_hide_watched, item.isChecked());
            refreshFragments();

        } else if (id == R.id.show_download_only) {

            // This flag is not stored as a preference; it lives in the field and in the saved
            // instance state.
            showLocalDownloadOnly = !showLocalDownloadOnly;
            item.setChecked(showLocalDownloadOnly);
            refreshFragments();

        } else if (id == R.id.hide_missing) {

            item.setChecked(!item.isChecked());
            MediaUtils.setBooleanPref(PrefKey.tvshow_episode_list_hide_missing, item.isChecked());
            refreshFragments();

        } else if (id == R.id.tmdb_hide_owned) {

            item.setChecked(!item.isChecked());
            MediaUtils.setBooleanPref(PrefKey.tvshow_episodetmdb_list_hide_owned, item.isChecked());
            refreshFragments();

        } else if (id == R.id.tmdb_hide_watched) {

            item.setChecked(!item.isChecked());
            MediaUtils.setBooleanPref(PrefKey.tvshow_episodetmdb_list_hide_watched, item.isChecked());
            refreshFragments();

        } else if (id == R.id.reverse_seasons) {

            item.setChecked(!item.isChecked());
            MediaUtils.setBooleanPref(PrefKey.tvshow_episode_list_reverse_seasons, item.isChecked());
            refreshFragments();

        } else if (id == R.id.action_toggle_display) {

            final SeasonPagerAdapter adapter = (SeasonPagerAdapter)pager.getAdapter();
            // The display toggle goes only to the current page, and only when that page is a
            // GridFragment.
            Fragment fragment = adapter.getFragment(pager.getCurrentItem());
            if (fragment instanceof GridFragment) {
                ((GridFragment)fragment).onOptionsItemSelected(item);
            }

        } else if (id == R.id.action_imdb && show != null) {

            // show is loaded here, because its fields are read directly.
            String url = new StringBuilder("http://www.imdb.com/title/")
                    .append(show.imdbRealId).toString();
            // Each external link needs a loaded show, because the id is read from its fields.
            Intent webIntent = new Intent(android.content.Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(url));
            startActivity(webIntent);

        } else if (id == R.id.action_tmdb && show != null) {

            String url = new StringBuilder("https://www.themoviedb.org/tv/")
                    .append(show.tmdbId).toString();
            Intent webIntent = new Intent(android.content.Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(url));
            startActivity(webIntent);

        } else if (id == R.id.action_tvdb && show != null) {

            String url = new StringBuilder("http://thetvdb.com/?tab=series&id=")
                    .append(show.imdbId).toString();
            Intent webIntent = new Intent(android.content.Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(url));
            startActivity(webIntent);

        }
        // super is always called, including after an item was handled above, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A value above 0 means seasons were computed at least once. A different update time means
        // the library changed while the activity was paused.
        if (lastDataVersion > 0 && lastDataVersion != LibraryUpdater2.tvUpdateTime) {
            // refresh when there were changes in the tv show library while pausing
            lastDataVersion = LibraryUpdater2.tvUpdateTime;
            refreshFragments();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the user's current tab position.
        if (pager != null) {
            // The current page is saved here because the pager's own state saving is turned off in
            // onCreate.
            outState.putInt("lastVisitedPage", pager.getCurrentItem());
        }
        // Read back first in onCreate, ahead of the intent extra.
        outState.putBoolean("showLocalDownloadOnly", showLocalDownloadOnly);
    }

    /**
     * Builds the filter popup anchored to the sort/filter action. The display-mode submenu is
     * added only on a season page. The Kodi or TMDb filter group is chosen by the same id test as
     * getEpisodeFilters. Each check mark is set from its preference, or from showLocalDownloadOnly
     * for the download item, and clicks return through onMenuItemClick.
     */
    public void showFilterMenu(MenuItem menuItem) {
        View view = findViewById(R.id.action_sort_filter);
        PopupMenu popup = new PopupMenu(this, MediaUtils.positionOverflowHandle(view));
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.tvshow_details_filters);
        if (pager != null && pager.getCurrentItem() > 0) {
            new DisplayMenu(R.id.tvshow_details,
                    new DisplayMenu.ViewMode[]{DisplayMenu.ViewMode.DETAILS, DisplayMenu.ViewMode.BACKDROP},
                    DisplayMenu.ViewMode.DETAILS)
                    .buildSubMenu(popup.getMenu());
        }

        if (getIntent().getIntExtra("id", -1) > 0) {
            popup.getMenu().setGroupVisible(R.id.filters_tmdb, false);
            popup.getMenu().setGroupVisible(R.id.filters_kodi, true);

            boolean hide_owned = MediaUtils.getBooleanPref(PrefKey.tvshow_episode_list_hide_owned);
            boolean hide_watched =
                    MediaUtils.getBooleanPref(PrefKey.tvshow_episode_list_hide_watched);
            boolean hide_missing =
                    MediaUtils.getBooleanPref(PrefKey.tvshow_episode_list_hide_missing);
            popup.getMenu().findItem(R.id.hide_owned).setChecked(hide_owned);
            popup.getMenu().findItem(R.id.hide_watched).setChecked(hide_watched);
            popup.getMenu().findItem(R.id.hide_missing).setChecked(hide_missing);
            popup.getMenu().findItem(R.id.show_download_only).setChecked(showLocalDownloadOnly);
        } else {
            popup.getMenu().setGroupVisible(R.id.filters_tmdb, true);
            popup.getMenu().setGroupVisible(R.id.filters_kodi, false);
            boolean hide_owned =
                    MediaUtils.getBooleanPref(PrefKey.tvshow_episodetmdb_list_hide_owned);
            boolean hide_watched =
                    MediaUtils.getBooleanPref(PrefKey.tvshow_episodetmdb_list_hide_watched);

            popup.getMenu().findItem(R.id.tmdb_hide_owned).setChecked(hide_owned);
            popup.getMenu().findItem(R.id.tmdb_hide_watched).setChecked(hide_watched);
        }
        boolean reverse =
                MediaUtils.getBooleanPrefOr(PrefKey.tvshow_episode_list_reverse_seasons, false);
        // Season order is the one setting shared by both filter groups, so its check is set in
        // either case.
        popup.getMenu().findItem(R.id.reverse_seasons).setChecked(reverse);
        popup.show();
    }
}
