/*
 * Shows the episodes of one season of a TV show as a grid. Each cell shows watched, downloaded,
 * owned and progress indicators, the air date, the plot and ratings, and the menu offers
 * season-wide play, download and delete actions. onCreate registers a TvShowSeasonCallback with
 * the hosting TvShowDetailsActivity, hands it the activity's current show and removes it again in
 * onDestroy; fetchItems returns null until tvShow and season are both set. onCreate also fixes the
 * display mode, column count and item size, and installs the EpisodeAdapter that binds each
 * episode. A positive "id" argument switches on the missing-episode mask, pull-to-refresh and
 * local-download filtering.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.MediaDownloadsDB;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowSeason;

import app.adapter.BackgroundTask2;
import app.adapter.DisplayMenu;
import app.adapter.PrefKey;
import app.download.DownloadController;
import app.error.SourceException;
import app.navdrawer.GridFragment;
import app.home.holder.EpisodeViewHolder;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.rpc.XbmcJsonRpcRequest;
import api.couchpotato.MediaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TvShowEpisodeGridFragment extends GridFragment<TvShowEpisode, EpisodeViewHolder>
{
    /**
     * Yields parenthesised dates such as "(Mar 05, 2014)" under an English default locale. It is
     * built once per fragment and reused for every bound row.
     */
    public final SimpleDateFormat dateFormat;
    /**
     * Season shown here. Artwork, download names and the play, download and delete actions take
     * the season from this field.
     */
    public int seasonNumber;
    public TvShow tvShow;
    public AppImageFetcher artLoader;

    public TvShowSeason season;
    /**
     * Set in onCreate; it drives both the column count and which row layout onCreateViewHolder
     * inflates.
     */
    public DisplayMenu viewMode;
    /**
     * Kept so onDestroy can remove the same instance from the activity's listener list.
     */
    private TvShowSeasonCallback seasonCallback;

    /**
     * Everything the adapter reads while binding belongs to the enclosing fragment: tvShow,
     * seasonNumber, viewMode, artLoader and the arguments.
     */
    public class EpisodeAdapter extends GridAdapter
    {
        public final TvShowEpisodeGridFragment fragment = TvShowEpisodeGridFragment.this;
        /**
         * Clearing the poster keeps a reused row from showing another episode's artwork until its
         * new image loads.
         */
        @Override
        public void onViewRecycled(EpisodeViewHolder viewHolder)
        {
            ( (EpisodeViewHolder) viewHolder ).posterView.setImageDrawable(null);
        }

        @Override
        public long getItemKey(final TvShowEpisode tvShowEpisode)
        {
            // Season times 10000 plus the episode number, e.g. S3E12 gives 30012. Keys stay
            // distinct while episode numbers are below 10000.
            return tvShowEpisode.season * 10000 + tvShowEpisode.episode;
        }

        @Override
        public EpisodeViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType)
        {
            // Without an attached activity, no view is inflated and null is returned.
            final Activity activity = TvShowEpisodeGridFragment.this.getActivity();
            EpisodeViewHolder viewHolder = null;
            if (activity != null) {
                View view;
                // BACKDROP inflates the plain episode layout; any other mode inflates the details
                // layout.
                if (DisplayMenu.ViewMode.BACKDROP == TvShowEpisodeGridFragment.this.viewMode.getViewMode()) {
                    view = activity.getLayoutInflater().inflate(R.layout.activity_tvshows_grid_episode, viewGroup, false);
                }
                else {
                    view = activity.getLayoutInflater().inflate(R.layout.activity_tvshows_grid_episode_details, viewGroup, false);
                }
                // Applies the item width and height computed in onCreate.
                TvShowEpisodeGridFragment.this.setItemLayoutParams(view);
                viewHolder = new EpisodeViewHolder(view);
                // bindItem depends on this exact id-to-field mapping, e.g. the "Episode N" text
                // lands in the view with id tvshow_episode_number.
                viewHolder.titleView = (TextView)view.findViewById(R.id.tvshow_title);
                viewHolder.airDateView = (TextView)view.findViewById(R.id.tvshow_episode_number);
                viewHolder.seasonView = (TextView)view.findViewById(R.id.tvshow_first_air);
                viewHolder.watchedIcon = (ImageView)view.findViewById(R.id.watch_indicator);
                viewHolder.ownedIcon = (ImageView)view.findViewById(R.id.own_indicator);
                viewHolder.posterView = (com.zendezo.fourhead.ui.ImageView)view.findViewById(R.id.tvshow_thumb);
                viewHolder.overviewView = (TextView)view.findViewById(R.id.tvshow_rating);
                viewHolder.episodeView = (TextView)view.findViewById(R.id.tvshow_rating_label);
                viewHolder.durationView = (TextView)view.findViewById(R.id.tvshow_overview);
                view.findViewById(R.id.background);
                viewHolder.progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
                viewHolder.contentView = view.findViewById(R.id.missing_mask);
                viewHolder.posterView.setRecycleBitmapWhenDetached(false);
                // Each row gets its own listener, bound to this adapter, its holder and its view.
                view.setOnClickListener(new EpisodeClickListener2(this, viewHolder, view));
            }
            return viewHolder;
        }

        @Override
        public void bindItem(final EpisodeViewHolder viewHolder, final TvShowEpisode tvShowEpisode)
        {
            final EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder)viewHolder;
            episodeViewHolder.titleView.setText(tvShowEpisode.title);
            episodeViewHolder.airDateView.setText("Episode " + tvShowEpisode.episode);
            // Looked up once per bind and shared by both watched-icon branches.
            final boolean episodeDownloaded = DownloadController.isEpisodeDownloaded(TvShowEpisodeGridFragment.this.tvShow, tvShowEpisode);
            // Four cases: watched and downloaded, watched only, downloaded only, or hidden. For
            // example, playCount 0 with a local copy shows the downloaded icon.
            if (tvShowEpisode.playCount > 0) {
                if (episodeDownloaded) {
                    episodeViewHolder.watchedIcon.setImageResource(R.drawable.ic_downloaded_watched_ind);
                }
                else {
                    episodeViewHolder.watchedIcon.setImageResource(R.drawable.ic_watched_ind);
                }
                episodeViewHolder.watchedIcon.setVisibility(View.VISIBLE);
            }
            else if (episodeDownloaded) {
                episodeViewHolder.watchedIcon.setImageResource(R.drawable.ic_downloaded_ind);
                episodeViewHolder.watchedIcon.setVisibility(View.VISIBLE);
            }
            else {
                episodeViewHolder.watchedIcon.setVisibility(View.GONE);
            }
            // A resume point shows resumePosition out of resumeTotal, e.g. 600 of 2400 fills a
            // quarter. A watched episode without a resume point shows a full bar (1 of 1), and any
            // other episode hides the bar.
            if (tvShowEpisode.resumePosition > 0) {
                episodeViewHolder.progressBar.setMax(tvShowEpisode.resumeTotal);
                episodeViewHolder.progressBar.setProgress(tvShowEpisode.resumePosition);
                episodeViewHolder.progressBar.setVisibility(View.VISIBLE);
            }
            else if (tvShowEpisode.playCount > 0) {
                episodeViewHolder.progressBar.setMax(1);
                episodeViewHolder.progressBar.setProgress(1);
                episodeViewHolder.progressBar.setVisibility(View.VISIBLE);
            }
            else {
                episodeViewHolder.progressBar.setVisibility(View.GONE);
            }
            // A formatting failure hides the date view instead of aborting the bind.
            if (tvShowEpisode.firstAired != null) {
                try {
                    episodeViewHolder.seasonView.setText(TvShowEpisodeGridFragment.this.dateFormat.format(tvShowEpisode.firstAired.getTime()));
                    episodeViewHolder.seasonView.setVisibility(View.VISIBLE);
                }
                catch (Exception ex) { episodeViewHolder.seasonView.setVisibility(View.GONE); }
            }
            else {
                episodeViewHolder.seasonView.setVisibility(View.GONE);
            }
            // durationView is null when the inflated layout has no view with that id; the plot is
            // then skipped.
            if (episodeViewHolder.durationView != null) {
                if (!MediaUtils.isBlank(tvShowEpisode.plot)) {
                    episodeViewHolder.durationView.setText(tvShowEpisode.plot);
                }
                else {
                    episodeViewHolder.durationView.setText("Episode overview is not available.");
                }
            }
            // With a positive show id, the mask marks episodes that are not in the library (xbmcId
            // not positive). Otherwise the owned icon marks episodes that are in it.
            if (TvShowEpisodeGridFragment.this.getArguments().getInt("id", -1) > 0) {
                if (tvShowEpisode.xbmcId > 0) {
                    episodeViewHolder.contentView.setVisibility(View.GONE);
                }
                else {
                    episodeViewHolder.contentView.setVisibility(View.VISIBLE);
                }
            }
            else if (tvShowEpisode.xbmcId > 0) {
                episodeViewHolder.ownedIcon.setVisibility(View.VISIBLE);
            }
            else {
                episodeViewHolder.ownedIcon.setVisibility(View.GONE);
            }
            // Artwork is looked up by the fragment's seasonNumber and the episode number.
            TvShowEpisodeGridFragment.this.artLoader.loadTvShowImage(TvShowEpisodeGridFragment.this.tvShow, TvShowEpisodeGridFragment.this.seasonNumber, tvShowEpisode.episode, ArtworkType.fanart, episodeViewHolder.posterView);
            // Both rating views start hidden; the binders below receive them and decide what to
            // show.
            episodeViewHolder.episodeView.setVisibility(View.GONE);
            episodeViewHolder.overviewView.setVisibility(View.GONE);
            // Per-episode ratings are bound when the episode is in the library. They are also
            // bound when the show has an imdbRealId and the ratings_source preference is "omdb",
            // which is its default. Otherwise the episode's own rating goes through
            // bindTmdbRating, and nothing is bound while tvShow is null.
            if (TvShowEpisodeGridFragment.this.tvShow != null && (tvShowEpisode.xbmcId > 0 || (!MediaUtils.isBlank(TvShowEpisodeGridFragment.this.tvShow.imdbRealId) && "omdb".equals(MediaUtils.getStringPref(PrefKey.ratings_source, "omdb"))))) {
                MediaUtils.bindEpisodeRatings(TvShowEpisodeGridFragment.this.tvShow, tvShowEpisode.season, tvShowEpisode.episode, episodeViewHolder.episodeView, episodeViewHolder.overviewView, null, null, false);
            }
            else if (TvShowEpisodeGridFragment.this.tvShow != null) {
                MediaUtils.bindTmdbRating(tvShowEpisode.rating, episodeViewHolder.episodeView, episodeViewHolder.overviewView, null, null, false);
            }
        }
    }

    public TvShowEpisodeGridFragment() {
        super();
        this.dateFormat = new SimpleDateFormat("(MMM dd, yyyy)", Locale.getDefault());
    }

    @Override
    public long getTotalCount() {
        return LibraryUpdater2.tvUpdateTime;
    }

    @Override
    public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        // Pull-to-refresh exists only when the pull-down sync preference is on (default true) and
        // a positive show id was passed; otherwise null is returned.
        if (MediaUtils.getBooleanPrefOr(PrefKey.library_sync_pull_down_video, true)) {
            final int tvShowId = this.getArguments().getInt("id", -1);
            if (tvShowId > 0) {
                return new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refreshes just this show, using the id captured when the listener was
                        // built.
                        LibraryUpdater2.startTvShowRefresh(tvShowId);
                    }
                };
            }
        }
        return null;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setHasOptionsMenu(true);
        // The season callback is registered only once the library cache is ready.
        if (LibraryCache.isReady()) {
            final TvShowDetailsActivity tvShowDetailsActivity = (TvShowDetailsActivity) this.getActivity();
            if (tvShowDetailsActivity != null) {
                final TvShowSeasonCallback callback = this.seasonCallback = new TvShowSeasonCallback(this);
                final TvShow show = tvShowDetailsActivity.show;
                // A show the activity already holds is delivered at once; the callback then stays
                // in listeners2 for later deliveries.
                if (show != null) {
                    callback.onSuccess(show);
                }
                tvShowDetailsActivity.listeners2.add(callback);
            }
        }
        final DisplayMenu.ViewMode detailsMode = DisplayMenu.ViewMode.DETAILS;
        final DisplayMenu.ViewMode backdropMode = DisplayMenu.ViewMode.BACKDROP;
        // Offers details and backdrop modes with details as the default; the mode's column count
        // becomes spanCount.
        this.spanCount = (this.viewMode = new DisplayMenu(R.id.tvshow_details, new DisplayMenu.ViewMode[]{ detailsMode, backdropMode }, detailsMode)).getColumns();
        final Display defaultDisplay = this.getActivity().getWindowManager().getDefaultDisplay();
        final Point point = new Point();
        defaultDisplay.getSize(point);
        final TypedValue typedValue = new TypedValue();
        this.getResources().getValue(R.dimen.grid_detailed_height_count, typedValue, true);
        // Row height is the screen height divided by the grid_detailed_height_count value, e.g.
        // 1920 / 4.0 gives 480 px.
        this.itemHeight = (int)(point.y / typedValue.getFloat());
        this.itemSpacing = this.getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing);
        final int x = point.x;
        final int spanCount = this.spanCount + 1;
        final int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing);
        // Column width is the screen width minus spanCount + 1 gaps, split across spanCount
        // columns. For example, 1080 px, 2 columns and 8 px spacing give (1080 − 24) / 2 = 528.
        final int i = (x - spanCount * dimensionPixelSize) / this.spanCount;
        // Backdrop mode uses the full column width; other modes use half of it.
        if (backdropMode == this.viewMode.getViewMode()) {
            this.itemWidth = i;
        }
        else {
            this.itemWidth = i / 2;
        }
        // artLoader must be assigned here, before any bindItem call uses it.
        this.addObserver(this.artLoader = new AppImageFetcher());
        final GridAdapter itemAdapter = new EpisodeAdapter();
        // Any previous adapter's holders are recycled before the new adapter replaces it.
        if (this.adapter != null && this.adapter != itemAdapter) {
            this.adapter.recycleAllHolders();
        }
        this.adapter = itemAdapter;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.tvshow_episode_grid, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // keep the grid below the action bar
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Activity activity = TvShowEpisodeGridFragment.this.getActivity();
                if (activity != null) {
                    // Runs on every layout pass, so the top padding follows changes in the action
                    // bar's height.
                    view.setPadding(0, activity.findViewById(R.id.actionbar).getHeight(), 0, 0);
                }
            }
        });
        return view;
    }

    @Override
    public List<TvShowEpisode> fetchItems() {
        final Activity activity = this.getActivity();
        // Returns null until the activity, tvShow and season are all available.
        if (activity == null || this.tvShow == null || this.season == null) {
            return null;
        }
        // Filters are read from the activity's launch intent.
        final List<PrefKey> episodeFilters = TvShowDetailsActivity.getEpisodeFilters(activity.getIntent());
        final List<TvShowEpisode> filteredEpisodes = MediaUtils.getFilteredEpisodes(this.season, episodeFilters);
        // With showLocalDownloadOnly and a positive id, only episodes whose numbers
        // DownloadController reports for this show and season are kept, e.g. downloads {1, 3}
        // leave episodes 1 and 3.
        if (this.getArguments().getBoolean("showLocalDownloadOnly", false) && this.getArguments().getInt("id", -1) > 0) {
            final Set<Integer> episodeNumbers = DownloadController.getEpisodeNumbers(this.tvShow.xbmcId, this.seasonNumber);
            // Removing through the iterator keeps the traversal valid while the list shrinks.
            final Iterator<TvShowEpisode> iterator = filteredEpisodes.iterator();
            while (iterator.hasNext()) {
                if (!episodeNumbers.contains(iterator.next().episode)) {
                    iterator.remove();
                }
            }
        }
        return filteredEpisodes;
    }

    @Override
    public void handleMenuItem(final MenuItem menuItem) {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final MainActivity2 abstractPlayerActivity2 = (MainActivity2) this.getActivity();
        final int itemId = menuItem.getItemId();
        // Play-all and shuffle share one call; the selected item id tells playSeason which of the
        // two to do.
        if (itemId == R.id.action_play_all || itemId == R.id.action_play_shuffle) {
            if (abstractPlayerActivity2 != null && this.tvShow != null && !this.tvShow.getSortedSeasons().isEmpty()) {
                abstractPlayerActivity2.playSeason(this.tvShow.xbmcId, this.seasonNumber, menuItem.getItemId());
            }
        }
        else if (itemId == R.id.action_download) {
            if (abstractPlayerActivity2 != null) {
                final TvShow tvShow = this.tvShow;
                final int seasonNumber = this.seasonNumber;
                // When Application.canUseXbmcDownload() is false, a no-data SourceException is
                // reported and nothing is queued.
                if (!Application.canUseXbmcDownload()) {
                    abstractPlayerActivity2.onError(new SourceException(SourceException.Provider.XBMC_WEB, SourceException.ErrorKind.NODATA));
                }
                else {
                    // Iterates over a copy of the season's episodes; only library episodes not
                    // already downloaded are queued.
                    final ArrayList<TvShowEpisode> list = new ArrayList<TvShowEpisode>(tvShow.getSeason(seasonNumber).getEpisodes());
                    final Iterator<TvShowEpisode> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        final TvShowEpisode tvShowEpisode = iterator.next();
                        if (tvShowEpisode.xbmcId > 0 && tvShowEpisode.file != null && !DownloadController.isEpisodeDownloaded(tvShow, tvShowEpisode)) {
                            final MediaDownloadsDB.MediaDownload download = new MediaDownloadsDB.MediaDownload();
                            download.type = "episode";
                            // Appends two-digit season and episode numbers, e.g. season 2 episode
                            // 5 gives " S02E05". Locale.ENGLISH keeps the digits ASCII.
                            download.name = tvShow.title + String.format(Locale.ENGLISH, " S%02dE%02d", new Object[]{ seasonNumber, tvShowEpisode.episode });
                            download.id = tvShowEpisode.xbmcId;
                            download.idImdb = tvShow.imdbId;
                            download.idTvShow = tvShow.xbmcId;
                            download.season = seasonNumber;
                            download.episode = tvShowEpisode.episode;
                            // Uri.Builder.appendPath encodes the whole episode file path as one
                            // segment after "vfs".
                            download.fileToDownload = XbmcJsonRpcRequest.buildBaseUri().path("vfs").appendPath(tvShowEpisode.file).build().toString();
                            abstractPlayerActivity2.downloads.add(download);
                        }
                    }
                    // The folder picker opens with request code 124 only when the activity's
                    // download list holds something; otherwise a toast reports that nothing is
                    // left.
                    if (!abstractPlayerActivity2.downloads.isEmpty()) {
                        abstractPlayerActivity2.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 124);
                    }
                    else {
                        Toast.makeText(abstractPlayerActivity2, MediaUtils.getStringById(R.string.download_nothing_left), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        else if (itemId == R.id.action_delete_download) {
            if (abstractPlayerActivity2 != null) {
                final TvShow tvShow = this.tvShow;
                final int seasonNumber2 = this.seasonNumber;
                // Deleting needs write-storage permission. If it is missing, the permission is
                // requested with code 123 and nothing is deleted on this tap.
                if (ContextCompat.checkSelfPermission(abstractPlayerActivity2, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    ActivityCompat.requestPermissions(abstractPlayerActivity2, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 123);
                }
                else {
                    // DeleteEpisodesTask runs on BackgroundTask2's shared executor with no
                    // parameters.
                    new DeleteEpisodesTask(abstractPlayerActivity2, tvShow, seasonNumber2).executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);
                }
            }
        }
        else if (itemId == R.id.action_toggle_display && abstractPlayerActivity2 != null) {
            // Recreating the activity makes onCreate run again, rebuilding the view mode, item
            // sizes and adapter.
            abstractPlayerActivity2.recreate();
        }
        // Returns false in every branch, so normal menu dispatch continues after this method.
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Play, shuffle and download stay visible only when at least one episode of the season is
        // in the library (xbmcId > 0). They are hidden while no season is set.
        boolean visible = false;
        if (this.season != null) {
            final Iterator<TvShowEpisode> iterator = this.season.getEpisodes().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().xbmcId > 0) {
                    visible = true;
                    break;
                }
            }
        }
        menu.findItem(R.id.action_play_shuffle).setVisible(visible);
        menu.findItem(R.id.action_play_all).setVisible(visible);
        menu.findItem(R.id.action_download).setVisible(visible);
        if (visible && this.tvShow != null) {
            // Delete is shown only when this season number is among the show's downloaded seasons.
            menu.findItem(R.id.action_delete_download).setVisible(DownloadController.getSeasonNumbers(this.tvShow.xbmcId).contains(this.seasonNumber));
        }
        else {
            menu.findItem(R.id.action_delete_download).setVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        final Activity activity = this.getActivity();
        // Unregistering stops the activity from delivering shows to a destroyed fragment; the
        // instanceof test also rules out a null activity.
        if (this.seasonCallback != null && activity instanceof TvShowDetailsActivity) {
            ((TvShowDetailsActivity) activity).listeners2.remove(this.seasonCallback);
        }
        this.seasonCallback = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        final MainActivity2 abstractPlayerActivity2 = (MainActivity2) this.getActivity();
        if (abstractPlayerActivity2 != null) {
            abstractPlayerActivity2.refreshBars();
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        final Activity activity = this.getActivity();
        // On becoming visible with an activity attached, the toolbar icons are tinted with the
        // primary text colour and the grid is refreshed if the fragment is added.
        if (isVisibleToUser && activity != null) {
            final Toolbar toolbar = (Toolbar)activity.findViewById(R.id.toolbar);
            if (toolbar != null) {
                ScrollFanartFragment.tintToolbarIcons(toolbar, this.getResources().getColor(R.color.appPrimaryColorText));
            }
            this.refreshIfAdded();
        }
    }
}
