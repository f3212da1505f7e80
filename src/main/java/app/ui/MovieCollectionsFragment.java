/*
 * Shows the library's movie collections as a grid of poster or backdrop cards, with a popup for
 * sorting, hiding watched or single-movie collections, and toggling titles. Every choice is stored
 * as a preference; changing one reloads all grid and pager fragments, and fetchItems then rereads
 * those preferences, filters the cached collections and sorts them. onCreate fixes the view mode,
 * column count and card size before the adapter is created, and the adapter reads the same view
 * mode and showTitles flag when building and binding cards. The section indexer labels the fast
 * scroller by first title letter only under title sort.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DisplayMenu;
import app.adapter.PrefKey;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.sort.movie.LatestDateAddedComparator;
import app.sort.movie.LatestLastPlayedComparator;
import app.sort.movie.ReversedLatestDateAddedComparator;
import app.sort.movie.ReversedLatestLastPlayedComparator;
import app.sort.movie.ReversedTitleComparator;
import app.sort.movie.TitleComparator;
import app.navdrawer.GridFragment;
import app.home.holder.DetailViewHolder;
import api.couchpotato.MediaUtils;

import androidx.appcompat.widget.PopupMenu;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MovieCollection;
import com.zendezo.fourhead.ui.VerticalRecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MovieCollectionsFragment
        extends GridFragment<MovieCollection, DetailViewHolder>
        implements PopupMenu.OnMenuItemClickListener {

    /**
     * Display menu for this screen; it offers only poster and backdrop modes and supplies the
     * column count used for sizing.
     */
    public DisplayMenu viewMode;

    /**
     * Loads collection artwork into cards; registered through addObserver in onCreate.
     */
    public AppImageFetcher imageLoader;

    /**
     * Reloads every fragment the hosting activity currently holds, this one included since it is
     * itself a GridFragment, so one preference change shows up across all visible lists. Does
     * nothing once the activity is gone or finishing.
     */
    public void refreshFragments() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            // reload grid fragments and pager fragments
            if (fragment instanceof GridFragment) {
                GridFragment<?, ?> gridFragment = (GridFragment<?, ?>) fragment;
                gridFragment.forceReload();
            } else if (fragment instanceof CategoryPagerFragment) {
                CategoryPagerFragment pagerFragment = (CategoryPagerFragment) fragment;
                pagerFragment.requestReload();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // load settings
        showTitles = MediaUtils.getBooleanPrefOr(PrefKey.moviecoll_grid_poster_show_titles, false);

        int viewModeId = R.id.movie_collection;
        DisplayMenu.ViewMode[] viewModeEntries =
                new DisplayMenu.ViewMode[]{DisplayMenu.ViewMode.POSTER, DisplayMenu.ViewMode.BACKDROP};
        viewMode = new DisplayMenu(viewModeId, viewModeEntries, DisplayMenu.ViewMode.BACKDROP);
        // spanCount must be set here, before the sizing below divides by it.
        spanCount = viewMode.getColumns();

        // determine sizing
        Activity activity = getActivity();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        TypedValue tv = new TypedValue();
        getResources().getValue(R.dimen.grid_fanart_height_count, tv, true);
        float fanartHeightCount = tv.getFloat();
        // Card width is the screen width minus one spacing per column, split evenly: a 1080 px
        // screen, 8 px spacing and 2 columns give (1080 - 16) / 2 = 532 px.
        itemWidth = (outSize.x - getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing) * spanCount) / spanCount;
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing);
        if (DisplayMenu.ViewMode.BACKDROP == viewMode.getViewMode()) {
            // Backdrop cards take a fixed share of the screen height: 1920 px with a height count
            // of 3.0 gives 640 px.
            itemHeight = (int) (outSize.y / fanartHeightCount);
        } else {
            // Posters use a 2:3 shape, so a 532 px width yields 798 px; extra padding for a title
            // line is added only when titles are shown.
            itemHeight = (int) (itemWidth * 1.5);
            if (showTitles) {
                itemPadding = getResources().getDimensionPixelSize(R.dimen.list_medium_icon_height);
            }
        }
        imageLoader = new AppImageFetcher();
        addObserver(imageLoader);

        GridAdapter newAdapter = new CollectionsAdapter(null);
        // An adapter left from an earlier onCreate has its holders recycled before it is replaced.
        if (adapter != null && adapter != newAdapter) {
            adapter.recycleAllHolders();
        }
        adapter = newAdapter;
    }

    /**
     * Builds and shows the sort-and-filter popup each time the action is chosen, with check marks
     * reflecting the stored preferences; selections come back through onMenuItemClick. Returns
     * early if the fragment is not attached.
     */
    @Override
    public void handleMenuItem(MenuItem item) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // show popup menu listing available filters
        View view = activity.findViewById(R.id.action_sort_filter);
        PopupMenu popup = new PopupMenu(activity, MediaUtils.positionOverflowHandle(view));
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.movie_collection_list_filters);

        SubMenu displayMenu = viewMode.buildSubMenu(popup.getMenu());
        // Adds a checkable option bound to the show-titles preference, passing its current value
        // and whether poster mode is active.
        viewMode.addOptionItem(displayMenu,
                R.string.display_posters_only,
                PrefKey.moviecoll_grid_poster_show_titles,
                showTitles,
                viewMode.getViewMode() == DisplayMenu.ViewMode.POSTER,
                true);

        // check selected filter
        int sortResourceId = MediaUtils.getPreferenceResourceId(
                PrefKey.moviecoll_list_sort_id, R.id.order_title);
        // A stored sort id not present in this menu falls back to checking title order, the same
        // default used when reading the preference.
        if (popup.getMenu().findItem(sortResourceId) != null) {
            popup.getMenu().findItem(sortResourceId).setChecked(true);
        } else {
            popup.getMenu().findItem(R.id.order_title).setChecked(true);
        }

        // check hide filters
        if (sortResourceId == R.id.order_lastplayed) {
            // hide is not possible when sorting by last played
            MenuItem hideFilterItem = popup.getMenu().findItem(R.id.hide_watched);
            // fetchItems does not consult the hide-watched flag under last-played order, so the
            // option would have no effect there.
            hideFilterItem.setVisible(false);
        } else {
            boolean hideWatchedFilter = MediaUtils.getBooleanPref(PrefKey.movie_list_hide_watched);
            MenuItem hideFilterItem = popup.getMenu().findItem(R.id.hide_watched);
            hideFilterItem.setChecked(hideWatchedFilter);
        }
        boolean hideSingletons = MediaUtils.getBooleanPref(PrefKey.moviecoll_list_hide_singletons);
        MenuItem singletonsItem = popup.getMenu().findItem(R.id.hide_singletons);
        singletonsItem.setChecked(hideSingletons);

        popup.show();
    }

    /**
     * Popup choices are routed through the same handler as options-menu items; returning false
     * leaves the event unconsumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        onOptionsItemSelected(item);
        return false;
    }

    /**
     * Each branch stores the choice, updates the item's check mark and reloads all fragments;
     * choosing a sort that is already active reverses its direction.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.order_latest:
            case R.id.order_random:
            case R.id.order_lastplayed:
            case R.id.order_title:
                // save selected sort order
                PrefKey prefKey = PrefKey.moviecoll_list_sort_id;
                int currentSortResourceId = MediaUtils.getPreferenceResourceId(prefKey, R.id.order_title);
                // Choosing the current sort again flips the direction flag: title picked twice
                // turns desc from false to true, a third time back to false; picking a different
                // sort always restarts with desc false.
                if (currentSortResourceId == item.getItemId()) {
                    // reverse order
                    MediaUtils.setBooleanPref(PrefKey.moviecoll_list_sort_order_desc,
                            !MediaUtils.getBooleanPref(PrefKey.moviecoll_list_sort_order_desc));
                } else {
                    // set new order, reset order direction
                    MediaUtils.setResourceNamePref(prefKey, item.getItemId());
                    MediaUtils.setBooleanPref(PrefKey.moviecoll_list_sort_order_desc, false);
                }
                item.setChecked(true);
                refreshFragments();
                return false;
            case R.id.hide_watched:
                // The check mark is toggled first and its new state is what gets saved, so the
                // preference matches what the menu shows.
                item.setChecked(!item.isChecked());
                MediaUtils.setBooleanPref(PrefKey.movie_list_hide_watched, item.isChecked());
                refreshFragments();
                return false;
            case R.id.hide_singletons:
                item.setChecked(!item.isChecked());
                MediaUtils.setBooleanPref(PrefKey.moviecoll_list_hide_singletons, item.isChecked());
                refreshFragments();
                return false;
            case R.id.action_toggle_display:
                Activity activity = getActivity();
                if (activity == null) {
                    return false;
                }
                // just recreate the activity to reload all fragments
                activity.recreate();
                return false;
        }
        return false;
    }

    /**
     * Always true, whatever number of collections has been loaded.
     */
    @Override
    public boolean hasMorePages() {
        return true;
    }

    @Override
    public long getTotalCount() {
        // Counts all cached collections, before the singleton, watched or last-played filters of
        // fetchItems are applied.
        return LibraryCache.getMovieCollections().size();
    }

    @Override
    public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer() {
        return new TitleSectionIndexer();
    }

    /**
     * Builds the list shown in the grid from LibraryCache: returns null while the cache is not
     * ready, otherwise filters by the stored preferences and sorts by the stored order.
     */
    @Override
    public List<MovieCollection> fetchItems() {
        if (!LibraryCache.isReady()) {
            return null;
        }

        // Preferences are read once up front so the whole pass uses one consistent set of
        // settings.
        boolean hideWatchedEnabled = MediaUtils.getBooleanPref(PrefKey.movie_list_hide_watched);
        boolean hideSingletonsEnabled = MediaUtils.getBooleanPref(
                PrefKey.moviecoll_list_hide_singletons);
        int sortResourceId = MediaUtils.getPreferenceResourceId(PrefKey.moviecoll_list_sort_id,
                R.id.order_title);
        boolean sortOrderDesc = MediaUtils.getBooleanPref(PrefKey.moviecoll_list_sort_order_desc);

        List<MovieCollection> itemList = new ArrayList<>();
        // Iteration holds the LibraryCache.instance monitor, which excludes other blocks that
        // synchronize on the same object.
        synchronized (LibraryCache.instance) {
            for (MovieCollection collection : LibraryCache.getMovieCollections().values()) {
                if (hideSingletonsEnabled && collection.movieIds.size() < 2) {
                    // hide collections that have only one movie
                    continue;
                }
                // Under last-played order, only collections with at least one movie whose
                // playCount is above zero are kept, and the hide-watched flag is not consulted;
                // movies missing from the cache count as unplayed.
                if (sortResourceId == R.id.order_lastplayed) {
                    // only keep collections with at least one played movie
                    for (Integer movieGroupId : collection.movieIds) {
                        Movie movie = LibraryCache.getMovieByGroupId(movieGroupId);
                        if (movie != null && movie.playCount > 0) {
                            itemList.add(collection);
                            break;
                        }
                    }
                    continue;
                } else if (hideWatchedEnabled) {
                    // hide watched collections
                    for (Integer movieGroupId : collection.movieIds) {
                        // Hide-watched keeps a collection as soon as one cached movie has a
                        // playCount of zero or less, so a collection with 3 of 4 movies played
                        // still appears; movies missing from the cache are skipped.
                        Movie movie = LibraryCache.getMovieByGroupId(movieGroupId);
                        if (movie != null && movie.playCount <= 0) {
                            itemList.add(collection);
                            break;
                        }
                    }
                    continue;
                }
                // Collections reach here only when neither last-played order nor hide-watched is
                // active.
                itemList.add(collection);
            }
        }

        // sort list by selected order
        if (sortResourceId == R.id.order_latest) {
            // sort by latest
            if (sortOrderDesc) {
                // For date added, desc true selects the plain comparator and false the reversed
                // one, the opposite pairing to last-played and title order below.
                MediaUtils.sortSafely(itemList, new LatestDateAddedComparator());
            } else {
                MediaUtils.sortSafely(itemList, new ReversedLatestDateAddedComparator());
            }
        } else if (sortResourceId == R.id.order_lastplayed) {
            // sort by last watched
            if (sortOrderDesc) {
                MediaUtils.sortSafely(itemList, new ReversedLatestLastPlayedComparator());
            } else {
                MediaUtils.sortSafely(itemList, new LatestLastPlayedComparator());
            }
        } else if (sortResourceId == R.id.order_random) {
            // sort randomly
            long seed = System.nanoTime();
            // A fresh nanoTime seed means every reload reshuffles, so random order changes on each
            // refresh.
            Collections.shuffle(itemList, new Random(seed));
        } else if (sortResourceId == R.id.order_title) {
            // sort by title
            if (sortOrderDesc) {
                MediaUtils.sortSafely(itemList, new ReversedTitleComparator());
            } else {
                MediaUtils.sortSafely(itemList, new TitleComparator());
            }
        }

        int count = itemList.size();
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // The count is posted through runOnUiThread, which runs it at once on the main thread
            // and queues it otherwise; this is skipped when the activity is gone or finishing.
            activity.runOnUiThread(new CollectionsTitleRunnable(this, count, activity));
        }
        return itemList;
    }

    /**
     * Creates and binds collection cards; the layout and artwork type follow the current view mode
     * and showTitles.
     */
    public class CollectionsAdapter extends GridFragment<MovieCollection, DetailViewHolder>.GridAdapter {
        public final MovieCollectionsFragment outer = MovieCollectionsFragment.this;

        /**
         * Returns null when the fragment has no activity; otherwise inflates the layout for the
         * current mode and wires the holder's views and a click listener.
         */
        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Activity activity = MovieCollectionsFragment.this.getActivity();
            DetailViewHolder result = null;
            DetailViewHolder viewHolder = null;
            if (activity != null) {

                View view;
                if (DisplayMenu.ViewMode.POSTER == viewMode.getViewMode()) {
                    if (showTitles) {
                        LayoutInflater inflater = activity.getLayoutInflater();
                        view = inflater.inflate(R.layout.activity_movies_grid_movie_poster, parent, false);
                    } else {
                        LayoutInflater inflater = activity.getLayoutInflater();
                        view = inflater.inflate(R.layout.activity_movies_grid_movie_poster_no_title, parent, false);
                    }
                } else {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    view = inflater.inflate(R.layout.activity_movies_grid_movie_fanart, parent, false);
                }

                setItemLayoutParams(view);

                viewHolder = new DetailViewHolder(view);
                viewHolder.titleView = (TextView) view.findViewById(R.id.movie_title);
                viewHolder.runtimeView = (TextView) view.findViewById(R.id.movie_subtitle);
                viewHolder.iconView = (ImageView) view.findViewById(R.id.watch_indicator);
                viewHolder.posterView = (com.zendezo.fourhead.ui.ImageView) view.findViewById(R.id.movie_thumb);
                viewHolder.ratingView = (TextView) view.findViewById(R.id.movie_rating);
                viewHolder.statusView = (TextView) view.findViewById(R.id.movie_rating_label);
                viewHolder.networkView = (TextView) view.findViewById(R.id.movie_critic);
                viewHolder.genreView = (TextView) view.findViewById(R.id.movie_critic_label);
                viewHolder.yearView = (TextView) view.findViewById(R.id.movie_duration);
                viewHolder.progressView = (ProgressBar) view.findViewById(R.id.progressBar);
                viewHolder.posterView.setRecycleBitmapWhenDetached(false);
                result = viewHolder;

                boolean isPoster = DisplayMenu.ViewMode.POSTER == viewMode.getViewMode();
                if (isPoster && !showTitles) {
                    // Without titles, a PosterLoadListener is added to the poster's drawable
                    // callbacks, so the card can react when the image loads or clears.
                    viewHolder.posterView.callbacks.add(new PosterLoadListener(this, viewHolder));
                }
                // hide the rating info
                if (viewHolder.ratingView != null) {
                    // Only some layouts contain a rating view; when it exists, networkView and the
                    // genre views are hidden along with it, and its height is zeroed so it takes
                    // no space while INVISIBLE.
                    viewHolder.ratingView.setVisibility(View.INVISIBLE);
                    viewHolder.ratingView.setHeight(0);
                    viewHolder.networkView.setVisibility(View.GONE);
                    if (viewHolder.statusView != null) {
                        viewHolder.statusView.setVisibility(View.GONE);
                        viewHolder.genreView.setVisibility(View.GONE);
                    }
                }

                view.setOnClickListener(new CollectionClickListener(this, viewHolder));
            }
            return result;
        }

        /**
         * Clearing the drawable on recycle stops a reused card from showing the previous
         * collection's artwork.
         */
        @Override
        public void onViewRecycled(DetailViewHolder holder) {
            DetailViewHolder viewHolder = (DetailViewHolder) holder;
            viewHolder.posterView.setImageDrawable(null);
        }

        public CollectionsAdapter(CollectionsTitleRunnable marker) {
        }

        /**
         * The collection id serves as the key for each item.
         */
        @Override
        public long getItemKey(MovieCollection object) {
            MovieCollection collection = (MovieCollection) object;
            return collection.id;
        }

        /**
         * Fills a card with the title, movie count and watched progress, then loads artwork for
         * the current mode.
         */
        @Override
        public void bindItem(DetailViewHolder holder, MovieCollection object) {
            DetailViewHolder viewHolder = (DetailViewHolder) holder;
            MovieCollection collection = (MovieCollection) object;

            // initialize the item view's appearance
            viewHolder.titleView.setText(MediaUtils.getSortableTitle(collection.name));
            // The runtime slot shows the movie count as a quantity string, so 1 takes the singular
            // form and 5 the plural.
            if (viewHolder.runtimeView != null) {
                int collectionSize = collection.movieIds.size();
                Resources resources = MovieCollectionsFragment.this.getResources();
                String subtitle = resources.getQuantityString(
                        R.plurals.number_of_movies, collectionSize, collectionSize);
                viewHolder.runtimeView.setText(subtitle);
            }

            // show progress bar and watched indicator
            int watchedCount = 0;
            // The count runs under the collection's own monitor while reading movieIds.
            synchronized (collection) {
                for (Integer movieGroupId : collection.movieIds) {
                    Movie movie = LibraryCache.getMovieByGroupId(movieGroupId);
                    if (movie != null && movie.playCount > 0) {
                        watchedCount++;
                    }
                }
            }
            // Progress max is the collection size: 3 of 5 played shows 3/5 with the icon hidden, 5
            // of 5 shows a full bar and the watched icon, and none played hides both.
            if (watchedCount > 0) {
                viewHolder.progressView.setVisibility(View.VISIBLE);
                viewHolder.progressView.setMax(collection.movieIds.size());
                viewHolder.progressView.setProgress(watchedCount);
                if (watchedCount == collection.movieIds.size()) {
                    // show watched icon if all movies of the collection are watched
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iconView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.progressView.setVisibility(View.GONE);
            }

            // Artwork is cleared before the new load so the previous image does not linger on a
            // reused holder.
            viewHolder.posterView.setImageDrawable(null);
            if (DisplayMenu.ViewMode.POSTER == viewMode.getViewMode()) {
                MovieCollectionsFragment.this.getContext();
                if (!showTitles) {
                    viewHolder.titleView.setVisibility(View.GONE);
                }
                imageLoader.loadCollection(collection, viewHolder.posterView, ArtworkType.poster);
            } else {
                // Backdrop cards use fanart artwork and put the movie count in the year slot.
                imageLoader.loadCollection(collection, viewHolder.posterView, ArtworkType.fanart);
                // show number of movies for fanart fragments
                int collectionSize = collection.movieIds.size();
                Resources resources = MovieCollectionsFragment.this.getResources();
                String subtitle = resources.getQuantityString(
                        R.plurals.number_of_movies, collectionSize, collectionSize);
                viewHolder.yearView.setText(subtitle);
            }
        }
    }

    /**
     * Supplies fast-scroller section labels from the fragment's current items.
     */
    public class TitleSectionIndexer extends VerticalRecyclerViewFastScroller.SectionIndexer {
        @Override
        public String getSectionName(int position) {
            String sectionName = null;

            // A null list, a position past the list end, or any sort other than title gives a null
            // section name.
            if (items != null && position < items.size()) {
                MovieCollection item = items.get(position);
                int sortResourceId = MediaUtils.getPreferenceResourceId(
                        PrefKey.moviecoll_list_sort_id, R.id.order_title);
                if (sortResourceId == R.id.order_title) {
                    sectionName = titleLetter(item);
                }
            }
            return sectionName;
        }

        public String titleLetter(MovieCollection item) {
            // Article removal defaults to on when the preference is unset.
            boolean articleRemovalEnabled =
                    MediaUtils.getBooleanPrefOr(PrefKey.movie_sort_without_article, true);
            String title = MediaUtils.applySortArticle(item.name, articleRemovalEnabled);
            String result = null;
            // Null or empty titles give null; a leading non-letter such as the 1 in '12 Monkeys'
            // gives '#', and 'alien' gives 'A'; uppercasing uses the English locale, so results do
            // not depend on the device language.
            if (title != null && !title.isEmpty()) {
                char firstChar = title.charAt(0);
                if (!Character.isLetter(firstChar)) {
                    // add placeholder for all non-alphabetical characters
                    result = "#";
                } else {
                    String firstLetter = Character.toString(firstChar);
                    result = firstLetter.toUpperCase(Locale.ENGLISH);
                }
            }
            return result;
        }
    }

    /**
     * Whether poster cards show titles; loaded in onCreate and read by the sizing, the popup
     * option, the layout choice and binding.
     */
    public boolean showTitles;
}
