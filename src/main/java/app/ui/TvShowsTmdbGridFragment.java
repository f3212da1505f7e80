/*
 * Shows a grid of TV shows from a TMDB list, chosen by the request id in the fragment arguments
 * and drawn as posters or backdrops. fetchShows loads one page at currentPage and advances the
 * counter only on success. fetchItems stores the first page in shows, and LoadMoreListener with
 * LoadMoreTask append later pages to that same list. Display mode, title and rating flags and item
 * sizes are set once in onCreate, and the display toggle recreates the activity rather than
 * changing them in place. The nested adapter binds each result, using library data when the show
 * is already owned.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BackgroundTask;
import app.adapter.CachingRequest;
import app.adapter.DisplayMenu;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.error.SourceException;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.navdrawer.GridFragment;
import app.home.holder.EpisodeViewHolder;
import app.tmdb.task.ConfigRequest;

import androidx.appcompat.widget.PopupMenu;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.tmdb.response.GetTvShowListResponse;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class TvShowsTmdbGridFragment
extends GridFragment<GetTvShowListResponse.TvShowResult, EpisodeViewHolder>
implements PopupMenu.OnMenuItemClickListener {
    public static final int DEFAULT_VALUE;
    /**
     * Every show loaded so far, in page order. It is null until fetchItems gets a first successful
     * page, and LoadMoreTask appends to it.
     */
    public List<GetTvShowListResponse.TvShowResult> shows;
    /**
     * Ids removed from the first page, read from the "exclude" argument; may be null.
     */
    public ArrayList<Integer> excludedIds;
    /**
     * Picks which list ConfigRequest fetches; a value of 0 or less disables paging in
     * onCreateView.
     */
    public int requestId;
    /**
     * Current page load; LoadMoreListener starts a new one only when this is null or finished.
     */
    public BackgroundTask<Void, Void, Void> loadTask;
    public DisplayMenu displayMode;
    public boolean showRatings;
    public boolean showTitles;
    public AppImageFetcher imageLoader;
    public int screenId = R.id.tvshow_tmdb;
    /**
     * Next page to request, starting at 1. It advances only after a successful response, so after
     * page n is loaded it holds n+1.
     */
    public int currentPage = 1;
    /**
     * Page count from the latest response; stays 0 until a page arrives.
     */
    public int totalPages;

    static {
        DEFAULT_VALUE = 0;
    }

    public final List<GetTvShowListResponse.TvShowResult> fetchShows() {
        GetTvShowListResponse res;
        // The language falls back to "en" when no preference is stored.
        String language = MediaUtils.getStringPref(PrefKey.tmdb_preferred_language, "en");
        String timezone = null;
        try {
            // URL-encodes the zone id, e.g. "America/New_York" becomes "America%2FNew_York".
            timezone = URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // the request is sent without a timezone
        }
        try {
            res = (GetTvShowListResponse)new ConfigRequest<GetTvShowListResponse>(this.requestId, GetTvShowListResponse.class, CachingRequest.CachePolicy.CACHE_NETWORK).execute(this.currentPage, language, timezone);
            // Advanced only on success, so a failed request leaves currentPage unchanged and the
            // same page is requested next time.
            ++this.currentPage;
            this.totalPages = res.totalPages;
        }
        catch (SourceException e) {
            Log.e("HTMLAdapter", "Error", (Throwable)e);
            // An empty list here means failure; callers tell it apart from an empty page by
            // whether currentPage moved.
            return new ArrayList<>(0);
        }
        return res.results;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        this.requestId = this.getArguments().getInt("req_id");
        this.excludedIds = this.getArguments().getIntegerArrayList("exclude");
        // screenId stays R.id.tvshow_tmdb unless the arguments override it; it is passed to
        // DisplayMenu and checked in onCreateView.
        if (this.getArguments().containsKey("screen_id_res")) {
            this.screenId = this.getArguments().getInt("screen_id_res");
        }
        this.showTitles = MediaUtils.getBooleanPrefOr(PrefKey.tvshowtmdb_grid_poster_show_titles, false);
        this.showRatings = MediaUtils.getBooleanPrefOr(PrefKey.tvshowtmdb_grid_poster_show_ratings, false);
        // Offers poster and backdrop modes with backdrop as the default; the column count follows
        // from the chosen mode.
        this.displayMode = new DisplayMenu(this.screenId, new DisplayMenu.ViewMode[]{DisplayMenu.ViewMode.POSTER, DisplayMenu.ViewMode.BACKDROP}, DisplayMenu.ViewMode.BACKDROP);
        this.spanCount = this.displayMode.getColumns();
        Point size = new Point();
        Display defaultDisplay = this.getActivity().getWindowManager().getDefaultDisplay();
        defaultDisplay.getSize(size);
        TypedValue outValue = new TypedValue();
        this.getResources().getValue(R.dimen.grid_fanart_height_count, outValue, true);
        float ratio = outValue.getFloat();
        // Items share the screen width, minus one spacing per column
        this.itemWidth = (size.x - this.spanCount * this.getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing)) / this.spanCount;
        this.itemSpacing = this.getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing);
        if (DisplayMenu.ViewMode.BACKDROP == this.displayMode.getViewMode()) {
            // Backdrop height divides the screen height by the resource ratio, e.g. 1920 / 4.0 =
            // 480px, whatever the width.
            this.itemHeight = (int)((float)size.y / ratio);
        } else {
            double fRatio = 1.5;
            // Posters are 1.5 times as tall as wide, so a 348px item is 522px tall.
            this.itemHeight = (int)(this.itemWidth * fRatio);
            if (this.showTitles) {
                // Padding is added only when titles are shown under posters.
                this.itemPadding = this.getResources().getDimensionPixelSize(R.dimen.list_medium_icon_height);
            }
        }
        this.imageLoader = new AppImageFetcher();
        AppImageFetcher imageFetcher = this.imageLoader;
        // The fetcher requests images at the item size computed above, so these lines must come
        // after that calculation.
        imageFetcher.requestWidth = this.itemWidth;
        imageFetcher.requestHeight = this.itemHeight;
        this.observers.add(imageFetcher);
        TvShowAdapter adapter = new TvShowAdapter();
        // Holders of any earlier adapter are recycled before it is replaced.
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.recycleAllHolders();
        }
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only logs the problem; an unnamed screen id does not stop the view from being built.
        if (MediaUtils.isBlank(this.getResources().getResourceEntryName(this.screenId))) {
            Log.e("TvShowsTmdbGridFragment", "Invalid parameter [ScreenId] is not set");
        }
        SuperRecyclerView recyclerView = (SuperRecyclerView)view.findViewById(R.id.gridView);
        // Paging is set up only for a positive request id; otherwise the grid shows the first page
        // alone.
        if (this.requestId > 0) {
            LoadMoreListener fragmentReloadListener = new LoadMoreListener(this, recyclerView);
            int n = this.spanCount;
            recyclerView.setOnMoreListener(fragmentReloadListener);
            // More is requested when spanCount items remain past the last visible one, about one
            // row ahead.
            recyclerView.setNumberBeforeMoreIsCalled(n);
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.tmdb_hide_owned) {
            // The checked state is flipped by hand and saved, then the grid refreshes so
            // fetchItems applies or lifts the filter.
            item.setChecked(!item.isChecked());
            MediaUtils.setBooleanPref(PrefKey.tvshowtmdb_list_hide_owned, item.isChecked());
            this.refreshIfAdded();
        } else if (id == R.id.action_toggle_display) {
            Activity activity = this.getActivity();
            if (activity != null) {
                // Recreating the activity rebuilds this fragment, so onCreate recomputes mode,
                // columns, sizes and adapter.
                activity.recreate();
            }
        }
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Popup items go through the same handling as options-menu items.
        this.onOptionsItemSelected(item);
        return false;
    }

    @Override
    public long getTotalCount() {
        return System.currentTimeMillis();
    }

    @Override
    public List<GetTvShowListResponse.TvShowResult> fetchItems() {
        GetTvShowListResponse.TvShowResult show;
        // The first page is fetched only when no list is held yet; later pages come through
        // LoadMoreTask.
        if (this.shows == null) {
            int page = this.currentPage;
            List<GetTvShowListResponse.TvShowResult> results = this.fetchShows();
            // An unchanged page counter means fetchShows failed. The empty result is returned
            // without being stored, so shows stays null and the next call tries again.
            if (this.currentPage == page) {
                return results;
            }
            this.shows = results;
            if (this.excludedIds != null) {
                // Removes excluded ids from the first page in place; pages appended by
                // LoadMoreTask are merged without this step.
                Iterator<GetTvShowListResponse.TvShowResult> iterator = results.iterator();
                while (iterator.hasNext()) {
                    show = iterator.next();
                    if (!this.excludedIds.contains(show.id)) continue;
                    iterator.remove();
                }
            }
        }
        // Shows already in the library are left out when the filter is on
        if (MediaUtils.getBooleanPrefOr(PrefKey.tvshowtmdb_list_hide_owned, false)) {
            // Filters a copy so that shows keeps owned entries; turning the filter off shows them
            // again without a refetch.
            ArrayList<GetTvShowListResponse.TvShowResult> movies = new ArrayList<GetTvShowListResponse.TvShowResult>(this.shows);
            Iterator<GetTvShowListResponse.TvShowResult> iterator = movies.iterator();
            while (iterator.hasNext()) {
                show = iterator.next();
                if (LibraryCache.getTvShowByGroupId(show.id) == null) continue;
                iterator.remove();
            }
            return movies;
        }
        return this.shows;
    }

    @Override
    public void handleMenuItem(MenuItem item) {
        Activity activity = this.getActivity();
        // No popup is built without an activity to anchor it.
        if (activity == null) {
            return;
        }
        View overflowView = activity.findViewById(R.id.action_sort_filter);
        // The popup is anchored at the overflow handle of the sort/filter action view.
        PopupMenu popup = new PopupMenu(activity, MediaUtils.positionOverflowHandle(overflowView));
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.tmdb_list_filters);
        Menu menu = popup.getMenu();
        SubMenu submenu = this.displayMode.buildSubMenu(menu);
        int res = R.string.display_posters_only;
        boolean isVisible = true;
        PrefKey key = PrefKey.tvshowtmdb_grid_poster_show_titles;
        boolean visibility = this.showTitles;
        DisplayMenu.ViewMode mode = this.displayMode.getViewMode();
        DisplayMenu.ViewMode viewMode = DisplayMenu.ViewMode.POSTER;
        // Titles option, keyed by the show-titles preference; its fifth argument is whether poster
        // mode is active.
        this.displayMode.addOptionItem(submenu, res, key, visibility, mode == viewMode, true);
        res = R.string.display_ratings;
        key = PrefKey.tvshowtmdb_grid_poster_show_ratings;
        visibility = this.showRatings;
        if (this.displayMode.getViewMode() != viewMode) {
            isVisible = false;
        }
        // Ratings option; its fifth argument is false outside poster mode, the same mode test as
        // the titles option.
        this.displayMode.addOptionItem(submenu, res, key, visibility, isVisible, false);
        boolean isHideOwned = MediaUtils.getBooleanPrefOr(PrefKey.tvshowtmdb_list_hide_owned, false);
        // Only the hide-owned filter applies to this list, so the menu's other two filters are
        // hidden.
        menu.findItem(R.id.tmdb_hide_wanted).setVisible(false);
        menu.findItem(R.id.tmdb_hide_watched).setVisible(false);
        menu.findItem(R.id.tmdb_hide_owned).setChecked(isHideOwned);
        popup.show();
    }

    public class TvShowAdapter
    extends GridFragment<GetTvShowListResponse.TvShowResult, EpisodeViewHolder>.GridAdapter {
        public final TvShowsTmdbGridFragment fragment = TvShowsTmdbGridFragment.this;
        /**
         * Binds one result, using the library's show when LibraryCache finds its id and the TMDB
         * result otherwise. Each branch sets the title, icons, rating views and artwork for poster
         * or backdrop mode.
         */
        @Override
        public void bindItem(EpisodeViewHolder viewHolder, GetTvShowListResponse.TvShowResult object) {
            EpisodeViewHolder holder = (EpisodeViewHolder)viewHolder;
            GetTvShowListResponse.TvShowResult tvShowResult = (GetTvShowListResponse.TvShowResult)object;
            // Clearing the old image first keeps a reused holder from showing the previous show
            // while new artwork loads.
            holder.posterView.setImageDrawable(null);
            TvShow show = LibraryCache.getTvShowByGroupId(tvShowResult.id);
            // Shows found in the library use the library's data and artwork
            if (show != null) {
                // 8 and 0 are View.GONE and View.VISIBLE, so owned items show only the owned icon.
                holder.watchedIcon.setVisibility(8);
                holder.ownedIcon.setVisibility(0);
                holder.wantedIcon.setVisibility(8);
                holder.titleView.setText((CharSequence)MediaUtils.getSortableTitle(show.title));
                if (DisplayMenu.ViewMode.POSTER == TvShowsTmdbGridFragment.this.displayMode.getViewMode()) {
                    if (TvShowsTmdbGridFragment.this.showRatings) {
                        MediaUtils.bindShowRatings(show, null, holder.overviewView, null, null, true);
                    } else {
                        // Rating views may be absent from the inflated layout, hence the null
                        // checks.
                        if (holder.overviewView != null) {
                            holder.overviewView.setVisibility(8);
                        }
                        if (holder.episodeView != null) {
                            holder.episodeView.setVisibility(8);
                        }
                    }
                    if (!TvShowsTmdbGridFragment.this.showTitles) {
                        holder.titleView.setVisibility(8);
                    }
                    TvShowsTmdbGridFragment.this.imageLoader.loadTvShow(show, ArtworkType.poster, holder.posterView);
                } else {
                    // Backdrop mode binds ratings whatever showRatings is, and passes the episode
                    // view too.
                    MediaUtils.bindShowRatings(show, holder.episodeView, holder.overviewView, null, null, false);
                    if (tvShowResult.firstAirDate != null) {
                        holder.airDateView.setText((CharSequence)("" + tvShowResult.firstAirDate.get(1)));
                    } else {
                        holder.airDateView.setText((CharSequence)"");
                    }
                    TvShowsTmdbGridFragment.this.imageLoader.loadTvShow(show, ArtworkType.fanart, holder.posterView);
                }
            } else {
                // Not in the library: the title comes from the TMDB result and all three status
                // icons are hidden.
                holder.titleView.setText((CharSequence)tvShowResult.name);
                holder.ownedIcon.setVisibility(8);
                holder.watchedIcon.setVisibility(8);
                holder.wantedIcon.setVisibility(8);
                if (DisplayMenu.ViewMode.POSTER == TvShowsTmdbGridFragment.this.displayMode.getViewMode()) {
                    if (!TvShowsTmdbGridFragment.this.showTitles) {
                        holder.titleView.setVisibility(8);
                    }
                    if (TvShowsTmdbGridFragment.this.showRatings) {
                        MediaUtils.bindTmdbRating(tvShowResult.voteAverage, holder.episodeView, holder.overviewView, null, null, true);
                    } else {
                        if (holder.overviewView != null) {
                            holder.overviewView.setVisibility(8);
                        }
                        if (holder.episodeView != null) {
                            holder.episodeView.setVisibility(8);
                        }
                    }
                    // Artwork is looked up by TMDB id and the result's poster path, since no
                    // library show exists.
                    TvShowsTmdbGridFragment.this.imageLoader.loadTvShowById(tvShowResult.id, ArtworkType.poster, tvShowResult.posterPath, holder.posterView);
                } else {
                    MediaUtils.bindTmdbRating(tvShowResult.voteAverage, holder.episodeView, holder.overviewView, null, null, false);
                    if (tvShowResult.firstAirDate != null) {
                        holder.airDateView.setText((CharSequence)("" + tvShowResult.firstAirDate.get(1)));
                    } else {
                        holder.airDateView.setText((CharSequence)"");
                    }
                    // Backdrop mode uses the result's backdrop path instead.
                    TvShowsTmdbGridFragment.this.imageLoader.loadTvShowById(tvShowResult.id, ArtworkType.fanart, tvShowResult.backdropPath, holder.posterView);
                }
            }
        }

        @Override
        public long getItemKey(GetTvShowListResponse.TvShowResult object) {
            // The TMDB id serves as the item key, widened to long.
            return ((GetTvShowListResponse.TvShowResult)object).id;
        }

        @Override
        public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout;
            EpisodeViewHolder holder;
            holder = null;
            Activity activity = TvShowsTmdbGridFragment.this.getActivity();
            // Returns null when the fragment has no activity to inflate with.
            if (activity == null) return holder;
            // Poster mode picks a layout with or without a title; backdrop mode has a single
            // layout.
            if (DisplayMenu.ViewMode.POSTER == TvShowsTmdbGridFragment.this.displayMode.getViewMode()) {
                if (TvShowsTmdbGridFragment.this.showTitles) {
                    layout = activity.getLayoutInflater().inflate(R.layout.activity_tvshows_grid_tvshow_poster, parent, false);
                } else {
                    layout = activity.getLayoutInflater().inflate(R.layout.activity_tvshows_grid_tvshow_poster_no_title, parent, false);
                }
            } else {
                layout = activity.getLayoutInflater().inflate(R.layout.activity_tvshows_grid_tvshow_fanart, parent, false);
            }
            TvShowsTmdbGridFragment.this.setItemLayoutParams(layout);
            holder = new EpisodeViewHolder(layout);
            holder.titleView = (TextView)layout.findViewById(R.id.tvshow_title);
            holder.watchedIcon = (ImageView)layout.findViewById(R.id.watch_indicator);
            holder.ownedIcon = (ImageView)layout.findViewById(R.id.own_indicator);
            holder.wantedIcon = (ImageView)layout.findViewById(R.id.wanted_indicator);
            holder.posterView = (com.zendezo.fourhead.ui.ImageView)layout.findViewById(R.id.tvshow_thumb);
            holder.overviewView = (TextView)layout.findViewById(R.id.tvshow_rating);
            holder.episodeView = (TextView)layout.findViewById(R.id.tvshow_rating_label);
            holder.airDateView = (TextView)layout.findViewById(R.id.tvshow_episode_number);
            // Layouts may lack this view; when it is present it starts hidden.
            if (holder.airDateView != null) {
                holder.airDateView.setVisibility(8);
            }
            holder.posterView.setRecycleBitmapWhenDetached(false);
            // The image listener is attached only for posters without titles, matching the
            // no-title layout.
            if (DisplayMenu.ViewMode.POSTER == TvShowsTmdbGridFragment.this.displayMode.getViewMode() && !TvShowsTmdbGridFragment.this.showTitles) {
                holder.posterView.callbacks.add(new ImageVisibilityListener(this, holder));
            }
            layout.setOnClickListener(new TvShowClickListener(this, holder, layout));
            return holder;
        }

        /**
         * Clears the poster when a cell is recycled so that it no longer holds its old image.
         */
        @Override
        public void onViewRecycled(EpisodeViewHolder holder) {
            ((EpisodeViewHolder)holder).posterView.setImageDrawable(null);
        }
    }
}
