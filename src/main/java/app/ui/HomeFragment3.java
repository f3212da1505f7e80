/*
 * Builds the TV home screen from the library cache and shows it as a single-column list of rows.
 * fetchItems splits the cached shows and episodes into several lists, sorts them, stores them in
 * the fragment's fields and returns SectionItem entries whose view type codes pick the rows to
 * show. SectionAdapter turns each code into a view holder, sizes the row and gives it a horizontal
 * adapter backed by one of two image fetchers. bindItem later hands each row the matching stored
 * list, so a row always shows what the last fetchItems call stored.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowSeason;
import com.zendezo.fourhead.ui.HorizontalListView;

import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.home.tvshow.poster.TvShowFanartAdapter;
import app.home.tvshow.poster.TvShowPosterAdapter;
import app.home.tvshow.poster.TvShowProgressAdapter;
import app.home.tvshow.poster.TvShowRuntimeAdapter;
import app.image.AppImageFetcher;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.navdrawer.GridFragment;
import app.sort.tvshow.EpisodeDateDescComparator;
import app.sort.tvshow.EpisodeSecondDateDescComparator;
import app.sort.tvshow.TvShowAddedDateDescComparator;
import app.sort.tvshow.TvShowDateDescComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Home screen for TV shows: a vertical list of sections, most of them
 * holding a horizontal list of shows or episodes.
 */
public class HomeFragment3 extends GridFragment<HomeFragment3.SectionItem,
    HomeFragment3.HomeViewHolder> {
    /**
     * Basic model object for all list view section items.
     */
    static public class SectionItem {
        /**
         * Row code shared with the adapter: 1 is the quick links row, 10 to 15 are the titled list
         * rows, 20 is a spacer and 21 the navigation bar margin; getItemViewType returns it
         * unchanged.
         */
        public int viewType;
        /**
         * Stable id returned by getItemKey; it must differ between items of one dataset, which is
         * why spacer rows, all of type 20, get keys such as 2013 instead of their view type.
         */
        public long key;

        /**
         * Keys the item by its view type, which stays unique only because fetchItems adds each
         * non-spacer code at most once.
         */
        public SectionItem(int viewType){
            this.viewType = viewType;
            this.key = viewType;
        }

        /**
         * Used for spacer rows, where fetchItems passes 2000 plus the code of the section above,
         * e.g. 2010 for the spacer after the in-progress episodes row.
         */
        public SectionItem(int viewType, long key){
            this.viewType = viewType;
            this.key = key;
        }
    }

    /**
     * Basic view holder object for all section items.
     */
    static public class HomeViewHolder extends RecyclerView.ViewHolder {
        /**
         * These three views are looked up only for list rows in the default inflation branch; for
         * quick links, spacer and navigation bar rows they stay null, which onViewRecycled checks
         * before touching itemList.
         */
        public TextView labelView;
        public View actionButton;
        public HorizontalListView itemList;

        public HomeViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Image fetcher for the episode and in-progress show lists.
     */
    public AppImageFetcher episodeCache;

    /**
     * Image fetcher for the poster lists.
     */
    public AppImageFetcher shelfCache;

    /**
     * The poster size of the unwatched shows row, also used by its image
     * fetcher.
     */
    public int shelfPadding;

    /**
     * The TV shows that still have unwatched episodes, used as the source of
     * the recently added row.
     */
    public ArrayList<TvShow> inProgressShows;

    /**
     * The partly watched TV shows, used as the source of the in-progress
     * shows row.
     */
    public ArrayList<TvShow> allShows;

    /**
     * The unwatched TV shows list, used as the source of the unwatched TV
     * shows row.
     */
    public ArrayList<TvShow> unwatchedShows;

    /**
     * The episodes that have a resume position.
     */
    public ArrayList<TvShowEpisode> inProgressEpisodes;

    /**
     * The episodes that have not been played.
     */
    public ArrayList<TvShowEpisode> recentEpisodes;

    /**
     * The played episodes, used as the source of the last watched
     * episode row.
     */
    public ArrayList<TvShowEpisode> lastWatchedEpisodes;

    /**
     * The height of the navigation bar.
     */
    public int navBarHeight;

    /**
     * Turns the grid into a one-column list with no spacing, creates the two image fetchers, reads
     * the navigation bar height and installs a new SectionAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        spanCount = 1;
        itemSpacing = 0;

        // The episode fetcher's padding takes the larger of the progress and fanart poster widths
        // because rows 10, 11, 12, 13 and 15 all share this fetcher; e.g. widths of 200 and 320 px
        // give 320.
        int width = TvShowProgressAdapter.getFanartWidth(getContext());
        int padding = Math.max(TvShowProgressAdapter.getPosterWidth(getContext()),
            TvShowFanartAdapter.getPosterWidth(getContext()));
        episodeCache = new AppImageFetcher(width, padding);
        observers.add(episodeCache);

        width = TvShowPosterAdapter.getScreenPosterWidth(getContext());
        // Kept in a field because the unwatched row's height in onCreateViewHolder is computed
        // from this same width.
        shelfPadding = TvShowPosterAdapter.getPosterWidth(getContext());
        shelfCache = new AppImageFetcher(width, shelfPadding);
        observers.add(shelfCache);

        // Read once here; a positive value makes fetchItems append a margin row of this height at
        // the end of the list.
        navBarHeight = MainActivity2.getNavigationBarHeight(
            getActivity());
        GridAdapter tmpAdapter = new SectionAdapter();
        // Holders of a previously installed adapter are recycled before it is replaced.
        if((adapter != null) && (adapter != tmpAdapter)){
            adapter.recycleAllHolders();
        }
        adapter = tmpAdapter;
    }

    @Override
    public long getTotalCount(){
        return LibraryUpdater2.tvUpdateTime;
    }

    @Override
    public SwipeRefreshLayout.OnRefreshListener getRefreshListener(){
        // Pull-to-refresh is offered only while the library_sync_pull_down_video preference is on,
        // which defaults to true; when it is off no listener is returned.
        if(MediaUtils.getBooleanPrefOr(
            PrefKey.library_sync_pull_down_video, true)) {
            return new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(){
                    // Each pull starts a FAST library sync through LibraryUpdater2; this listener
                    // does not touch the list itself.
                    LibraryUpdater2.startSyncTask(
                        LibraryUpdater2.SyncMode.FAST,
                        2);
                }
            };
        }
        else{
            return null;
        }
    }

    /**
     * Overridden without calling super, so whatever the base class does in onViewCreated is
     * skipped for this screen.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Do nothing.
    }

    /**
     * Returns null while the library cache is not ready; otherwise it replaces the six list fields
     * and returns the section rows for the non-empty ones, in a fixed order.
     */
    @Override
    public List<SectionItem> fetchItems() {
        if(LibraryCache.isReady()){
            // Work on a copy of the library's show list.
            List<TvShow> allLibraryShows = LibraryCache.getTvShows();
            ArrayList<TvShow> allShows, inProgressShows, unwatchedShows;
            // The library list is copied while holding its lock, so the filtering below works on a
            // private copy and can remove entries without affecting the cache.
            synchronized(allLibraryShows){
                allShows = new ArrayList<TvShow>(allLibraryShows);
                inProgressShows = new ArrayList<TvShow>();
                unwatchedShows = new ArrayList<TvShow>();
            }
            Iterator<TvShow> iterator1 = allShows.iterator();
            // Keep the shows with unwatched episodes; the fully unwatched
            // ones are moved to their own list.
            while(iterator1.hasNext()){
                TvShow next = iterator1.next();
                // A show with 10 episodes and 4 watched goes to inProgressShows and stays in
                // allShows; with 0 watched it goes to both inProgressShows and unwatchedShows and
                // leaves allShows; with 10 watched it only leaves allShows. allShows thus ends up
                // holding the partly watched shows.
                if(next.episodeCount > next.watchedEpisodeCount){
                    inProgressShows.add(next);
                    if(next.watchedEpisodeCount == 0){
                        unwatchedShows.add(next);
                        iterator1.remove();
                    }
                }
                else{
                    iterator1.remove();
                }
            }

            // Sort the shows by most recently added.
            long seed = System.nanoTime();
            // The nanoTime seed taken above feeds the shuffle of the unwatched list below, so each
            // fetch that builds a fresh unwatched list gets a different order.
            MediaUtils.sortSafely(inProgressShows,
                new TvShowAddedDateDescComparator());

            // Sort the partly watched shows by date.
            MediaUtils.sortSafely(allShows,
                new TvShowDateDescComparator());

            // Sort the unwatched shows using a random ordering.
            Collections.shuffle(unwatchedShows, new Random(seed));

            // Update the shows; the previous shuffled list is kept while it
            // still has unwatched shows that are in the library.
            this.allShows = allShows;
            this.inProgressShows = inProgressShows;
            // The previous unwatched list is reused so its shuffled order stays stable between
            // fetches; entries whose show now has a watched episode or is gone from the cache are
            // dropped, and only when nothing is left is the new shuffled list taken. E.g. an old
            // list [A, B, C] where B gets watched becomes [A, C], and a show added since then
            // appears only once that list empties.
            if((this.unwatchedShows == null) || this.unwatchedShows.isEmpty()){
                this.unwatchedShows = unwatchedShows;
            }
            else{
                Iterator<TvShow> iterator2 = this.unwatchedShows.iterator();
                while(iterator2.hasNext()){
                    TvShow next = iterator2.next();
                    if((next.watchedEpisodeCount <= 0) &&
                        (LibraryCache.getTvShow(next.xbmcId) != null)){
                        continue;
                    }
                    iterator2.remove();
                }
                if(this.unwatchedShows.isEmpty()){
                    this.unwatchedShows = unwatchedShows;
                }
            }

            // Generate our episode lists.
            ArrayList<TvShowEpisode> recentlyAddedItems = new ArrayList<TvShowEpisode>();
            ArrayList<TvShowEpisode> recentlyPlayedItems = new ArrayList<TvShowEpisode>();
            ArrayList<TvShowEpisode> inProgressItems = new ArrayList<TvShowEpisode>();

            // Three levels of locks are held while walking the cache: the library show list, each
            // show's sorted seasons and each season's episodes, so code that locks the same
            // objects cannot change them mid-iteration.
            synchronized(allLibraryShows){
                for(TvShow show : LibraryCache.getTvShows()){
                    synchronized(show.getSortedSeasons()){
                        for(TvShowSeason season : show.getSortedSeasons()){
                            synchronized(season.getEpisodes()){
                                for(TvShowEpisode episode : season.getEpisodes()){
                                    // Only episodes with a positive tvShowXbmcId are used. Each
                                    // lands in exactly one of the played or unplayed lists, and
                                    // also in the in-progress list when it has a resume position,
                                    // so an unplayed episode with a resume position sits in both
                                    // recentlyAddedItems and inProgressItems.
                                    if(episode.tvShowXbmcId > 0){
                                        // Add to the recently played items
                                        // list.
                                        if(episode.playCount > 0){
                                            recentlyPlayedItems.add(episode);
                                        }
                                        // Add to the recently added items
                                        // list.
                                        else {
                                            recentlyAddedItems.add(episode);
                                        }

                                        // Add the episode to the in progress
                                        // items list.
                                        if(episode.resumePosition > 0){
                                            inProgressItems.add(episode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Always sort the list.
            MediaUtils.sortSafely(inProgressShows,
                new TvShowAddedDateDescComparator());
            // Unplayed episodes are ordered with EpisodeDateDescComparator, while the in-progress
            // and played lists use EpisodeSecondDateDescComparator.
            MediaUtils.sortSafely(recentlyAddedItems,
                new EpisodeDateDescComparator());
            MediaUtils.sortSafely(inProgressItems,
                new EpisodeSecondDateDescComparator());
            MediaUtils.sortSafely(recentlyPlayedItems,
                new EpisodeSecondDateDescComparator());

            // Update the episode lists.
            this.inProgressShows = inProgressShows;
            // The fields are replaced with new lists rather than modified, so bindItem always
            // hands rows a complete list from one fetch.
            this.recentEpisodes = recentlyAddedItems;
            this.inProgressEpisodes = inProgressItems;
            this.lastWatchedEpisodes = recentlyPlayedItems;

            // Now generate our dataset using the episode lists.
            ArrayList<SectionItem> items = new ArrayList<SectionItem>();

            // The first item is always the quick links section, without any
            // padding.
            items.add(new SectionItem(1));

            // Provide the in-progress episodes section, followed by a margin.
            if(!inProgressEpisodes.isEmpty()){
                // Each list row is followed by a spacer keyed 2000 plus its code. With every list
                // non-empty and grouping on, the dataset is 1, 10, 20/2010, 13, 20/2013, 14,
                // 20/2014, 12, 20/2012, 15, 20/2015, then 21 when the navigation bar height is
                // positive.
                items.add(new SectionItem(10));
                items.add(new SectionItem(20, 2010));
            }

            // Provide the in-progress shows section.
            if(!allShows.isEmpty()){
                // Row 13 is driven by allShows, which after filtering holds only partly watched
                // shows.
                items.add(new SectionItem(13));
                items.add(new SectionItem(20, 2013));
            }

            // Provide the unwatched TV shows section.
            if(!this.unwatchedShows.isEmpty()){
                // This checks the field, not the local list, because the field may still hold the
                // shuffle kept from an earlier fetch.
                items.add(new SectionItem(14));
                items.add(new SectionItem(20, 2014));
            }

            // Provide recently added episodes or shows.
            if(MediaUtils.getBooleanPrefOr(
                PrefKey.tvshow_home_group_recently_added_episodes,
                true)){
                // Use groupings.
                if(!inProgressShows.isEmpty()){
                    // With the tvshow_home_group_recently_added_episodes preference on, the
                    // default, row 12 lists the shows that have unwatched episodes; when it is
                    // off, row 11 lists the unplayed episodes one by one. Only one of the two rows
                    // is ever added.
                    items.add(new SectionItem(12));
                    items.add(new SectionItem(20, 2012));
                }
            }
            // Use separate boxes.
            else if(!recentlyAddedItems.isEmpty()){
                items.add(new SectionItem(11));
                items.add(new SectionItem(20, 2011));
            }

            // Provide the recently played episodes section.
            if(!recentlyPlayedItems.isEmpty()){
                items.add(new SectionItem(15));
                items.add(new SectionItem(20, 2015));
            }

            // Add the last item for the navigation bar margin.
            if((!items.isEmpty()) && (navBarHeight > 0)){
                // The quick links row is always added first, so items is never empty here and the
                // margin row depends only on navBarHeight being positive.
                items.add(new SectionItem(21));
            }
            return items;
        }
        else{
            return null;
        }
    }

    @Override
    public void handleMenuItem(MenuItem item) {

    }

    /**
     * Primary list item adapter implementation.
     */
    public class SectionAdapter extends GridAdapter {
        /**
         * The section code doubles as the RecyclerView view type, so onCreateViewHolder switches
         * on the same numbers fetchItems uses.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).viewType;
        }

        /**
         * Builds the holder in two passes: the first switch inflates a layout per code (links,
         * navigation margin, spacer, or the titled list layout for any other code), and the second
         * sizes list rows and attaches their horizontal adapter and action listener. When the
         * fragment has no activity the holder stays null.
         */
        @Override
        public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseActivity activity = (BaseActivity)HomeFragment3.this.getActivity();
            HomeFragment3.HomeViewHolder holder = null;
            if(activity != null){
                // Build a custom header with links.
                switch (viewType) {
                // Quick links.
                case 1:
                {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    // The links layout is filled with three buttons, each carrying an action
                    // string that its MainActivityClickListener receives.
                    View buttonList = inflater.inflate(
                        R.layout.activity_home_fragment_links_scroll,
                        parent, false);
                    LinearLayout buttons =
                        buttonList.findViewById(R.id.buttons);
                    addLinkButton(inflater, buttons, R.string.tv_link_all,
                        "tv_all");
                    addLinkButton(inflater, buttons, R.string.tv_link_genre,
                        "tv_genre");
                    addLinkButton(inflater, buttons, R.string.tv_link_download,
                        "tv_download");
                    holder = new HomeViewHolder(buttonList);
                    break;
                }
                // Navigation bar margin.
                case 21:
                {
                    View marginView = activity.getLayoutInflater().inflate(
                        R.layout.activity_home_fragment_nav_bar,
                        parent, false);
                    // Inflating against parent without attaching still gives the view layout
                    // params, which is what lets the height be overwritten with navBarHeight.
                    marginView.getLayoutParams().height = navBarHeight;
                    holder = new HomeViewHolder(marginView);
                    break;
                }
                // Margin between sections.
                case 20:
                {
                    holder = new HomeViewHolder(activity.getLayoutInflater().inflate(
                        R.layout.activity_home_fragment_margin,
                        parent, false));
                    break;
                }
                default:
                {
                    holder = new HomeViewHolder(activity.getLayoutInflater().inflate(
                        R.layout.activity_home_fragment_list,
                        parent, false));
                    // Codes 10 to 15 arrive here; the second switch dereferences these three
                    // views, so the list layout must contain all of them.
                    holder.labelView = holder.itemView.findViewById(R.id.label_title);
                    holder.actionButton = holder.itemView.findViewById(R.id.button_action1);
                    holder.itemList = holder.itemView.findViewById(R.id.items);
                    break;
                }
                }

                // Configure the view holder.
                switch(viewType){
                // In-progress episodes.
                case 10:
                {
                    ViewGroup.LayoutParams params =
                        holder.itemView.getLayoutParams();
                    // Row height is the poster width of the row's adapter plus the title height;
                    // e.g. a 320 px poster and a 48 px title give 368 px. Rows 10, 11 and 15 use
                    // the fanart width, rows 12 and 13 the progress width and row 14 shelfPadding.
                    params.height = TvShowFanartAdapter
                        .getPosterWidth(HomeFragment3.this.getContext()) +
                        HomeFragment3.this.getResources().getDimensionPixelSize(
                            R.dimen.home_title_height);
                    holder.itemView.setLayoutParams(params);
                    holder.labelView.setText(MediaUtils.getStringById(
                        R.string.label_in_progress_episode));
                    TvShowRuntimeAdapter runtimeAdapter =
                        new TvShowRuntimeAdapter(HomeFragment3.this.getContext(), episodeCache);
                    holder.itemList.setAdapter(runtimeAdapter);
                    // Each action button gets its own listener built from this adapter; the
                    // in-progress shows, recently added shows and unwatched rows also pass the
                    // holder.
                    holder.actionButton.setOnClickListener(
                        new InProgressEpisodeClickListener(this));
                    break;
                }
                // In-progress shows.
                case 13:
                {
                    ViewGroup.LayoutParams params =
                        holder.itemView.getLayoutParams();
                    params.height = TvShowProgressAdapter
                        .getPosterWidth(HomeFragment3.this.getContext()) +
                        HomeFragment3.this.getResources().getDimensionPixelSize(
                            R.dimen.home_title_height);
                    holder.itemView.setLayoutParams(params);
                    holder.labelView.setText(MediaUtils.getStringById(
                        R.string.label_in_progress_tv_show));
                    TvShowProgressAdapter posterAdapter =
                        new TvShowProgressAdapter(HomeFragment3.this.getContext(),
                            episodeCache);
                    holder.itemList.setAdapter(posterAdapter);
                    holder.actionButton.setOnClickListener(
                        new TvShowInProgressClickListener(this, holder));
                    break;
                }
                // Recently added shows.
                case 12:
                {
                    ViewGroup.LayoutParams params =
                        holder.itemView.getLayoutParams();
                    params.height = TvShowProgressAdapter
                        .getPosterWidth(HomeFragment3.this.getContext()) +
                        HomeFragment3.this.getResources().getDimensionPixelSize(
                            R.dimen.home_title_height);
                    holder.itemView.setLayoutParams(params);
                    holder.labelView.setText(MediaUtils.getStringById(
                        R.string.label_recently_added_episodes));
                    // This row uses the episode fetcher, like the in-progress shows row built with
                    // the same adapter type.
                    TvShowProgressAdapter posterAdapter =
                        new TvShowProgressAdapter(HomeFragment3.this.getContext(),
                            episodeCache);
                    holder.itemList.setAdapter(posterAdapter);
                    holder.actionButton.setOnClickListener(
                        new ShowLatestClickListener(this, holder));
                    break;
                }
                // Recently added episodes.
                case 11:
                {
                    ViewGroup.LayoutParams params =
                        holder.itemView.getLayoutParams();
                    params.height = TvShowFanartAdapter
                        .getPosterWidth(HomeFragment3.this.getContext()) +
                        HomeFragment3.this.getResources().getDimensionPixelSize(
                            R.dimen.home_title_height);
                    holder.itemView.setLayoutParams(params);
                    holder.labelView.setText(MediaUtils.getStringById(
                        R.string.label_recently_added_episodes));
                    TvShowFanartAdapter fanartAdapter =
                        new TvShowFanartAdapter(HomeFragment3.this.getContext(), episodeCache);
                    holder.itemList.setAdapter(fanartAdapter);
                    holder.actionButton.setOnClickListener(
                        new ShowEpisodesClickListener(this));
                    break;
                }
                // Unwatched shows.
                case 14:
                {
                    ViewGroup.LayoutParams params =
                        holder.itemView.getLayoutParams();
                    // shelfPadding is the TvShowPosterAdapter poster width stored in onCreate, the
                    // same value given to shelfCache.
                    params.height = shelfPadding + HomeFragment3.this.getResources()
                        .getDimensionPixelSize(R.dimen.home_title_height);
                    holder.itemView.setLayoutParams(params);
                    holder.labelView.setText(MediaUtils.getStringById(
                        R.string.label_unwatched));
                    TvShowPosterAdapter posterAdapter =
                        new TvShowPosterAdapter(
                            HomeFragment3.this.getContext(), shelfCache);
                    holder.itemList.setAdapter(posterAdapter);
                    holder.actionButton.setOnClickListener(
                        new UnwatchedClickListener(this, holder));
                    break;
                }
                // Last watched episodes.
                case 15:
                {
                    ViewGroup.LayoutParams params =
                        holder.itemView.getLayoutParams();
                    params.height = TvShowFanartAdapter
                        .getPosterWidth(HomeFragment3.this.getContext()) +
                        HomeFragment3.this.getResources().getDimensionPixelSize(
                            R.dimen.home_title_height);
                    holder.itemView.setLayoutParams(params);
                    holder.labelView.setText(MediaUtils.getStringById(
                        R.string.label_last_watched));
                    TvShowFanartAdapter fanartAdapter =
                        new TvShowFanartAdapter(HomeFragment3.this.getContext(), episodeCache);
                    holder.itemList.setAdapter(fanartAdapter);
                    holder.actionButton.setOnClickListener(
                        new LastWatchedClickListener(this));
                    break;
                }
                }
            }
            return holder;
        }

        /**
         * Only list rows have itemList; for them the horizontal adapter's pending image loads are
         * cancelled when the row is recycled. super is not called.
         */
        @Override
        public void onViewRecycled(HomeViewHolder holder) {
            HomeViewHolder viewHolder = holder;
            if(viewHolder.itemList != null){
                viewHolder.itemList.getAdapter().cancelPendingImages();
            }
        }

        @Override
        public long getItemKey(SectionItem item) {
            // Each item carries its own key: the view type, and a distinct key per margin row.
            return item.key;
        }

        /**
         * Hands the row's horizontal adapter the list field for its code as set by the last
         * fetchItems; codes 1, 20 and 21 need no data and match no case. Row 12 gets
         * inProgressShows and row 13 gets allShows, matching what fetchItems stores in those
         * fields.
         */
        @Override
        public void bindItem(HomeViewHolder holder, SectionItem item) {
            HomeViewHolder viewHolder = holder;
            switch(item.viewType){
            // In-progress shows.
            case 13:
            {
                viewHolder.itemList.getAdapter().setItems(allShows);
                break;
            }
            // In-progress episodes.
            case 10:
            {
                viewHolder.itemList.getAdapter()
                    .setItems(inProgressEpisodes);
                break;
            }
            // Recently added shows.
            case 12:
            {
                viewHolder.itemList.getAdapter()
                    .setItems(inProgressShows);
                break;
            }
            // Unwatched shows.
            case 14:
            {
                viewHolder.itemList.getAdapter()
                    .setItems(unwatchedShows);
                break;
            }
            // Recently added episodes.
            case 11:
            {
                viewHolder.itemList.getAdapter()
                    .setItems(recentEpisodes);
                break;
            }
            // Last watched episodes.
            case 15:
            {
                viewHolder.itemList.getAdapter()
                    .setItems(lastWatchedEpisodes);
                break;
            }
            }
        }

        /**
         * Inflates and adds a link button to the views list.
         */
        public final void addLinkButton(LayoutInflater inflater,
            LinearLayout buttons, int textResId, String action){
            // The button is inflated with buttons as parent only for its layout params, then added
            // explicitly.
            View button = inflater.inflate(
                R.layout.comp_link_large, buttons, false);
            buttons.addView(button);
            ((TextView)button.findViewById(
                R.id.button)).setText(textResId);
            // The listener receives this adapter and the action string, e.g. tv_genre for the
            // genre button.
            button.setOnClickListener(new MainActivityClickListener(this, action));
        }
        /**
         * Exposes the outer fragment to code that holds only a reference to this adapter.
         */
        public final HomeFragment3 fragment = HomeFragment3.this;
    }
}
