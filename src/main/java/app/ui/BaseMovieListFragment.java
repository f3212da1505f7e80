/*
 * Shows the library's movies in a recycler grid built on GridFragment. onCreate reads the display
 * mode and poster options once and derives the column count and item sizes from the screen.
 * fetchItems later pulls the cached movies and runs them through filterAndSortMovies. The popup
 * menu writes preferences and calls forceReload, except for a display change, which recreates the
 * activity. MovieAdapter binds each movie by the same mode and options, and BaseSectionIndexer
 * labels the fast scroller from the current sort preference.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.DisplayMenu;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.download.DownloadController;
import app.home.holder.DetailViewHolder;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.navdrawer.GridFragment;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.ui.VerticalRecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Grid of the library's movies (the "movie_all" page), in poster or backdrop mode. Filter, sort
 * and display options are read from the movie list preferences on every fetch. Subclasses give
 * another movie list through getMovies or fetchItems.
 */
public class BaseMovieListFragment extends GridFragment<Movie, DetailViewHolder> implements PopupMenu.OnMenuItemClickListener {

    /**
     * Keyed by getScreenId. Its view mode picks the layouts, item sizes and artwork type
     * throughout the fragment.
     */
    public DisplayMenu displayMenu;
    public AppImageFetcher imageLoader;
    /**
     * Read once in onCreate, so later reads in the adapter do not see a preference changed after
     * creation.
     */
    public boolean showTitles;
    public boolean showRatings;

    /**
     * spanCount must be set from the view mode before itemWidth, which divides by it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        showTitles = MediaUtils.getBooleanPrefOr(PrefKey.movie_grid_poster_show_titles, false);
        showRatings = MediaUtils.getBooleanPrefOr(PrefKey.movie_grid_poster_show_ratings, false);
        displayMenu = new DisplayMenu(getScreenId(),
                new DisplayMenu.ViewMode[]{DisplayMenu.ViewMode.POSTER, DisplayMenu.ViewMode.BACKDROP},
                DisplayMenu.ViewMode.POSTER);
        spanCount = displayMenu.getColumns();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        TypedValue val = new TypedValue();
        // Read as a float below, with references resolved; the screen height divided by it gives a
        // backdrop's height.
        getResources().getValue(R.dimen.grid_fanart_height_count, val, true);
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing);
        // Spacing sits on both sides of every column, hence spanCount + 1 gaps. A 1080 px wide
        // screen with 8 px spacing and 3 columns gives (1080 - 32) / 3 = 349.
        itemWidth = (size.x - itemSpacing * (spanCount + 1)) / spanCount;
        if (DisplayMenu.ViewMode.BACKDROP == displayMenu.getViewMode()) {
            // For example, a 1920 px tall screen and a count of 3.5 give 548 px per row.
            itemHeight = (int) (size.y / val.getFloat());
        } else {
            // Posters use a 2:3 ratio.
            itemHeight = (int) (itemWidth * 1.5);
            if (showTitles) {
                // With titles shown, each item gets extra padding equal to the medium list icon
                // height.
                itemPadding = getResources().getDimensionPixelSize(R.dimen.list_medium_icon_height);
            }
        }
        imageLoader = new AppImageFetcher();
        addObserver(imageLoader);
        setAdapter(new MovieAdapter());
    }

    /**
     * The id of this screen, which keys its display mode.
     */
    public int getScreenId() {
        // A subclass that overrides getSelectedFilterId changes the screen id too, unless it also
        // overrides this method.
        return getSelectedFilterId();
    }

    public int getSelectedFilterId() {
        return R.id.movie_all;
    }

    /**
     * The movies to filter and sort; null while the library cache is not ready.
     */
    public List<Movie> getMovies() {
        return LibraryCache.getMovies();
    }

    @Override
    public List<Movie> fetchItems() {
        // Both guards return null before any filtering: while the cache is not ready, or when it
        // holds no movie list.
        if (!LibraryCache.isReady()) {
            return null;
        }
        List<Movie> movies = getMovies();
        if (movies == null) {
            return null;
        }
        List<Movie> result = MediaUtils.filterAndSortMovies(movies);
        Activity activity = getActivity();
        // The movie count goes into the title of the library's own page only.
        if (getScreenId() == R.id.movie_all && activity != null && !activity.isFinishing()) {
            // The count is of the filtered list, so movies of unchecked sources and hidden watched
            // movies are not counted. The title itself is set through runOnUiThread.
            activity.runOnUiThread(new SetTitleTask(this, result.size(), activity));
        }
        return result;
    }

    @Override
    public long getTotalCount() {
        // Returns the updater's movie update time rather than the number of movies, so filtering
        // the list leaves it unchanged.
        return LibraryUpdater2.movieUpdateTime;
    }

    public void refreshMovies() {
        forceReload();
    }

    @Override
    public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        // Pull-to-refresh starts a fast sync while the preference is on (default on).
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
    public boolean hasMorePages() {
        return true;
    }

    @Override
    public void handleMenuItem(MenuItem item) {
        // Every item passed in opens the same popup; item itself is not read.
        showFilterPopup(item);
    }

    public void showFilterPopup(MenuItem item) {
        Activity activity = getActivity();
        if (activity != null) {
            // The popup is anchored to the view that positionOverflowHandle returns for the
            // sort/filter action view.
            PopupMenu popup = new PopupMenu(activity, MediaUtils.positionOverflowHandle(activity.findViewById(R.id.action_sort_filter)));
            // The display submenu and source items go in before the resource menu is inflated into
            // the same Menu, so findItem below can search all of them.
            prepareFilterMenu(popup.getMenu());
            prepareSourceMenu(popup.getMenu());
            popup.setOnMenuItemClickListener(this);
            popup.inflate(R.menu.movie_list_filters);
            // A stored sort id that is not in this menu falls back to title.
            int sortId = MediaUtils.getPreferenceResourceId(PrefKey.movie_list_sort_id, R.id.order_title);
            MenuItem sortItem = popup.getMenu().findItem(sortId);
            if (sortItem == null) {
                sortItem = popup.getMenu().findItem(R.id.order_title);
            }
            sortItem.setChecked(true);
            // hide_watched comes from the inflated resource menu, and its check mirrors the stored
            // preference.
            popup.getMenu().findItem(R.id.hide_watched).setChecked(MediaUtils.getBooleanPref(PrefKey.movie_list_hide_watched));
            popup.show();
        }
    }

    /**
     * Adds the display submenu (view mode, titles and ratings on posters) to a filter menu.
     */
    public void prepareFilterMenu(Menu menu) {
        SubMenu subMenu = displayMenu.buildSubMenu(menu);
        // Both option items get a fifth argument that is true only in poster mode. The two calls
        // differ in label, preference, current value and the last flag.
        displayMenu.addOptionItem(subMenu, R.string.display_posters_only, PrefKey.movie_grid_poster_show_titles,
                showTitles, displayMenu.getViewMode() == DisplayMenu.ViewMode.POSTER, true);
        displayMenu.addOptionItem(subMenu, R.string.display_ratings, PrefKey.movie_grid_poster_show_ratings,
                showRatings, displayMenu.getViewMode() == DisplayMenu.ViewMode.POSTER, false);
    }

    /**
     * Adds one checkable item per library source to the movie list's filter menu;
     * filterAndSortMovies leaves out the movies of an unchecked one ("source.<name>" preference).
     */
    public void prepareSourceMenu(Menu menu) {
        Map<String, List<String>> sources = LibraryCache.getFeatureMap();
        if (sources != null) {
            List<String> names;
            // Keys are copied under the map's lock, so sorting and adding items work on a
            // snapshot.
            synchronized (sources) {
                names = new ArrayList<String>(sources.keySet());
            }
            // Natural String order, which is case-sensitive: "Zeta" sorts before "alpha".
            Collections.sort(names);
            for (String name : names) {
                // With Menu.NONE as id, a source item is recognised by its group and named by its
                // title. A source with no stored preference starts checked.
                menu.add(R.id.source_group, Menu.NONE, Menu.CATEGORY_SECONDARY, name)
                        .setChecked(MediaUtils.prefs.getBoolean("source." + name, true));
            }
            // Checkable but not exclusive, so each source toggles on its own.
            menu.setGroupCheckable(R.id.source_group, true, false);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (item.getGroupId() == R.id.source_group) {
            // A popup does not flip a checkable item by itself, so the check is toggled here
            // before it is saved under "source." plus the title.
            item.setChecked(!item.isChecked());
            MediaUtils.prefs.edit().putBoolean("source." + item.getTitle(), item.isChecked()).apply();
            forceReload();
        } else if (id == R.id.hide_watched) {
            // The same manual toggle as for sources, then stored as the hide-watched preference.
            item.setChecked(!item.isChecked());
            MediaUtils.setBooleanPref(PrefKey.movie_list_hide_watched, item.isChecked());
            forceReload();
        } else if (id == R.id.action_toggle_display) {
            // Layouts and item sizes follow the display mode chosen at creation, so the activity
            // is recreated to apply a new one.
            Activity activity = getActivity();
            if (activity != null) {
                activity.recreate();
            }
        } else if (id == R.id.order_title || id == R.id.order_latest || id == R.id.order_lastplayed
                || id == R.id.order_rating || id == R.id.order_metascore || id == R.id.order_year
                || id == R.id.order_runtime || id == R.id.order_random) {
            // Picking the current sort flips its direction; a new sort starts ascending.
            if (MediaUtils.getPreferenceResourceId(PrefKey.movie_list_sort_id, R.id.order_title) == id) {
                // For example, with title ascending stored, picking title again sets descending;
                // picking year then stores year and ascending.
                MediaUtils.setBooleanPref(PrefKey.movie_list_sort_order_desc, !MediaUtils.getBooleanPref(PrefKey.movie_list_sort_order_desc));
            } else {
                MediaUtils.setResourceNamePref(PrefKey.movie_list_sort_id, id);
                MediaUtils.setBooleanPref(PrefKey.movie_list_sort_order_desc, false);
            }
            item.setChecked(true);
            forceReload();
        }
        return false;
    }

    @Override
    public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer() {
        // A new indexer per call; it reads items and the sort preference each time a label is
        // asked for.
        return new BaseSectionIndexer();
    }

    public class MovieAdapter extends GridAdapter {
        public final BaseMovieListFragment fragment = BaseMovieListFragment.this;

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Activity activity = getActivity();
            if (activity == null) {
                // Without an activity no view can be inflated, so no holder is made.
                return null;
            }
            View view;
            if (DisplayMenu.ViewMode.POSTER == displayMenu.getViewMode()) {
                // The poster layout depends on showTitles; backdrop mode uses one layout whatever
                // the options.
                view = activity.getLayoutInflater().inflate(showTitles ? R.layout.activity_movies_grid_movie_poster
                        : R.layout.activity_movies_grid_movie_poster_no_title, parent, false);
            } else {
                view = activity.getLayoutInflater().inflate(R.layout.activity_movies_grid_movie_fanart, parent, false);
            }
            setItemLayoutParams(view);
            DetailViewHolder holder = new DetailViewHolder(view);
            holder.titleView = (TextView) view.findViewById(R.id.movie_title);
            holder.iconView = (ImageView) view.findViewById(R.id.watch_indicator);
            holder.posterView = (com.zendezo.fourhead.ui.ImageView) view.findViewById(R.id.movie_thumb);
            holder.ratingView = (TextView) view.findViewById(R.id.movie_rating);
            holder.statusView = (TextView) view.findViewById(R.id.movie_rating_label);
            holder.networkView = (TextView) view.findViewById(R.id.movie_critic);
            holder.yearView = (TextView) view.findViewById(R.id.movie_duration);
            holder.progressView = (ProgressBar) view.findViewById(R.id.progressBar);
            holder.posterView.setRecycleBitmapWhenDetached(false);
            if (DisplayMenu.ViewMode.POSTER == displayMenu.getViewMode()) {
                if (!showTitles) {
                    // Added only in poster mode without titles, the case where bindItem hides
                    // titleView.
                    holder.posterView.callbacks.add(new ImageShownListener(this, holder));
                }
                // Rating views may be absent from a layout.
                if (!showRatings && holder.ratingView != null) {
                    holder.ratingView.setVisibility(View.GONE);
                    if (holder.statusView != null) {
                        holder.statusView.setVisibility(View.GONE);
                    }
                }
            }
            view.setOnClickListener(new MovieItemClickListener(this, holder, view));
            return holder;
        }

        @Override
        public void onViewRecycled(DetailViewHolder holder) {
            // A recycled holder must not keep the previous movie's artwork.
            holder.posterView.setImageDrawable(null);
        }

        @Override
        public long getItemKey(Movie movie) {
            return movie.xbmcId;
        }

        @Override
        public void bindItem(DetailViewHolder holder, Movie movie) {
            // Under title sort the sortable title is shown, so the text matches the list order.
            if (R.id.order_title == MediaUtils.getPreferenceResourceId(PrefKey.movie_list_sort_id, R.id.order_title)) {
                holder.titleView.setText(MediaUtils.getSortableMovieTitle(movie));
            } else {
                holder.titleView.setText(movie.title);
            }
            if (holder.yearView != null) {
                // A year of 0 or less clears the text rather than showing a number.
                holder.yearView.setText(movie.year > 0 ? String.valueOf(movie.year) : null);
            }
            // Cleared before loading, so the view shows nothing until the new artwork is set.
            holder.posterView.setImageDrawable(null);
            if (DisplayMenu.ViewMode.POSTER == displayMenu.getViewMode()) {
                imageLoader.loadMovie(movie, ArtworkType.poster, holder.posterView);
                if (showRatings) {
                    // In poster mode only the rating view is bound, and only when showRatings is
                    // on.
                    MediaUtils.bindMovieRatings(movie, null, holder.ratingView, null, null, true);
                }
                if (!showTitles) {
                    holder.titleView.setVisibility(View.GONE);
                }
            } else {
                imageLoader.loadMovie(movie, ArtworkType.fanart, holder.posterView);
                // Backdrops always show ratings, with the status view, whatever showRatings says.
                MediaUtils.bindMovieRatings(movie, holder.statusView, holder.ratingView, null, null, false);
            }

            // Icon choice: watched and downloaded shows the combined icon, watched alone the
            // watched icon, downloaded alone the download icon; neither hides it.
            boolean downloaded = DownloadController.isMovieDownloaded(movie);
            if (movie.playCount > 0) {
                holder.iconView.setImageResource(downloaded ? R.drawable.ic_downloaded_watched_ind : R.drawable.ic_watched_ind);
                holder.iconView.setVisibility(View.VISIBLE);
            } else if (downloaded) {
                holder.iconView.setImageResource(R.drawable.ic_downloaded_ind);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            // A resume position shows how far the movie was watched.
            if (movie.hasResumePosition() && movie.resumeTotal > 0) {
                // For example, resumeTotal 5400 and resumePosition 2700 fill half the bar.
                holder.progressView.setMax(movie.resumeTotal);
                holder.progressView.setProgress(movie.resumePosition);
                holder.progressView.setVisibility(View.VISIBLE);
            } else {
                holder.progressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fast-scroll labels follow the sort: the first letter for title, the relative age for the
     * date orders, none for the others.
     */
    public class BaseSectionIndexer extends VerticalRecyclerViewFastScroller.SectionIndexer {

        @Override
        public String getSectionName(int position) {
            // No label past the end of the list, or before items are loaded.
            if (items == null || position >= items.size()) {
                return null;
            }
            Movie movie = items.get(position);
            int sortId = MediaUtils.getPreferenceResourceId(PrefKey.movie_list_sort_id, R.id.order_title);
            if (sortId == R.id.order_title) {
                return getTitleSection(movie);
            } else if (sortId == R.id.order_latest) {
                // The age is now minus the date in milliseconds; a movie without the date gets
                // "-".
                return movie.dateAdded != null ? formatRelativeAge(System.currentTimeMillis() - movie.dateAdded.getTime()) : "-";
            } else if (sortId == R.id.order_lastplayed) {
                return movie.lastPlayed != null ? formatRelativeAge(System.currentTimeMillis() - movie.lastPlayed.getTime()) : "-";
            } else if (sortId == R.id.order_year) {
                // The year as stored, so a year of 0 shows as "0".
                return String.valueOf(movie.year);
            }
            return null;
        }

        public String getTitleSection(Movie movie) {
            // Leading articles are dropped unless the preference is off (default on).
            boolean ignoreArticles = MediaUtils.getBooleanPrefOr(PrefKey.movie_sort_without_article, true);
            String title = MediaUtils.applySortArticle(movie.title, ignoreArticles);
            if (title == null || title.isEmpty()) {
                return null;
            }
            char firstLetter = title.charAt(0);
            // Digits and symbols share "#".
            if (!Character.isLetter(firstLetter)) {
                return "#";
            }
            // Locale.US keeps the uppercase the same in every locale; under Turkish rules 'i'
            // would become a dotted capital I.
            return Character.toString(firstLetter).toUpperCase(Locale.US);
        }
    }
}
