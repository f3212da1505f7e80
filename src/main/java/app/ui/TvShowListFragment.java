/*
 * Shows the TV show library as a grid of poster or backdrop tiles, with a popup of sort, filter
 * and display options. onCreate reads the display preferences once, sizes the tiles from the
 * screen and builds a new adapter. fetchItems copies the cached show list, drops fully watched
 * shows if asked, and orders the rest by the saved sort preference. The adapter inflates a layout
 * for the view mode and binds titles, artwork, ratings and watched state. Menu choices write
 * preferences and then either reload the list or recreate the activity, so display preferences
 * only take effect after onCreate runs again.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.DisplayMenu;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.download.DownloadController;
import app.home.holder.EpisodeViewHolder;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.navdrawer.GridFragment;
import app.sort.tvshow.TvShowAddedDateComparator;
import app.sort.tvshow.TvShowAddedDateDescComparator;
import app.sort.tvshow.TvShowDateComparator;
import app.sort.tvshow.TvShowDateDescComparator;
import app.sort.tvshow.TvShowTitleComparator;
import app.sort.tvshow.TvShowTitleDescComparator;

import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.ui.VerticalRecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class TvShowListFragment extends GridFragment<TvShow, EpisodeViewHolder> implements PopupMenu.OnMenuItemClickListener {

    /**
     * Holds the view mode and column count. It is set only in onCreate and read by the adapter and
     * the menu code.
     */
    public DisplayMenu displayMode;
    public AppImageFetcher imageLoader;
    /**
     * Both flags are assigned only in onCreate, so a changed preference is picked up only when the
     * fragment is created again.
     */
    public boolean showTitles;
    public boolean showRatings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        showTitles = MediaUtils.getBooleanPrefOr(PrefKey.tvshow_grid_poster_show_titles, false);
        showRatings = MediaUtils.getBooleanPrefOr(PrefKey.tvshow_grid_poster_show_ratings, false);
        displayMode =
                new DisplayMenu(getContentType(),
                        new DisplayMenu.ViewMode[]{DisplayMenu.ViewMode.POSTER, DisplayMenu.ViewMode.BACKDROP},
                        DisplayMenu.ViewMode.POSTER);

        // The column count has to be known before the tile width is worked out below.
        spanCount = displayMode.getColumns();

        // Tile sizes come from the full display size, not from the fragment's own view.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        TypedValue val = new TypedValue();
        // Backdrop height is size.y / count: for example, count 3.5 on a 1920 pixel tall display
        // gives 548 pixels after truncation.
        getResources().getValue(com.zendezo.fourhead.R.dimen.grid_fanart_height_count,val, true);
        final float count = val.getFloat();

        // Spacing occurs spanCount + 1 times, once per gap plus both edges: width 1080, spacing 8
        // and 3 columns give (1080 - 32) / 3 = 349 with integer division.
        itemWidth = (size.x - getResources().getDimensionPixelSize(com.zendezo.fourhead.R.dimen.poster_thumb_spacing) * (spanCount + 1)) / spanCount;
        itemSpacing = getResources().getDimensionPixelSize(com.zendezo.fourhead.R.dimen.poster_thumb_spacing);

        if (DisplayMenu.ViewMode.BACKDROP == displayMode.getViewMode()) {
            itemHeight = (int) (size.y / count);
        } else {
            // Poster tiles are 1.5 times as tall as they are wide, so a width of 349 gives a
            // height of 523 after truncation.
            itemHeight = (int) (itemWidth * 1.5);
            if (showTitles) {
                // When titles are shown, tiles get extra item padding of one medium icon height.
                itemPadding = getResources().getDimensionPixelSize(com.zendezo.fourhead.R.dimen.list_medium_icon_height);
            }
        }
        imageLoader = new AppImageFetcher();
        addObserver(imageLoader);
        TvShowAdapter adapter = new TvShowAdapter();
        // Any earlier adapter on this fragment has its holders recycled before the new one
        // replaces it.
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.recycleAllHolders();
        }
        this.adapter = adapter;
    }

    /**
     * Adds the display submenu with two preference items. Both are given whether poster mode is
     * active, because titles and ratings only change poster tiles in the adapter.
     */
    public void addDisplayMenuItems(final Menu popup) {
        SubMenu menu = displayMode.buildSubMenu(popup);
        displayMode.addOptionItem(menu,
                com.zendezo.fourhead.R.string.display_posters_only,
                PrefKey.tvshow_grid_poster_show_titles,
                showTitles,
                displayMode.getViewMode() == DisplayMenu.ViewMode.POSTER,
                true
        );
        displayMode.addOptionItem(menu,
                com.zendezo.fourhead.R.string.display_ratings,
                PrefKey.tvshow_grid_poster_show_ratings,
                showRatings,
                displayMode.getViewMode() == DisplayMenu.ViewMode.POSTER,
                false
        );
    }

    /**
     * Passed to DisplayMenu in onCreate to identify this content type.
     */
    public int getContentType() {
        return com.zendezo.fourhead.R.id.tvshow;
    }

    @Override
    public long getTotalCount() {
        return LibraryUpdater2.tvUpdateTime;
    }

    @Override
    public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        // Pull-down sync is on by default. When the preference is off, no listener is returned; a
        // pull otherwise starts a FAST sync through LibraryUpdater2.
        if (MediaUtils.getBooleanPrefOr(PrefKey.library_sync_pull_down_video, true))
            return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LibraryUpdater2.startSyncTask(LibraryUpdater2.SyncMode.FAST, 2);
            }
        };
        return null;
    }

    /**
     * Creates and binds the grid tiles. The layout and the child views used depend on displayMode
     * and on the two flags fixed in onCreate.
     */
    public class TvShowAdapter extends GridAdapter {
        public final TvShowListFragment owner = TvShowListFragment.this;
        @Override
        public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Returns null while the fragment is detached, because inflation needs the activity's
            // layout inflater.
            final Activity a = TvShowListFragment.this.getActivity();
            if (a != null) {
                final View v;
                if (DisplayMenu.ViewMode.POSTER == displayMode.getViewMode()) {
                    if (showTitles) {
                        v = a.getLayoutInflater().inflate(com.zendezo.fourhead.R.layout.activity_tvshows_grid_tvshow_poster, parent, false);
                    } else {
                        v = a.getLayoutInflater().inflate(com.zendezo.fourhead.R.layout.activity_tvshows_grid_tvshow_poster_no_title, parent, false);
                    }
                } else {
                    v = a.getLayoutInflater().inflate(com.zendezo.fourhead.R.layout.activity_tvshows_grid_tvshow_fanart, parent, false);
                }
                setItemLayoutParams(v);
                final EpisodeViewHolder holder = new EpisodeViewHolder(v);
                // Views that the chosen layout lacks come back null. overviewView, episodeView and
                // airDateView are null-checked, but titleView, posterView, watchedIcon and
                // progressBar are used without checks, so all three layouts must contain those
                // four.
                holder.titleView = (TextView) v.findViewById(com.zendezo.fourhead.R.id.tvshow_title);
                holder.watchedIcon = (ImageView) v.findViewById(com.zendezo.fourhead.R.id.watch_indicator);
                holder.posterView = (com.zendezo.fourhead.ui.ImageView) v.findViewById(com.zendezo.fourhead.R.id.tvshow_thumb);
                holder.overviewView = (TextView) v.findViewById(com.zendezo.fourhead.R.id.tvshow_rating);
                holder.episodeView = (TextView) v.findViewById(com.zendezo.fourhead.R.id.tvshow_rating_label);
                holder.airDateView = (TextView) v.findViewById(com.zendezo.fourhead.R.id.tvshow_episode_number);
                holder.progressBar = (ProgressBar) v.findViewById(com.zendezo.fourhead.R.id.progressBar);
                holder.posterView.setRecycleBitmapWhenDetached(false);
                if (DisplayMenu.ViewMode.POSTER == displayMode.getViewMode()) {
                    if (!showTitles) {
                        // Posters without a title row get a ThumbnailImageListener added to their
                        // image callbacks.
                        holder.posterView.callbacks.add(new ThumbnailImageListener(this, holder));
                    }
                    // Rating views are hidden only in poster mode with ratings off; backdrop tiles
                    // keep them because bindItem always fills them there.
                    if (!showRatings) {
                        if (holder.overviewView != null) {
                            holder.overviewView.setVisibility(View.GONE);
                        }
                        if (holder.episodeView != null) {
                            holder.episodeView.setVisibility(View.GONE);
                        }
                    }
                }
                v.setOnClickListener(new TvShowClickListener2(this, holder, v));
                return holder;
            }
            return null;
        }

        @Override
        public long getItemKey(TvShow item) {
            // The show's library id is the item key.
            return ((TvShow)item).xbmcId;
        }

        @Override
        public void onViewRecycled(EpisodeViewHolder holder) {
            // Clears the poster so a recycled tile shows no old artwork before its next bind.
            final EpisodeViewHolder h = (EpisodeViewHolder) holder;
            h.posterView.setImageDrawable(null);
        }

        @Override
        public void bindItem(EpisodeViewHolder holder, final TvShow item) {
            final EpisodeViewHolder vholder = (EpisodeViewHolder) holder;
            final TvShow mi = (TvShow) item;
            // Only under title sort is the displayed title passed through getSortableTitle; every
            // other sort order shows the raw title.
            if (com.zendezo.fourhead.R.id.order_title == MediaUtils.getPreferenceResourceId(PrefKey.tvshow_list_sort_id, com.zendezo.fourhead.R.id.order_title)) {
                vholder.titleView.setText(MediaUtils.getSortableTitle(mi.title));
            } else {
                vholder.titleView.setText(mi.title);
            }
            // Cleared here as well, because a holder can be bound again without being recycled
            // first.
            vholder.posterView.setImageDrawable(null);

            if (vholder.airDateView != null) {
                // With 4 of 10 watched, the watched string is filled with both counts; with 0
                // watched, the unwatched string gets only the total.
                if (mi.watchedEpisodeCount > 0) {
                    vholder.airDateView.setText(MediaUtils.getFormattedString(com.zendezo.fourhead.R.string.number_of_episodes_watched, mi.watchedEpisodeCount, mi.episodeCount));
                } else {
                    vholder.airDateView.setText(MediaUtils.getFormattedString(com.zendezo.fourhead.R.string.number_of_episodes_unwatched, mi.episodeCount));
                }
            }

            if (DisplayMenu.ViewMode.POSTER == displayMode.getViewMode()) {
                imageLoader.loadTvShow(mi, ArtworkType.poster, vholder.posterView);
                if (showRatings) {
                    // Poster mode fills only the rating view, while backdrop mode below also fills
                    // the label view.
                    MediaUtils.bindShowRatings(mi, null, vholder.overviewView, null, null, true);
                }
                if (!showTitles) {
                    vholder.titleView.setVisibility(View.GONE);
                }
            } else {
                imageLoader.loadTvShow(mi, ArtworkType.fanart, vholder.posterView);
                MediaUtils.bindShowRatings(mi, vholder.episodeView, vholder.overviewView, null, null, false);
            }

            // Watched and downloaded gives the combined icon, watched alone the watched icon,
            // downloaded alone the downloaded icon, and otherwise the icon is hidden. A show with
            // 0 of 0 episodes matches the equality and counts as watched.
            final Boolean downloaded = DownloadController.isShowDownloaded(mi);
            if (mi.episodeCount == mi.watchedEpisodeCount) {
                if (downloaded) {
                    vholder.watchedIcon.setImageResource(com.zendezo.fourhead.R.drawable.ic_downloaded_watched_ind);
                } else {
                    vholder.watchedIcon.setImageResource(com.zendezo.fourhead.R.drawable.ic_watched_ind);
                }
                vholder.watchedIcon.setVisibility(View.VISIBLE);
            } else if (downloaded) {
                vholder.watchedIcon.setImageResource(com.zendezo.fourhead.R.drawable.ic_downloaded_ind);
                vholder.watchedIcon.setVisibility(View.VISIBLE);
            } else {
                vholder.watchedIcon.setVisibility(View.GONE);
            }

            // The bar works in episodes: 4 of 10 watched sets max 10 and progress 4, and with
            // nothing watched the bar is hidden.
            if(mi.watchedEpisodeCount > 0) {
                vholder.progressBar.setMax(mi.episodeCount);
                vholder.progressBar.setProgress(mi.watchedEpisodeCount);
                vholder.progressBar.setVisibility(View.VISIBLE);
            } else {
                vholder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives the fast scroller's label for a position, following the saved sort preference.
     */
    public class TvShowSectionNamer extends VerticalRecyclerViewFastScroller.SectionIndexer {

        @Override
        public String getSectionName(int position) {
            String title = null;
            // A null list, or a position past its end, yields no label.
            if (items != null && position < items.size()) {
                TvShow info = (TvShow) items.get(position);
                final int id = MediaUtils.getPreferenceResourceId(PrefKey.tvshow_list_sort_id, com.zendezo.fourhead.R.id.order_title);

                // Title sort labels by first letter. The two date sorts label by the age of the
                // matching date, or "-" when that date is missing. Random sort matches no branch
                // and returns null.
                if(id == com.zendezo.fourhead.R.id.order_title) {
                    title = getTitleSection(info);
                } else if(id == com.zendezo.fourhead.R.id.order_latest) {
                    if(info.lastEpisodeAdded != null) {
                        long relativeAge = System.currentTimeMillis() - info.lastEpisodeAdded.getTime();
                        return formatRelativeAge(relativeAge);
                    }

                    return "-";
                } else if(id == com.zendezo.fourhead.R.id.order_lastplayed) {
                    if(info.lastPlayed != null) {
                        long relativeAge = System.currentTimeMillis() - info.lastPlayed.getTime();
                        return formatRelativeAge(relativeAge);
                    }

                    return "-";
                }
            }
            return title;
        }

        public String getTitleSection(TvShow info) {
            String title;
            // Article handling follows the movie_sort_without_article preference, which defaults
            // to true.
            final boolean ignoreArticles = MediaUtils.getBooleanPrefOr(PrefKey.movie_sort_without_article, true);
            title = MediaUtils.applySortArticle(info.title, ignoreArticles);
            // A null title, or one left empty after article handling, gets no section.
            if (title == null) {
                return null;
            } else if (title.isEmpty()) {
                return null;
            }
            char firstLetter =  title.charAt(0);
            // Non-letters share one "#" section, so a title starting with "2" gives "#", while one
            // starting with "l" gives "L".
            if (!Character.isLetter(firstLetter)) {
                return "#";
            } else {
                return Character.toString(firstLetter).toUpperCase(Locale.US);
            }
        }
    }

    @Override
    public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer() {
        // A new namer is built on each call; it reads items and the sort preference only when
        // asked, so it follows later reloads.
        return new TvShowSectionNamer();
    }

    @Override
    public List<TvShow> fetchItems() {
        // Until the library cache is ready, null is returned instead of a list.
        if(!LibraryCache.isReady()) {
            return null;
        }

        ArrayList<TvShow> tvShows;
        // The cache list is copied while holding its lock, so the filtering and in-place sorting
        // below never change the cached list itself.
        synchronized(LibraryCache.getTvShows()) {
            tvShows = new ArrayList<TvShow>(LibraryCache.getTvShows());
        }

        final boolean hideWatched = MediaUtils.getBooleanPref(PrefKey.tvshow_list_hide_watched);

        final int sortOrder = MediaUtils.getPreferenceResourceId(PrefKey.tvshow_list_sort_id, com.zendezo.fourhead.R.id.order_title);
        final boolean sortDesc = MediaUtils.getBooleanPref(PrefKey.tvshow_list_sort_order_desc);

        //Filter watched
        final ArrayList<TvShow> filteredList = new ArrayList<>();
        final ArrayList<TvShow> listToFilter;
        // Only shows whose watched count differs from their episode count are kept, so a show with
        // 0 of 0 episodes is dropped too.
        if(hideWatched) {
            for(TvShow show : tvShows) {
                if(show.episodeCount != show.watchedEpisodeCount) {
                    filteredList.add(show);
                }
            }
            listToFilter = filteredList;
        } else {
            listToFilter = tvShows;
        }

        // sortDesc chooses between each pair of comparators. A sort id matching no branch leaves
        // the copied cache order as it is.
        if(sortOrder == com.zendezo.fourhead.R.id.order_lastplayed) {
            if (sortDesc) {
                MediaUtils.sortSafely(listToFilter, new TvShowDateComparator());
            } else {
                MediaUtils.sortSafely(listToFilter, new TvShowDateDescComparator());
            }

        } else if(sortOrder == com.zendezo.fourhead.R.id.order_latest) {
            if (sortDesc) {
                MediaUtils.sortSafely(listToFilter, new TvShowAddedDateComparator());
            } else {
                MediaUtils.sortSafely(listToFilter, new TvShowAddedDateDescComparator());
            }

        } else if(sortOrder == com.zendezo.fourhead.R.id.order_random) {
            // The seed comes from nanoTime, so each reload gives a new order.
            long seed = System.nanoTime();
            Collections.shuffle(listToFilter, new Random(seed));
        } else if(sortOrder == com.zendezo.fourhead.R.id.order_title) {
            if(sortDesc) {
                MediaUtils.sortSafely(listToFilter, new TvShowTitleDescComparator());
            } else {
                MediaUtils.sortSafely(listToFilter, new TvShowTitleComparator());
            }
        }

        listToFilter.size();
        return listToFilter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Picking the active sort item flips its direction; picking another stores it with desc
        // false. For example, title ascending then a tap on title gives title descending, and a
        // tap on latest then gives latest with desc false.
        switch (item.getItemId()) {
            case com.zendezo.fourhead.R.id.order_lastplayed:
            case com.zendezo.fourhead.R.id.order_latest:
            case com.zendezo.fourhead.R.id.order_random:
            case com.zendezo.fourhead.R.id.order_title:
                if(MediaUtils.getPreferenceResourceId(PrefKey.tvshow_list_sort_id, com.zendezo.fourhead.R.id.order_title) == item.getItemId()) {
                    MediaUtils.setBooleanPref(PrefKey.tvshow_list_sort_order_desc, !MediaUtils.getBooleanPref(PrefKey.tvshow_list_sort_order_desc));
                }
                else {
                    MediaUtils.setResourceNamePref(PrefKey.tvshow_list_sort_id, item.getItemId());
                    MediaUtils.setBooleanPref(PrefKey.tvshow_list_sort_order_desc, false);
                }
                item.setChecked(true);
                // Each sort or filter change reloads the list so fetchItems reads the preferences
                // again.
                forceReload();
                break;
            case com.zendezo.fourhead.R.id.hide_watched:
                // The checked state is flipped first, and then the new state is saved as the
                // hide-watched preference.
                item.setChecked(!item.isChecked());
                MediaUtils.setBooleanPref(PrefKey.tvshow_list_hide_watched, item.isChecked());

                forceReload();
                break;
            case com.zendezo.fourhead.R.id.action_toggle_display:
                Activity a = getActivity();
                if(a != null) {
                    // Recreating the activity is what applies display changes, since displayMode,
                    // showTitles and showRatings are only read in onCreate.
                    a.recreate();
                }
                break;
        }
        // Returns false whether or not the item was handled.
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Popup clicks are routed through the same handler as options menu clicks.
        onOptionsItemSelected(item);
        return false;
    }

    @Override
    public void handleMenuItem(MenuItem item) {
        Activity a = getActivity();
        if(a != null) {
            // The popup is anchored at the sort and filter action view, passed through
            // positionOverflowHandle.
            View targetView = a.findViewById(com.zendezo.fourhead.R.id.action_sort_filter);
            final PopupMenu popup = new PopupMenu(a, MediaUtils.positionOverflowHandle(targetView));
            popup.setOnMenuItemClickListener(this);
            popup.inflate(com.zendezo.fourhead.R.menu.tvshow_list_filters);

            addDisplayMenuItems(popup.getMenu());

            final int orderType = MediaUtils.getPreferenceResourceId(PrefKey.tvshow_list_sort_id, com.zendezo.fourhead.R.id.order_title);
            // If the saved sort id is not in this menu, the title item is checked instead.
            if(popup.getMenu().findItem(orderType) != null) {
                popup.getMenu().findItem(orderType).setChecked(true);
            } else {
                popup.getMenu().findItem(com.zendezo.fourhead.R.id.order_title).setChecked(true);
            }

            final boolean hideWatched = MediaUtils.getBooleanPref(PrefKey.tvshow_list_hide_watched);
            popup.getMenu().findItem(com.zendezo.fourhead.R.id.hide_watched).setChecked(hideWatched);

            popup.show();
        }
    }

    @Override
    public boolean hasMorePages() {
        // Always reports that more pages exist.
        return true;
    }
}
