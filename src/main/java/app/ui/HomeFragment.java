/*
 * Builds the movie home screen as a vertical list of rows. The first row holds library link
 * buttons. Horizontal strips follow for in-progress, recently added, recommended, unwatched and
 * last-watched movies, each trailed by a margin row, and an optional navigation-bar spacer closes
 * the list. fetchItems sorts a snapshot of the LibraryCache movies into those five lists, stores
 * them in fields and returns HomeRow entries naming which strips exist. HomeAdapter builds each
 * row type's view in onCreateViewHolder, and bindItem hands the matching field list to that
 * strip's inner adapter. The recommended and unwatched selections persist between fetches until
 * every kept movie drops out.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.FeatureRatings;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.ui.HorizontalListView;

import app.adapter.PrefKey;
import app.image.AppImageFetcher;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.sort.MovieDate2DescComparator;
import app.sort.MovieDateDescComparator;
import app.navdrawer.GridFragment;
import app.home.tvshow.poster.MovieFanartAdapter;
import app.home.tvshow.poster.MovieFanartHalfAdapter;
import app.home.tvshow.poster.MoviePosterAdapter;
import api.couchpotato.MediaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class HomeFragment extends GridFragment<HomeFragment.HomeRow, HomeFragment.HomeRowHolder>{
    /**
     * Every library movie not yet watched, newest first; this includes the in-progress,
     * recommended and unwatched movies.
     */
    public ArrayList<Movie> recentlyAddedMovies;
    public ArrayList<Movie> inProgressMovies;
    public ArrayList<Movie> recommendedMovies;
    public ArrayList<Movie> unwatchedMovies;
    public ArrayList<Movie> lastWatchedMovies;
    /**
     * Shared by all strip adapters and sized to the poster dimensions computed in onCreate.
     */
    public AppImageFetcher posterLoader;
    /**
     * Zero or less means no spacer row is added at the end of the list.
     */
    public int navBarHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // One row per line with no spacing; the poster item size computed here is also passed to
        // the image fetcher.
        this.spanCount = 1;
        this.itemSpacing = 0;
        this.itemWidth = MoviePosterAdapter.getPosterWidth(getContext());
        this.itemHeight = MoviePosterAdapter.computePosterItemHeight(getContext());
        posterLoader = new AppImageFetcher(itemWidth, itemHeight);
        addObserver(posterLoader);

        navBarHeight = MainActivity2.getNavigationBarHeight(getActivity());

        GridAdapter adapter = new HomeAdapter();
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.recycleAllHolders();
        }
        this.adapter = adapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public long getTotalCount() {
        // Returns the library's movie update time, read from LibraryUpdater2.
        return LibraryUpdater2.movieUpdateTime;
    }

    @Override
    public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        // Pull-down sync is on unless this preference is turned off. When it is off, null is
        // returned instead of a listener.
        if (MediaUtils.getBooleanPrefOr(PrefKey.library_sync_pull_down_video, true)) {
            return new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    LibraryUpdater2.startSyncTask(LibraryUpdater2.SyncMode.FAST, 1);
                }
            };
        }
        return null;
    }

    @Override
    public List<HomeRow> fetchItems() {
        // Returns null while the library cache is not ready; no field list changes in that case.
        if (!LibraryCache.isReady()) {
            return null;
        }

        ArrayList<Movie> all;
        // The copy is made under the cache list's lock, so the loop below works on a snapshot that
        // later cache edits and the removals here do not touch.
        synchronized (LibraryCache.getMovies()) {
            all = new ArrayList<Movie>(LibraryCache.getMovies());
        }
        ArrayList<Movie> inProgress = new ArrayList<Movie>();
        ArrayList<Movie> unwatched = new ArrayList<Movie>();
        ArrayList<Movie> recommended = new ArrayList<Movie>();
        ArrayList<Movie> lastWatched = new ArrayList<Movie>();

        for (Iterator<Movie> it = all.iterator(); it.hasNext();) {
            Movie item = it.next();
            // The checks run in order, so each movie lands in exactly one list. A resume position
            // wins even if the movie has been played, a play count above zero means watched, and
            // only untouched movies are rated.
            if (item.hasResumePosition()) {
                inProgress.add(item);
            } else if (item.playCount > 0) {
                lastWatched.add(item);
                // watched movies are not in full movies list
                it.remove();
            } else {
                boolean isRecommended;
                // With the "omdb" source (the default) and an IMDb id, a movie qualifies on
                // Metacritic 61 or more or an IMDb user rating of 7.5 or more. For example,
                // Metacritic 58 with IMDb 7.6 qualifies, and a movie with no stored ratings does
                // not. Other sources, or a blank id, fall back to a library rating of 7.5 or more.
                if ("omdb".equals(MediaUtils.getStringPref(PrefKey.ratings_source, "omdb"))
                        && !MediaUtils.isBlank(item.imdbId)) {
                    FeatureRatings ratings = LibraryCache.getFeatureRatings(item.imdbId);
                    if (ratings != null) {
                        isRecommended = (ratings.metacriticRating >= 61) || (ratings.imdbUserRating >= 7.5);
                    } else {
                        isRecommended = false;
                    }
                } else {
                    isRecommended = (item.rating >= 7.5);
                }

                if (isRecommended) {
                    recommended.add(item);
                } else {
                    unwatched.add(item);
                }
            }
        }

        // The three date lists are ordered with the two date comparators. The two pools are
        // shuffled by separate Random instances built from the same nanoTime seed, so each fetch
        // gives a new order.
        long nanos = System.nanoTime();
        MediaUtils.sortSafely(all, new MovieDateDescComparator());
        MediaUtils.sortSafely(inProgress, new MovieDate2DescComparator());
        Collections.shuffle(recommended, new Random(nanos));
        Collections.shuffle(unwatched, new Random(nanos));
        MediaUtils.sortSafely(lastWatched, new MovieDate2DescComparator());

        recentlyAddedMovies = all;
        inProgressMovies = inProgress;
        lastWatchedMovies = lastWatched;

        // keep the previous selection, dropping movies that were started, watched or are no longer in the library
        if (recommendedMovies != null && !recommendedMovies.isEmpty()) {
            // A kept movie survives only while it is still untouched and its xbmcId is still in
            // the cache. Newly qualifying movies appear only after the kept list empties and is
            // replaced below.
            for (Iterator<Movie> it = recommendedMovies.iterator(); it.hasNext();) {
                Movie item = it.next();
                if (!item.hasResumePosition()
                        && (item.playCount <= 0) && (LibraryCache.getMovie(item.xbmcId) != null)) {
                    continue;
                }
                it.remove();
            }
        }
        // A missing or empty kept list is replaced by this run's freshly shuffled selection.
        if (recommendedMovies == null || recommendedMovies.isEmpty()) {
            recommendedMovies = recommended;
        }
        // Trimmed by the same rule as the recommended selection.
        if (unwatchedMovies != null && !unwatchedMovies.isEmpty()) {
            for (Iterator<Movie> it = unwatchedMovies.iterator(); it.hasNext();) {
                Movie item = it.next();
                if (!item.hasResumePosition()
                        && (item.playCount <= 0) && (LibraryCache.getMovie(item.xbmcId) != null)) {
                    continue;
                }
                it.remove();
            }
        }
        if (unwatchedMovies == null || unwatchedMovies.isEmpty()) {
            unwatchedMovies = unwatched;
        }

        // row types: 1 link buttons, 11-15 movie lists, 20 margin, 21 navigation bar spacer
        ArrayList<HomeRow> result = new ArrayList<HomeRow>();
        // The link row is always first, so result is never empty and only navBarHeight decides
        // whether the spacer is added.
        result.add(new HomeRow(1));

        if (!inProgressMovies.isEmpty()) {
            // Each strip is followed by a margin row keyed 2000 plus its type. For example, 2012
            // follows the in-progress row keyed 12, so the margin rows get distinct keys.
            result.add(new HomeRow(12));
            result.add(new HomeRow(20, 2012));
        }
        if (!recentlyAddedMovies.isEmpty()) {
            result.add(new HomeRow(11));
            result.add(new HomeRow(20, 2011));
        }
        if (!recommendedMovies.isEmpty()) {
            result.add(new HomeRow(13));
            result.add(new HomeRow(20, 2013));
        }
        if (!unwatchedMovies.isEmpty()) {
            result.add(new HomeRow(14));
            result.add(new HomeRow(20, 2014));
        }
        if (!lastWatchedMovies.isEmpty()) {
            result.add(new HomeRow(15));
            result.add(new HomeRow(20, 2015));
        }

        if (!result.isEmpty() && (navBarHeight > 0)) {
            result.add(new HomeRow(21));
        }

        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, android.view.MenuInflater inflater) {
    }

    @Override
    public void handleMenuItem(MenuItem item) {
        // nothing
    }

    public class HomeAdapter extends GridFragment<HomeRow, HomeRowHolder>.GridAdapter {
        @Override
        public int getItemViewType(int position) {
            // The row type doubles as the view type, so onCreateViewHolder receives 1, 11 to 15,
            // 20 or 21.
            return items.get(position).rowType;
        }

        @Override
        public HomeRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            HomeRowHolder res = null;
            BaseActivity host = (BaseActivity) getActivity();
            // Without an attached activity, no holder is built and null is returned.
            if (host == null) {
                return res;
            }
            // The first switch builds the layout for each type. The second sets titles and action
            // listeners only for list types, because link, margin and spacer rows have no title
            // view or action button.
            switch (viewType) {
            // The link row gets five buttons, each opening one library section by its id string.
            case 1:
                LayoutInflater inflater = host.getLayoutInflater();
                View view = inflater.inflate(R.layout.activity_home_fragment_links_scroll, viewGroup, false);
                LinearLayout buttons = (LinearLayout) view.findViewById(R.id.buttons);
                addLinkButton(inflater, buttons, R.string.movie_link_all, "movie_all");
                addLinkButton(inflater, buttons, R.string.movie_link_genre, "movie_genre");
                addLinkButton(inflater, buttons, R.string.movie_link_language, "movie_language");
                addLinkButton(inflater, buttons, R.string.movie_link_collection, "movie_collection");
                addLinkButton(inflater, buttons, R.string.movie_link_download, "movie_download");
                res = new HomeRowHolder(view);
                break;
            // In-progress and recommended strips are sized to the half fanart item height plus the
            // title bar. In-progress fills its strip with MovieFanartAdapter, recommended with
            // MovieFanartHalfAdapter.
            case 12:
                view = host.getLayoutInflater().inflate(R.layout.activity_home_fragment_list, viewGroup, false);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = MovieFanartHalfAdapter.computeItemHeight(getContext())
                        + getResources().getDimensionPixelSize(R.dimen.home_title_height);
                view.setLayoutParams(params);
                res = new HomeRowHolder(view);
                res.titleView = (TextView) view.findViewById(R.id.label_title);
                res.actionButton = view.findViewById(R.id.button_action1);
                res.itemList = (HorizontalListView) res.itemView.findViewById(R.id.items);
                res.itemList.setAdapter(new MovieFanartAdapter(getContext(), posterLoader));
                break;
            case 13:
                view = host.getLayoutInflater().inflate(R.layout.activity_home_fragment_list, viewGroup, false);
                params = view.getLayoutParams();
                params.height = MovieFanartHalfAdapter.computeItemHeight(getContext())
                        + getResources().getDimensionPixelSize(R.dimen.home_title_height);
                view.setLayoutParams(params);
                res = new HomeRowHolder(view);
                res.titleView = (TextView) view.findViewById(R.id.label_title);
                res.actionButton = view.findViewById(R.id.button_action1);
                res.itemList = (HorizontalListView) res.itemView.findViewById(R.id.items);
                res.itemList.setAdapter(new MovieFanartHalfAdapter(getContext(), posterLoader));
                break;
            case 20:
                view = host.getLayoutInflater().inflate(R.layout.activity_home_fragment_margin, viewGroup, false);
                res = new HomeRowHolder(view);
                break;
            case 21:
                view = host.getLayoutInflater().inflate(R.layout.activity_home_fragment_nav_bar, viewGroup, false);
                // The spacer takes the navigation bar height read in onCreate.
                view.getLayoutParams().height = navBarHeight;
                res = new HomeRowHolder(view);
                break;
            // Types 11, 14 and 15 reach this branch and get poster strips sized to the poster
            // height plus the title bar.
            default:
                view = host.getLayoutInflater().inflate(R.layout.activity_home_fragment_list, viewGroup, false);
                params = view.getLayoutParams();
                params.height = MoviePosterAdapter.computePosterItemHeight(getContext())
                        + getResources().getDimensionPixelSize(R.dimen.home_title_height);
                view.setLayoutParams(params);
                res = new HomeRowHolder(view);
                res.titleView = (TextView) view.findViewById(R.id.label_title);
                res.actionButton = view.findViewById(R.id.button_action1);
                res.itemList = (HorizontalListView) res.itemView.findViewById(R.id.items);
                res.itemList.setAdapter(new MoviePosterAdapter(getContext(), posterLoader));
                break;
            }

            switch (viewType) {
            case 12:
                res.titleView.setText(MediaUtils.getStringById(R.string.label_in_progress));
                res.actionButton.setOnClickListener(new InProgressClickListener(this, res));
                break;
            case 13:
                res.titleView.setText(MediaUtils.getStringById(R.string.label_recommended));
                res.actionButton.setOnClickListener(new RecommendedClickListener(this, res));
                break;
            case 14:
                res.titleView.setText(MediaUtils.getStringById(R.string.label_unwatched));
                res.actionButton.setOnClickListener(new MoviesClickListener(this, res));
                break;
            case 11:
                res.titleView.setText(MediaUtils.getStringById(R.string.label_recently_added));
                res.actionButton.setOnClickListener(new RecentlyAddedClickListener(this, res));
                break;
            case 15:
                res.titleView.setText(MediaUtils.getStringById(R.string.label_last_watched));
                res.actionButton.setOnClickListener(new MovieLastWatchedClickListener(this, res));
                break;
            }
            return res;
        }

        /**
         * Each button is inflated, added to the row and wired to a TitleClickListener carrying the
         * section id, such as "movie_genre".
         */
        public final void addLinkButton(LayoutInflater inflater, LinearLayout buttons, int labelId, String libId) {
            View button = inflater.inflate(R.layout.comp_link_large, buttons, false);
            buttons.addView(button);
            TextView buttonText = (TextView) button.findViewById(R.id.button);
            buttonText.setText(labelId);
            button.setOnClickListener(new TitleClickListener(this, libId));
        }

        @Override
        public void onViewRecycled(HomeRowHolder holder) {
            HomeRowHolder row = holder;
            HorizontalListView list = row.itemList;
            // Only list rows have an itemList; when one is recycled, the pending image loads for
            // its items are cancelled.
            if (list != null) {
                list.getAdapter().cancelPendingImages();
            }
        }

        @Override
        public long getItemKey(HomeRow item) {
            // Each row carries its own key: the row type for list, link and spacer rows, and a
            // distinct key per margin row.
            return item.key;
        }

        @Override
        public void bindItem(HomeRowHolder viewHolder, HomeRow item) {
            bindItemToView(viewHolder, item);
        }

        private void bindItemToView(RecyclerView.ViewHolder viewHolder, HomeRow item) {
            HomeRowHolder listHolder = (HomeRowHolder) viewHolder;
            // The strip adapter receives the fragment's current field list, so a rebind after
            // fetchItems shows the new contents. Link, margin and spacer rows need no binding.
            switch (item.rowType) {
            case 12:
                listHolder.itemList.getAdapter().setItems(inProgressMovies);
                break;
            case 13:
                listHolder.itemList.getAdapter().setItems(recommendedMovies);
                break;
            case 14:
                listHolder.itemList.getAdapter().setItems(unwatchedMovies);
                break;
            case 11:
                listHolder.itemList.getAdapter().setItems(recentlyAddedMovies);
                break;
            case 15:
                listHolder.itemList.getAdapter().setItems(lastWatchedMovies);
                break;
            default:
                break;
            }
        }
        public final HomeFragment fragment = HomeFragment.this;
    }

    /**
     * key defaults to the row type; margin rows pass their own key because several margin rows
     * share type 20.
     */
    public static class HomeRow {
        public int rowType;
        public long key;

        public HomeRow(int rowType) {
            this.rowType = rowType;
            this.key = rowType;
        }

        public HomeRow(int rowType, long key) {
            this.rowType = rowType;
            this.key = key;
        }
    }

    /**
     * Link, margin and spacer rows leave every field null; only list rows set them in
     * onCreateViewHolder.
     */
    public static class HomeRowHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public HorizontalListView itemList;
        public View actionButton;

        public HomeRowHolder(View itemView) {
            super(itemView);
        }
    }
}
