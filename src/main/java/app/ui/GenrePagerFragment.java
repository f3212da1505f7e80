/*
 * Shows TV show genres as scrollable tabs above a view pager, one page per genre listing that
 * genre's shows from the library cache. refresh() marks a reload as pending and runs loadGenres
 * only while the fragment is added and visible; onResume and setUserVisibleHint run pending
 * reloads later. loadGenres copies and sorts the genres on a background task, and onPostExecute
 * swaps them in only when the set changed, rebuilds the tabs and reopens the genre last shown. The
 * pager and the tab strip select each other, and every page change stores the genre name as a
 * preference.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.BaseFragmentPagerAdapter;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.library.provider.LibraryCache;
import app.sort.TvShowGenreNameComparator;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.PlayerInstanceDB;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowGenre;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GenrePagerFragment extends Fragment {

    /**
     * Creates one GenreTvShowsFragment per entry of genres, by position, and reports the genre
     * names as page titles.
     */
    public class GenrePagerAdapter extends BaseFragmentPagerAdapter {
        public GenrePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page gets a direct link to this fragment because its fetchItems returns null
            // without one.
            GenreTvShowsFragment fragment = new GenreTvShowsFragment();
            fragment.pagerFragment = GenrePagerFragment.this;
            Bundle args = new Bundle();
            // The genre name is stored as the key; fetchItems reads it back with getString and
            // looks it up in the cache's genre map.
            args.putSerializable("tvshow_genre_id", GenrePagerFragment.this.genres.get(position).name);
            args.putInt("screen_id", R.id.tvshow_genres);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so pages match a replaced genre list rather than the old positions.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Zero pages until the first load has set genres.
            return GenrePagerFragment.this.genres != null ? GenrePagerFragment.this.genres.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (GenrePagerFragment.this.genres.size() > position) {
                return GenrePagerFragment.this.genres.get(position).name;
            }
            return null;
        }
    }

    /**
     * One pager page: the shows of the genre named in its arguments, under the screen id given
     * there.
     */
    public static class GenreTvShowsFragment extends TvShowListFragment {
        public GenrePagerFragment pagerFragment;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // The fragment framework's super-call check needs this call; GridFragment then
            // restores the saved scroll position.
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public int getContentType() {
            return getArguments().getInt("screen_id");
        }

        @Override
        public List<TvShow> fetchItems() {
            // Every show id of the genre is resolved through the cache and ids that don't resolve
            // are skipped; e.g. ids {3, 7} with only 3 in the cache give one show. A missing cache
            // or genre gives an empty list, a missing pager link gives null.
            String id = getArguments().getString("tvshow_genre_id");
            GenrePagerFragment pagerFragment = this.pagerFragment;
            TvShowGenre genre = null;
            if (pagerFragment != null) {
                List<TvShow> result = new ArrayList<>();
                PlayerInstanceDB playerInstanceDB = LibraryCache.instance;
                if (playerInstanceDB != null) {
                    genre = playerInstanceDB.tvShowGenres.get(id);
                }
                if (genre != null) {
                    Set<Integer> tvShowIds = genre.tvShows;
                    if (tvShowIds != null) {
                        for (Integer tvShowId : tvShowIds) {
                            TvShow tvShow = LibraryCache.getTvShow(tvShowId);
                            if (tvShow != null) {
                                result.add(tvShow);
                            }
                        }
                    }
                }
                return result;
            }
            return null;
        }
    }

    public ActionBar actionBar;
    /**
     * Current genres in sorted order; null until a load finishes, then replaced only when a new
     * load differs as a set.
     */
    public List<TvShowGenre> genres;
    /**
     * Last started load; an unfinished one is cancelled before a new one starts.
     */
    public BackgroundTask<Void, Void, List<TvShowGenre>> loadTask;
    /**
     * Set by refresh and cleared when loadGenres starts a task; onResume and setUserVisibleHint
     * load only while it is set.
     */
    public boolean needsReload;
    public GenrePagerAdapter pagerAdapter;
    public View rootView;
    public TabLayout tabLayout;
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.activity_movie_grid_pager, container, false);
        MainActivity2 activity = (MainActivity2) getActivity();
        if (activity != null) {
            this.actionBar = activity.getSupportActionBar();
            this.pagerAdapter = new GenrePagerAdapter(activity.getSupportFragmentManager());
            this.pager = this.rootView.findViewById(R.id.pager);
            // Pages are separated by a small margin filled with black.
            this.pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_s));
            this.pager.setPageMarginDrawable(R.color.black);
            this.pager.setAdapter(this.pagerAdapter);
            // With saving off the pager does not restore its own page; onPostExecute restores it
            // from the stored genre name instead.
            this.pager.setSaveEnabled(false);
            this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    TabLayout.Tab tab = GenrePagerFragment.this.tabLayout.getTabAt(position);
                    if (tab != null) {
                        tab.select();
                    }
                    // Stored by name, not index, so the same genre is reopened even if genres are
                    // added or removed; e.g. "Drama" saved at index 2 is still found at index 3.
                    MediaUtils.setStringPref(PrefKey.tvgenre_page_number, GenrePagerFragment.this.genres.get(position).name);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // The tab strip belongs to the activity, so tabs already in it are cleared before this
            // screen fills it.
            this.tabLayout = activity.findViewById(R.id.actionbar_tabs);
            this.tabLayout.removeAllTabs();
            this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // With one tab or none there is no other page to move to.
                    if (GenrePagerFragment.this.tabLayout.getTabCount() <= 1) {
                        return;
                    }
                    int currentItem = GenrePagerFragment.this.pager.getCurrentItem();
                    // Selections made by onPageSelected arrive with the pager already on that
                    // page, so only tab picks by the user move the pager.
                    if (currentItem != tab.getPosition()) {
                        try {
                            GenrePagerFragment.this.pager.setCurrentItem(tab.getPosition());
                        } catch (IllegalStateException e) {
                            // Keep the tab strip in sync with the page that is actually shown
                            TabLayout.Tab realTab = GenrePagerFragment.this.tabLayout.getTabAt(GenrePagerFragment.this.pager.getCurrentItem());
                            if (realTab != null) {
                                realTab.select();
                            }
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab selectedView) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab selectedView) {
                }
            });
            refresh();
        }
        return this.rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the hide-watched item is handled; toggling it saves the preference and reloads.
        if (item.getItemId() != R.id.hide_watched) {
            return false;
        }
        item.setChecked(!item.isChecked());
        MediaUtils.setBooleanPref(PrefKey.tvshow_list_hide_watched, item.isChecked());
        refresh();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && this.needsReload) {
            loadGenres();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter built in onCreateView is replaced by a new one before reloading; pager must
        // already exist here, which onCreateView provides when an activity was present.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            this.pagerAdapter = new GenrePagerAdapter(activity.getSupportFragmentManager());
            this.pager.setAdapter(this.pagerAdapter);
            refresh();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            // Becoming visible while added runs the base resume step and the same pending-reload
            // check as onResume, so a page shown inside an outer pager loads then.
            super.onResume();
            if (getUserVisibleHint() && this.needsReload) {
                loadGenres();
            }
        }
    }

    public final void loadGenres() {
        // Nothing happens until the cache is ready, and needsReload stays set so the next resume
        // or visibility change retries.
        if (LibraryCache.isReady()) {
            if (this.loadTask != null && BackgroundTask2.TaskStatus.FINISHED != this.loadTask.status) {
                this.loadTask.cancel(true);
            }
            (this.loadTask = new PagerListener() {
                @Override
                public List<TvShowGenre> doInBackground(Void... p) {
                    List<TvShowGenre> genres2 = new ArrayList<>();
                    PlayerInstanceDB playerInstanceDB = LibraryCache.instance;
                    if (playerInstanceDB != null) {
                        // The values are copied while holding the map's lock and sorted by name
                        // outside it, on the background thread.
                        synchronized (playerInstanceDB.tvShowGenres) {
                            genres2.addAll(LibraryCache.instance.tvShowGenres.values());
                        }
                        MediaUtils.sortSafely(genres2, new TvShowGenreNameComparator());
                    }
                    // Without a cache instance the result is an empty list, which onPostExecute
                    // shows as the empty page.
                    return genres2;
                }

                @Override
                public void onPostExecute(List<TvShowGenre> result) {
                    MainActivity2 activity = (MainActivity2) GenrePagerFragment.this.getActivity();
                    // A gone or finishing activity, or a null result, changes nothing except
                    // enabling the home button.
                    if (activity == null || activity.isFinishing() || result == null) {
                        GenrePagerFragment.this.actionBar.setHomeButtonEnabled(true);
                    } else if (GenrePagerFragment.this.genres == null || !result.containsAll(GenrePagerFragment.this.genres) || !GenrePagerFragment.this.genres.containsAll(result)) {
                        GenrePagerFragment.this.genres = result;
                        // Notifying right after the swap makes the pager rebuild its pages from
                        // the new list before the tabs are updated.
                        GenrePagerFragment.this.pagerAdapter.notifyDataSetChanged();
                        List<CharSequence> titles = new ArrayList<>();
                        // No genres hides the tab strip and shows the empty view; updateTabs then
                        // receives an empty title list.
                        if (GenrePagerFragment.this.genres.isEmpty()) {
                            activity.setActionBarTabsVisible(false);
                            GenrePagerFragment.this.rootView.findViewById(R.id.empty_pager).setVisibility(View.VISIBLE);
                        } else {
                            activity.setActionBarTabsVisible(true);
                            for (TvShowGenre genre : GenrePagerFragment.this.genres) {
                                titles.add(genre.name);
                            }
                            GenrePagerFragment.this.rootView.findViewById(R.id.empty_pager).setVisibility(View.GONE);
                        }
                        MediaUtils.updateTabs(GenrePagerFragment.this.tabLayout, titles);
                        GenrePagerFragment.this.tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        // Reopen the genre page that was shown last
                        String savedGenre = MediaUtils.getStringPref(PrefKey.tvgenre_page_number, null);
                        // A saved name that matches no genre leaves the pager on its current page;
                        // a match jumps there without smooth scrolling, and a page change calls
                        // onPageSelected, which selects the matching tab.
                        if (!MediaUtils.isBlank(savedGenre)) {
                            for (int i = 0; i < GenrePagerFragment.this.genres.size(); i++) {
                                if (savedGenre.equals(GenrePagerFragment.this.genres.get(i).name)) {
                                    GenrePagerFragment.this.pager.setCurrentItem(i, false);
                                    break;
                                }
                            }
                        }
                        // TabSelectRunnable receives this task and runs 100 ms later through a
                        // Handler on the current thread's looper.
                        new Handler().postDelayed(new TabSelectRunnable(this), 100);
                    } else {
                        // Unchanged genres keep their pages and tabs; only the empty view is
                        // updated.
                        GenrePagerFragment.this.rootView.findViewById(R.id.empty_pager).setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }
            }).executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);
            // The flag is cleared when the task starts, not when it finishes, so a refresh during
            // loading sets it again.
            this.needsReload = false;
        }
    }

    /**
     * The genres' load task, which keeps this fragment for the TabSelectRunnable it posts.
     */
    public abstract class PagerListener extends BackgroundTask<Void, Void, List<TvShowGenre>> {
        public final GenrePagerFragment fragment = GenrePagerFragment.this;
    }

    /**
     * Always marks a reload as pending; it runs at once only while added and visible, otherwise at
     * the next onResume or visibility change.
     */
    public void refresh() {
        this.needsReload = true;
        if (isAdded() && getUserVisibleHint()) {
            loadGenres();
        }
    }
}
