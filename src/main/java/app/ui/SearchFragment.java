/*
 * Shows a library search as pager tabs, one per requested page type, each filtering the in-memory
 * LibraryCache by one shared query string. SearchPagerAdapter maps a page type to a tab class and
 * a title, and gives each tab a Bundle holding only the query. Each tab's fetchItems stores its
 * match count and then calls the parent's updateTabsAndSelection. That method rebuilds the tab
 * titles with the counts and leaves an empty current page for the first page that has matches. The
 * movie, TV show and person tabs also bind an action button and keep its bottom margin in step
 * with the activity's sliding panel through SlidePanelListener.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BaseFragmentPagerAdapter;
import api.couchpotato.MediaUtils;
import app.home.holder.ImageTextHolder;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.navdrawer.GridFragment;
import app.navdrawer.PagerListener;
import app.sort.MovieTitleComparator;
import app.sort.album.AlbumTitleComparator;
import app.sort.artist.ArtistNameComparator;
import app.sort.movie.TitleComparator;
import app.sort.person.PersonComparator;
import app.sort.song.SongTitleComparator;
import app.sort.tvshow.TvShowTitleComparator;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MovieCollection;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.MusicSong;
import com.zendezo.fourhead.library.model.Person;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.ui.SlidingUpPanelLayout;
import com.zendezo.fourhead.ui.VerticalRecyclerViewFastScroller;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Hosts one pager tab per entry of the "EXTRA_PAGES" int array in getArguments() and hands the "query" string
 * from getArguments() to each tab. Each tab reports its match count back through updateTabsAndSelection.
 */
public class SearchFragment extends Fragment {

    /**
     * Set in onCreateView; updateTabsAndSelection uses tabLayout and viewPager only after checking
     * pagerAdapter, which is set in that same method.
     */
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public SearchPagerAdapter pagerAdapter;

    /**
     * Finds button_action1 in f's view, sets its label from resId, and attaches a click listener
     * for the given page number and a global layout listener, both bound to f. Returns the button,
     * or null when f has no view or its layout has no such button.
     */
    public static View bindActionButton(Fragment f, int resId, int page) {
        View root = f.getView();

        if (root != null) {
            Button button = root.findViewById(R.id.button_action1);

            if (button != null) {
                button.setText(resId);
                button.setOnClickListener(new SearchTmdbClickListener(f, page));
                button.getViewTreeObserver().addOnGlobalLayoutListener(new ButtonOffsetListener(f, button));

                return button;
            }
        }

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned root to
        // container itself.
        View root = inflater.inflate(R.layout.activity_search_internal, container, false);

        // The adapter reads "EXTRA_PAGES" from getArguments() when it is constructed, so that array must be
        // present before the view is created.
        pagerAdapter = new SearchPagerAdapter(getChildFragmentManager());

        viewPager = (ViewPager) root.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new PagerListener(R.id.feature_fanart));
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_s));
        viewPager.setPageMarginDrawable(R.color.black);
        // Keeps up to five pages on each side of the current one alive, so their fetchItems can
        // run and report counts before the user visits them.
        viewPager.setOffscreenPageLimit(5);

        // The starting tab comes from the arguments and defaults to the first one. getArguments()
        // must be non-null here, or this line throws.
        int page = getArguments().getInt("EXTRA_PAGE", 0);
        viewPager.setCurrentItem(page);

        tabLayout = (TabLayout) root.findViewById(R.id.actionbar_tabs);
        // Linking reads each title from getPageTitle, so only tabs that already report a count
        // show a number. updateTabsAndSelection links the tabs again later to refresh the titles.
        tabLayout.setupWithViewPager(viewPager);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies every argument, including query and EXTRA_PAGES, into the saved state, then
        // overwrites EXTRA_PAGE with the page now showing.
        outState.putAll(getArguments());
        outState.putInt("EXTRA_PAGE", viewPager.getCurrentItem());
    }

    /**
     * Each tab calls this after it sets its result count. It does nothing while the fragment has
     * no activity or before onCreateView has built the adapter.
     */
    public void updateTabsAndSelection() {
        Activity activity = getActivity();

        if (activity != null && pagerAdapter != null) {
            // runOnUiThread runs the block at once when called on the UI thread and queues it
            // otherwise, so tabs may report from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Linking the tabs again makes TabLayout rebuild them from getPageTitle, which
                    // appends the counts just reported.
                    tabLayout.setupWithViewPager(viewPager);

                    // A missing fragment, a null count or a count of zero all count as empty here.
                    SearchResultCountable fragment = (SearchResultCountable) pagerAdapter.getFragment(viewPager.getCurrentItem());

                    // Jump to the first page with results when the current one has none
                    if (fragment == null || fragment.getResultCount() == null || fragment.getResultCount() == 0) {
                        // Scans pages in pager order and picks the first with a positive count.
                        // Example: the counts are 0, null and 3, and the current page is 0; page 1
                        // is skipped and page 2 is selected. If no page has matches, the selection
                        // stays where it is.
                        for (int i = 0; i < pagerAdapter.pageTypes.length; i++) {
                            fragment = (SearchResultCountable) pagerAdapter.getFragment(i);

                            if (fragment != null && fragment.getResultCount() != null && fragment.getResultCount() > 0) {
                                viewPager.setCurrentItem(i);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Inner rather than static, because it reads the enclosing fragment's arguments both when it
     * is built and in getItem.
     */
    public class SearchPagerAdapter extends BaseFragmentPagerAdapter {
        /**
         * Filled from the arguments while the constructor runs. Each entry is a page type from 0
         * to 6, which indexes pageTitles and picks the tab class in getItem. Pager position and
         * page type differ: with {3, 0}, position 0 is Collections and position 1 is Movies.
         */
        public int[]      pageTypes = getArguments().getIntArray("EXTRA_PAGES");
        /**
         * Indexed by page type, not by pager position; the order matches the cases in getItem.
         */
        public String[] pageTitles = new String[7];

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);

            pageTitles[0] = "Movies";
            pageTitles[1] = "Tv Shows";
            pageTitles[2] = "Person";
            pageTitles[3] = "Collections";
            pageTitles[4] = "Artist";
            pageTitles[5] = "Album";
            pageTitles[6] = "Song";
        }

        @Override
        public int getCount() {
            // One page per entry, so a repeated entry in EXTRA_PAGES gives two tabs of the same
            // type.
            return pageTypes.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The cast needs every tab from getItem to implement SearchResultCountable, and all
            // seven tab classes do.
            SearchResultCountable fragment = (SearchResultCountable) getFragment(position);
            Integer count = null;

            if (fragment != null) {
                count = fragment.getResultCount();
            }

            // A tab that has no count yet, or whose count was reset, shows the bare title. A tab
            // of type 4 with 12 matches shows "Artist (12)", and zero matches still shows "(0)".
            if (count != null) {
                return pageTitles[pageTypes[position]] + " (" + count + ")";
            } else {
                return pageTitles[pageTypes[position]];
            }
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh Bundle for each tab, holding only the query; the tab's fetchItems reads it
            // back with a null default.
            Bundle args = new Bundle();
            args.putString("query", getArguments().getString("query"));

            Fragment fragment = null;

            // A page type outside 0 to 6 matches no case, so fragment stays null and null is
            // returned.
            switch (pageTypes[position]) {
                case 0:
                    fragment = new MovieSearchFragment();
                    break;
                case 1:
                    fragment = new TvShowSearchFragment();
                    break;
                case 2:
                    fragment = new PersonSearchFragment();
                    break;
                case 3:
                    fragment = new MovieCollectionSearchFragment();
                    break;
                case 4:
                    fragment = new MusicArtistSearchFragment();
                    break;
                case 5:
                    fragment = new MusicAlbumSearchFragment();
                    break;
                case 6:
                    fragment = new MusicSongSearchFragment();
                    break;
            }

            if (fragment != null) {
                fragment.setArguments(args);
            }

            return fragment;
        }
    }

    /**
     * Moves a tab's action button to a bottom margin chosen by the state of the activity's sliding
     * panel.
     */
    public static class SlidePanelListener implements SlidingUpPanelLayout.PanelSlideListener {
        public final Fragment fragment;
        /**
         * The view whose bottom margin changes; its layout params must be MarginLayoutParams.
         */
        public final View panelView;

        /**
         * Applies the current state at once so the margin is right before the first change, then
         * registers itself in panelLayout's slide listeners. The owning tab removes it again in onDestroyView().
         */
        public SlidePanelListener(Fragment fragment, View panelView, SlidingUpPanelLayout panelLayout) {
            this.fragment = fragment;
            this.panelView = panelView;

            onPanelStateChanged(null, null, panelLayout.getCurrentPanelState());
            panelLayout.addPanelSlideListener(this);
        }

        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            // Ignored
        }

        /**
         * The constructor passes null for panel and previousState, so only newState may be read
         * here. Nothing happens once fragment.getActivity() returns null.
         */
        @Override
        public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            FragmentActivity activity = fragment.getActivity();

            if (activity != null) {
                // Adjust the bottom margin of the action button to the panel state
                switch (newState.ordinal()) {
                    // The switch uses ordinals, which ties these cases to the declaration order of
                    // PanelState. Ordinal 1 gets the margin_xl dimension and ordinal 3 gets the
                    // navigation bar height; any other state leaves the margin unchanged.
                    // Reordering the enum's constants changes which states move the button.
                    case 1: {
                        int margin = fragment.getResources().getDimensionPixelSize(R.dimen.margin_xl);

                        // Throws ClassCastException unless the parent gives panelView margin
                        // layout params. The left, top and right margins are kept as they are.
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) panelView.getLayoutParams();
                        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
                        // setLayoutParams requests a new layout, so the changed margin shows on
                        // screen.
                        panelView.setLayoutParams(params);
                        break;
                    }

                    case 3: {
                        // The bottom margin equals the navigation bar height that MainActivity2
                        // reports for this activity.
                        int margin      = MainActivity2.getNavigationBarHeight(activity);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) panelView.getLayoutParams();
                        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
                        panelView.setLayoutParams(params);

                        break;
                    }
                }
            }
        }
    }

    /**
     * Every tab that SearchPagerAdapter creates implements this. A null count means the tab has no
     * result: fetchItems has not run, or it ran while the cache was not ready or the query was
     * blank. getPageTitle then shows no number, and updateTabsAndSelection treats the tab as
     * empty.
     */
    public interface SearchResultCountable {
        Integer getResultCount();
    }

    /**
     * Movie tab. fetchItems requires getParentFragment() to be a SearchFragment; the cast throws otherwise.
     */
    public static class MovieSearchFragment extends BaseMovieListFragment implements SearchResultCountable {
        /**
         * Null until fetchItems finishes a search and reset to null when it cannot search. The
         * parent reads it through getResultCount.
         */
        public Integer resultCount;
        /**
         * Created in onViewCreated and removed from the activity's panel in onDestroyView, so the
         * panel stops calling into this tab once its view is gone.
         */
        public SlidePanelListener panelListener;

        @Override
        public void onDestroyView() {
            // Needs a non-null activity whose layout contains sliding_layout, or this throws.
            SlidingUpPanelLayout panelLayout = getActivity().findViewById(R.id.sliding_layout);
            panelLayout.removePanelSlideListener(panelListener);

            super.onDestroyView();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Page 0 matches the movie page type in SearchPagerAdapter.getItem.
            View actionButton = bindActionButton(this, R.string.search_tmdb_movie, 0);
            SlidingUpPanelLayout panelLayout = getActivity().findViewById(R.id.sliding_layout);
            // The listener sets the button's margin at once and stays registered until
            // onDestroyView.
            panelListener = new SlidePanelListener(this, actionButton, panelLayout);
        }

        @Override
        public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
            return null;
        }

        @Override
        public int getLayoutResId() {
            return R.layout.activity_search_internal_grid;
        }

        @Override
        public List<Movie> fetchItems() {
            String query = getArguments().getString("query", null);

            // Both conditions must hold for a search. Otherwise the count is reset and null is
            // returned instead of a list.
            if (LibraryCache.isReady() && !MediaUtils.isBlank(query)) {
                List<Movie> items = new ArrayList<>();

                //noinspection ConstantConditions
                synchronized (LibraryCache.getMovies()) {
                    // Runs while holding the monitor of the cache's movie list, so other code that
                    // synchronizes on that list cannot run during the scan.
                    for (Movie movie : LibraryCache.getMovies()) {
                        // Movies are matched against their stored searchIndex, while the other
                        // tabs except people normalize a name or title here.
                        if (MediaUtils.matchesAllWords(query, movie.searchIndex)) {
                            items.add(movie);
                        }
                    }
                }

                MediaUtils.sortSafely(items, new MovieTitleComparator());
                // Set before the parent is told, so updateTabsAndSelection reads the new count
                // when it rebuilds the titles.
                resultCount = items.size();

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                return items;
            } else {
                // Reset so the tab title loses its number and the parent treats this tab as empty.
                resultCount = null;

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                return null;
            }
        }

        @Override
        public void handleMenuItem(MenuItem item) {
            // Ignored
        }

        @Override
        public Integer getResultCount() {
            return resultCount;
        }

        @Override
        public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer() {
            // The indexer reads this fragment's items at each call, so it follows list changes
            // without being rebuilt.
            return new MovieSectionIndexer(this);
        }
    }

    public static class TvShowSearchFragment extends TvShowListFragment implements SearchResultCountable {
        public Integer resultCount;
        /**
         * Registered in onViewCreated and removed in onDestroyView, as in the movie tab.
         */
        public SlidePanelListener panelListener;

        @Override
        public void onDestroyView() {
            SlidingUpPanelLayout panelLayout = getActivity().findViewById(R.id.sliding_layout);
            panelLayout.removePanelSlideListener(panelListener);

            super.onDestroyView();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Page 1 matches the TV show page type in SearchPagerAdapter.getItem.
            View actionButton = bindActionButton(this, R.string.search_tmdb_tv, 1);
            SlidingUpPanelLayout slidePanelLayout = getActivity().findViewById(R.id.sliding_layout);
            panelListener = new SlidePanelListener(this, actionButton, slidePanelLayout);
        }

        @Override
        public Integer getResultCount() {
            return resultCount;
        }

        @Override
        public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer() {
            return new TvShowSectionIndexer(this);
        }

        @Override
        public int getLayoutResId() {
            return R.layout.activity_search_internal_grid;
        }

        @Override
        public List<TvShow> fetchItems() {
            String query = getArguments().getString("query", null);

            if (LibraryCache.isReady() && !MediaUtils.isBlank(query)) {
                List<TvShow> items = new ArrayList<>();

                //noinspection ConstantConditions
                synchronized (LibraryCache.getTvShows()) {
                    for (TvShow show : LibraryCache.getTvShows()) {
                        // Each show title is normalized on every search; unlike movies, shows have
                        // no stored searchIndex here.
                        if (MediaUtils.matchesAllWords(query, MediaUtils.normalizeForSearch(show.title))) {
                            items.add(show);
                        }
                    }
                }

                // The count is taken and reported before sorting, which is safe because sorting
                // does not change it.
                resultCount = items.size();

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                MediaUtils.sortSafely(items, new TvShowTitleComparator());

                return items;
            } else {
                resultCount = null;

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                return null;
            }
        }

        @Override
        public void handleMenuItem(MenuItem item) {
            // Ignored
        }

        @Override
        public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
            return null;
        }
    }

    /**
     * A single-column grid of matching people, with its own adapter and image fetcher instead of a
     * shared list fragment.
     */
    public static class PersonSearchFragment extends GridFragment<Person, ImageTextHolder> implements SearchResultCountable {
        public Integer resultCount;
        public AppImageFetcher imageLoader;
        public SlidePanelListener panelListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // One column, with each cell sized from the small poster dimensions and spaced by the
            // thumbnail spacing.
            spanCount   = 1;
            itemWidth   = getResources().getDimensionPixelSize(R.dimen.poster_s_width);
            itemHeight  = getResources().getDimensionPixelSize(R.dimen.poster_s_height);
            itemSpacing = getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing);

            // Kept in imageLoader for the loads in bindItem and registered through addObserver.
            addObserver(imageLoader = new AppImageFetcher());

            PersonGridAdapter newAdapter = new PersonGridAdapter();

            // An adapter already in the field releases its holders before the new adapter replaces
            // it.
            if (adapter != null && adapter != newAdapter) {
                adapter.recycleAllHolders();
            }

            adapter = newAdapter;
        }

        @Override
        public void onDestroyView() {
            SlidingUpPanelLayout panelLayout = getActivity().findViewById(R.id.sliding_layout);
            panelLayout.removePanelSlideListener(panelListener);

            super.onDestroyView();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Page 2 matches the person page type in SearchPagerAdapter.getItem.
            View actionButton = bindActionButton(this, R.string.search_tmdb_person, 2);
            SlidingUpPanelLayout slidePanelLayout = getActivity().findViewById(R.id.sliding_layout);
            panelListener = new SlidePanelListener(this, actionButton, slidePanelLayout);
        }

        @Override
        public Integer getResultCount() {
            return resultCount;
        }

        @Override
        public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer() {
            return new VerticalRecyclerViewFastScroller.SectionIndexer() {
                @Override
                public String getSectionName(int pos) {
                    // Labels a row by the first character of the person's name. For example,
                    // "anna" gives "A" and "50 Cent" gives "#". A null or empty name, or a pos
                    // past the list, gives null.
                    if (items != null && pos < items.size()) {
                        Person person = items.get(pos);
                        String name = person.name;

                        if (name != null && !name.isEmpty()) {
                            char firstChar = name.charAt(0);

                            if (Character.isLetter(firstChar)) {
                                name = Character.toString(firstChar);

                                // Locale.ENGLISH makes the upper-casing the same in every device
                                // language, so "i" becomes "I" even where the default locale would
                                // map it differently.
                                return name.toUpperCase(Locale.ENGLISH);
                            } else {
                                return "#";
                            }
                        }
                    }

                    return null;
                }
            };
        }

        @Override
        public int getLayoutResId() {
            return R.layout.activity_search_internal_grid;
        }

        @Override
        public List<Person> fetchItems() {
            String query = getArguments().getString("query", null);

            if (LibraryCache.isReady() && !MediaUtils.isBlank(query)) {
                List<Person> items = new ArrayList<>();

                //noinspection ConstantConditions
                synchronized (LibraryCache.getPersons()) {
                    // People are kept in a map, so the scan locks the map and walks its values.
                    for (Person person : LibraryCache.getPersons().values()) {
                        if (MediaUtils.matchesAllWords(query, person.searchIndex)) {
                            items.add(person);
                        }
                    }
                }

                MediaUtils.sortSafely(items, new PersonComparator());
                // Counted after sorting; the count and the returned list have the same size.
                resultCount = items.size();

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                return items;
            } else {
                resultCount = null;

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                return null;
            }
        }

        @Override
        public void handleMenuItem(MenuItem item) {
            // Ignored
        }

        @Override
        public long getTotalCount() {
            return 0;
        }

        @Override
        public boolean hasMorePages() {
            return true;
        }

        /**
         * Builds one cell per person from activity_search_grid_person and loads each picture
         * through the fragment's imageLoader.
         */
        public class PersonGridAdapter extends GridAdapter {
            public final PersonSearchFragment fragment = PersonSearchFragment.this;
            @Override
            public ImageTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageTextHolder holder = null;

                // Returns a null holder while the fragment has no activity, because inflation uses
                // the activity's inflater.
                Activity activity = PersonSearchFragment.this.getActivity();

                if (activity != null) {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View view = inflater.inflate(R.layout.activity_search_grid_person, parent, false);

                    holder            = new ImageTextHolder(view);
                    holder.labelView  = view.findViewById(R.id.person_name);
                    holder.posterView = view.findViewById(R.id.person_picture);

                    holder.posterView.setRecycleBitmapWhenDetached(false);

                    view.setOnClickListener(new PersonClickListener(this, holder));
                }

                return holder;
            }

            @Override
            public void bindItem(ImageTextHolder holder, Person item) {
                ImageTextHolder typedHolder = (ImageTextHolder) holder;
                Person person = (Person) item;

                typedHolder.labelView.setText(person.name);
                // Cleared first, so a reused cell shows no earlier person's picture until
                // loadPerson sets the new one.
                typedHolder.posterView.setImageDrawable(null);

                // Start image loader
                imageLoader.loadPerson(person.id, person.profilePath, typedHolder.posterView, ArtworkType.fanart);
            }

            /**
             * Drops the picture when a cell goes back to the pool, so recycled cells hold no
             * earlier image.
             */
            @Override
            public void onViewRecycled(ImageTextHolder holder) {
                ((ImageTextHolder) holder).posterView.setImageDrawable(null);
            }

            /**
             * Cells are keyed by person id.
             */
            @Override
            public long getItemKey(Person item) {
                return ((Person) item).id;
            }
        }
    }

    /**
     * The artist tab matches normalized artist names. Unlike the movie, TV show and person tabs,
     * it binds no action button or panel listener here.
     */
    public static class MusicArtistSearchFragment extends MusicArtistsFragment implements SearchResultCountable {
        public Integer resultCount;

        @Override
        public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
            return null;
        }

        @Override
        public Integer getResultCount() {
            return resultCount;
        }

        @Override
        public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer() {
            return new MusicArtistSectionIndexer(this);
        }

        @Override
        public List<MusicArtist> fetchItems() {
            String query = getArguments().getString("query", null);

            if (LibraryCache.isReady() && !MediaUtils.isBlank(query)) {
                List<MusicArtist> items = new ArrayList<>();

                //noinspection ConstantConditions
                synchronized (LibraryCache.getArtists()) {
                    // Locks the cache's artist list for the whole scan, as the other tabs do with
                    // their lists.
                    for (MusicArtist artist : LibraryCache.getArtists()) {
                        if (MediaUtils.matchesAllWords(query, MediaUtils.normalizeForSearch(artist.name))) {
                            items.add(artist);
                        }
                    }
                }

                MediaUtils.sortSafely(items, new ArtistNameComparator());
                // Set before the parent is told, so the refreshed tab title carries this count.
                resultCount = items.size();

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                return items;
            } else {
                // Reset so the title shows no number and this tab counts as empty.
                resultCount = null;

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                return null;
            }
        }

        @Override
        public void handleMenuItem(MenuItem item) {
            // Ignored
        }
    }

    /**
     * The album tab finds albums by either their artist's name or their own title.
     */
    public static class MusicAlbumSearchFragment extends MusicAlbumListFragment implements SearchResultCountable {
        public Integer resultCount;

        @Override
        public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
            return null;
        }

        @Override
        public Integer getResultCount() {
            return resultCount;
        }

        @Override
        public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer() {
            return new MusicAlbumSectionIndexer(this);
        }

        @Override
        public List<MusicAlbum> fetchItems() {
            String query = getArguments().getString("query", null);

            if (LibraryCache.isReady() && !MediaUtils.isBlank(query)) {
                // The set merges albums found through a matching artist with albums whose own
                // title matches. Duplicates are dropped by MusicAlbum's equals and hashCode.
                Set<MusicAlbum> set = new HashSet<>();

                //noinspection ConstantConditions
                synchronized (LibraryCache.getArtists()) {
                    for (MusicArtist artist : LibraryCache.getArtists()) {
                        if (MediaUtils.matchesAllWords(query, MediaUtils.normalizeForSearch(artist.name))) {
                            // A null list means the artist has no albums in the cache, so it adds
                            // nothing.
                            List<MusicAlbum> albums = LibraryCache.getAlbumsByArtist(artist.id);

                            if (albums != null) {
                                set.addAll(albums);
                            }
                        }
                    }
                }

                // Taken after the artist lock is released, so the two locks are never held
                // together.
                synchronized (LibraryCache.getAlbums()) {
                    for (MusicAlbum album : LibraryCache.getAlbums()) {
                        if (MediaUtils.matchesAllWords(query, MediaUtils.normalizeForSearch(album.title))) {
                            set.add(album);
                        }
                    }
                }

                // Example: the query "blue" matches an artist with three albums and also an album
                // titled "Kind of Blue" by another artist, giving four results. If one of the
                // three albums is itself titled "Blue", it is still counted once.
                List<MusicAlbum> items = new ArrayList<>(set);
                MediaUtils.sortSafely(items, new AlbumTitleComparator());
                // Equal to items.size(), since the list is copied from the set.
                resultCount = set.size();

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                return items;
            } else {
                resultCount = null;

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                return null;
            }
        }

        @Override
        public void handleMenuItem(MenuItem item) {
            // Ignored
        }
    }

    /**
     * The song tab finds songs through a matching artist, a matching album or their own title.
     */
    public static class MusicSongSearchFragment extends MusicSongListFragment implements SearchResultCountable {
        public Integer resultCount;

        @Override
        public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
            return null;
        }

        @Override
        public Integer getResultCount() {
            return resultCount;
        }

        @Override
        public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer() {
            return new MusicSongSectionIndexer(this);
        }

        @Override
        public List<MusicSong> fetchItems() {
            String query = getArguments().getString("query", null);

            if (LibraryCache.isReady() && !MediaUtils.isBlank(query)) {
                // Collects three sources into one set, so a song reached through more than one of
                // them is counted once, by MusicSong's equals and hashCode.
                Set<MusicSong> set = new HashSet<>();

                //noinspection ConstantConditions
                synchronized (LibraryCache.getArtists()) {
                    for (MusicArtist artist : LibraryCache.getArtists()) {
                        if (MediaUtils.matchesAllWords(query, MediaUtils.normalizeForSearch(artist.name))) {
                            // Adds every cached song of an artist whose name matches.
                            set.addAll(LibraryCache.getSongsByArtist(artist.id));
                        }
                    }
                }

                synchronized (LibraryCache.getAlbums()) {
                    for (MusicAlbum album : LibraryCache.getAlbums()) {
                        if (MediaUtils.matchesAllWords(query, MediaUtils.normalizeForSearch(album.title))) {
                            // Adds every cached song of an album whose title matches.
                            set.addAll(LibraryCache.getSongsByAlbum(album.id));
                        }
                    }
                }

                // The three locks are taken one after another and never nested.
                synchronized (LibraryCache.getSongs()) {
                    for (MusicSong song : LibraryCache.getSongs()) {
                        if (MediaUtils.matchesAllWords(query, MediaUtils.normalizeForSearch(song.title))) {
                            set.add(song);
                        }
                    }
                }

                List<MusicSong> items = new ArrayList<>(set);
                MediaUtils.sortSafely(items, new SongTitleComparator());
                // Equal to items.size(), since the list is copied from the set.
                resultCount = set.size();

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                return items;
            } else {
                resultCount = null;

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                return null;
            }
        }

        @Override
        public void handleMenuItem(MenuItem item) {
            // Ignored
        }
    }

    /**
     * The collection tab matches normalized collection names. Unlike the movie, TV show and person
     * tabs, it binds no action button here.
     */
    public static class MovieCollectionSearchFragment extends MovieCollectionsFragment implements SearchResultCountable {
        public Integer resultCount;

        @Override
        public Integer getResultCount() {
            return resultCount;
        }

        @Override
        public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer() {
            return new MovieCollectionSectionIndexer(this);
        }

        @Override
        public List<MovieCollection> fetchItems() {
            String query = getArguments().getString("query", null);

            if (LibraryCache.isReady() && !MediaUtils.isBlank(query)) {
                List<MovieCollection> items = new ArrayList<>();

                //noinspection ConstantConditions
                synchronized (LibraryCache.getMovieCollections()) {
                    // Collections are kept in a map, so the scan locks the map and walks its
                    // values.
                    for (MovieCollection collection : LibraryCache.getMovieCollections().values()) {
                        if (MediaUtils.matchesAllWords(query, MediaUtils.normalizeForSearch(collection.name))) {
                            items.add(collection);
                        }
                    }
                }

                // Taken and reported before sorting, which does not change the count.
                resultCount = items.size();

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                MediaUtils.sortSafely(items, new TitleComparator());

                return items;
            } else {
                // Reset so the title shows no number and this tab counts as empty.
                resultCount = null;

                ((SearchFragment) getParentFragment()).updateTabsAndSelection();

                return null;
            }
        }

        @Override
        public void handleMenuItem(MenuItem item) {
            // Ignored
        }
    }
}
