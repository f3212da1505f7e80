/*
 * Shows one TV episode's details page inside an episode pager: fanart, season poster, header text,
 * a watched/download indicator, resume progress, ratings, plot, a link to the parent show, and
 * crew and cast taken from TMDB season details. onCreate resolves the show, season and episode
 * from the fragment arguments or the host activity. onCreateView binds the views, sets up an
 * optional shared-element enter transition and calls loadDetails, whose background task fetches
 * season details and per-episode ratings; its UI-thread half then fills the episode section. The
 * options menu marks episodes watched or unwatched, removes the resume point, and starts or
 * deletes a download for library episodes. The "diablemenu" argument turns the menu off and moves
 * all model loading into the background task.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowEpisodesDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.imdb.model.OmdbTvSeason;
import com.zendezo.fourhead.library.MediaDownloadsDB;
import com.zendezo.fourhead.library.model.FeatureRatings;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowSeason;
import com.zendezo.fourhead.tmdb.model.MovieCrew;
import com.zendezo.fourhead.tmdb.model.TmdbTvEpisodeSummary;
import com.zendezo.fourhead.tmdb.model.TmdbTvSeasonDetails;
import com.zendezo.fourhead.ui.ImageView;
import com.zendezo.fourhead.util.ScrollView;
import com.zendezo.fourhead.xbmc.response.GenericResponse;

import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.CachingRequest;
import app.adapter.DeviceUtils;
import app.adapter.HttpCallAsyncTask;
import app.adapter.PendingCounter;
import app.adapter.PrefKey;
import app.download.DownloadController;
import app.error.SourceException;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.image.CacheDrawable;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryProvider;
import app.library.provider.LibraryUpdater2;
import api.couchpotato.MediaUtils;
import app.navdrawer.BaseImageView;
import app.omdb.OmdbTvSeasonLoader;
import app.rpc.XbmcRequestTask;
import app.rpc.XbmcJsonRpcRequest;
import app.ui.transition.PlaybarTransitions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Extends ScrollFanartFragment. onCreate adds its three image fetchers to the superclass's
 * scrollItems list, and onPrepareOptionsMenu calls the superclass's refreshScrollState before
 * preparing the menu.
 */
public class TvShowEpisodeDetailsFragment extends ScrollFanartFragment {

    /**
     * The show id and the season and episode numbers come from the "id", "season" and "episode"
     * arguments, each defaulting to -1. The model objects beside them may stay null until onCreate
     * or loadDetails resolves them.
     */
    public Integer showId;
    public TvShow show;
    public Integer seasonNumber;
    public TvShowSeason season;
    public Integer episodeNumber;
    public TvShowEpisode episode;

    /**
     * These views are assigned only in onCreateView, and only while the activity is alive and not
     * finishing; populateViews and onPostExecute dereference them.
     */
    public ImageView posterView;
    public ImageView fanartView3;
    public View scrollLayout;
    public View headerBar;
    public LinearLayout detailsLayout;
    public View episodeView;
    public ProgressBar progressBar;

    /**
     * There are three image fetchers: the medium one feeds the cast and crew builders, the large
     * one loads the season poster, and the fanart one loads the episode fanart and the show link
     * image. onDestroyView pauses all three.
     */
    public AppImageFetcher largePosterSpec;
    public AppImageFetcher mediumPosterSpec;
    public AppImageFetcher fanartSpec;
    /**
     * Read from the "transition" argument only when savedInstanceState is null, so a fragment
     * recreated from saved state keeps false. In that case it skips the shared-element setup and
     * always makes the closing awaitZero call in loadDetails.
     */
    public boolean transitionPending;
    /**
     * Written by the background task and read in its onPostExecute. It is null when no show is
     * known or the fetch returned nothing.
     */
    public TmdbTvSeasonDetails tmdbDetails;

    /**
     * When set, loadDetails calls awaitZero on it before loading and, unless a transition is
     * pending, once more after loading; loadRunnable decrements it.
     */
    public PendingCounter loadingListener;
    /**
     * Holds the latest load task so that a new loadDetails call can cancel the earlier one.
     */
    public BackgroundTask2<Void, Void, Void> loadTask;
    public final Handler handler = new Handler();
    /**
     * Decrements loadingListener when run, and does nothing if no listener is set.
     */
    public final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            if (TvShowEpisodeDetailsFragment.this.loadingListener != null) {
                TvShowEpisodeDetailsFragment.this.loadingListener.decrement();
            }
        }
    };
    /**
     * Holds the cast and guest-star image views built in onPostExecute, in build order.
     * animateInViews refreshes and removes each one once its top edge is above the bottom of the
     * screen.
     */
    public final List<BaseImageView> animatedViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // image fetchers for posters and fanart
        int mediumPosterWidth = getResources().getDimensionPixelSize(R.dimen.poster_m_width);
        int mediumPosterHeight = getResources().getDimensionPixelSize(R.dimen.poster_m_width);
        // The medium fetcher is built with the size constructor, while the other two get
        // requestWidth and requestHeight set directly; all three join scrollItems.
        this.mediumPosterSpec = new AppImageFetcher(mediumPosterWidth, mediumPosterHeight);
        this.scrollItems.add(this.mediumPosterSpec);
        int largePosterHeight = getResources().getDimensionPixelSize(R.dimen.poster_l_height);
        int largePosterWidth = getResources().getDimensionPixelSize(R.dimen.poster_l_width);
        this.largePosterSpec = new AppImageFetcher();
        this.largePosterSpec.requestWidth = largePosterWidth;
        this.largePosterSpec.requestHeight = largePosterHeight;
        this.scrollItems.add(this.largePosterSpec);

        this.fanartSpec = new AppImageFetcher();
        // Fanart starts at full screen size; onCreateView replaces these values with the display
        // width and the fanart container height.
        int screenWidth = Application.getScreenWidth();
        int screenHeight = Application.getScreenHeight();
        this.fanartSpec.requestWidth = screenWidth;
        this.fanartSpec.requestHeight = screenHeight;
        this.scrollItems.add(this.fanartSpec);

        // Arguments are required, because getArguments() is dereferenced here with no null check.
        showId = getArguments().getInt("id", -1);
        seasonNumber = getArguments().getInt("season", -1);
        episodeNumber = getArguments().getInt("episode", -1);
        if (savedInstanceState == null) {
            transitionPending = getArguments().getBoolean("transition");
        }
        // With "diablemenu" set, show, season and episode stay null here. loadDetails fetches them
        // by showId on the worker thread, and onCreateView avoids touching episode in that mode.
        if (!getArguments().getBoolean("diablemenu", false)) {
            // The host must be a TvShowEpisodesDetailsActivity, and its show, if loaded, is the
            // main source. The serialized "tvshow_episode" argument is the fallback when the
            // season or the episode is missing from that show.
            show = ((TvShowEpisodesDetailsActivity) this.getActivity()).show;
            if (show != null) {
                season = show.getSeason(seasonNumber);
                if (season != null) {
                    episode = season.getEpisode(episodeNumber);
                }
                if (episode == null) {
                    episode = (TvShowEpisode) getArguments().getSerializable("tvshow_episode");
                }
            } else {
                // Without a show in the host, the serialized episode is required; its tvShowXbmcId
                // looks up the show in LibraryCache. season stays null if the cache has no such
                // show.
                episode = (TvShowEpisode) getArguments().getSerializable("tvshow_episode");
                show = LibraryCache.getTvShow(episode.tvShowXbmcId);
                if (show != null) {
                    season = show.getSeason(episode.season);
                }
            }
        }
        // Registers the menu even in "diablemenu" mode; the menu callbacks then skip inflation and
        // ignore selections.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Episodes without a positive xbmcId are not in the library, so the four library actions
        // are hidden at inflation. onPrepareOptionsMenu recomputes every item's visibility each
        // time the menu is prepared anyway.
        if (!getArguments().getBoolean("diablemenu", false)) {
            inflater.inflate(R.menu.tvshow_episode_details, menu);
            if (episode == null || episode.xbmcId <= 0) {
                menu.findItem(R.id.action_mark_watched).setVisible(false);
                menu.findItem(R.id.action_mark_unwatched).setVisible(false);
                menu.findItem(R.id.action_download).setVisible(false);
                menu.findItem(R.id.action_delete_download).setVisible(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tvshow_episode_details_fragment, container, false);
        // When the activity is gone or finishing, all lookups are skipped; the inflated view is
        // returned unbound and no load starts.
        BaseActivity activity = (BaseActivity) this.getActivity();
        if ((activity != null) && (!activity.isFinishing())) {
            progressBar = (ProgressBar) view.findViewById(R.id.progress_circular);
            scrollLayout = view.findViewById(R.id.scrollViewLayout);
            headerBar = scrollLayout.findViewById(R.id.header_bar);
            fanartView3 = (ImageView) view.findViewById(R.id.feature_fanart);
            posterView = (ImageView) scrollLayout.findViewById(R.id.feature_poster);
            View playButton = view.findViewById(R.id.button_play);
            detailsLayout = (LinearLayout) scrollLayout.findViewById(R.id.details);
            // episodeView is inflated without being attached. It is added to detailsLayout only in
            // onPostExecute of a non-reload load.
            episodeView = activity.getLayoutInflater().inflate(R.layout.activity_tvshow_episode_details, detailsLayout, false);

            // resize fanart to adapt to screen ratio
            View fanartViewLayout = view.findViewById(R.id.feature_fanart_view);
            ViewGroup.LayoutParams params = fanartViewLayout.getLayoutParams();
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // A MATCH_PARENT fanart container is shrunk to 66% of the display height: a 1920 px
            // tall display gives (int)(1920 × 0.66) = 1267 px. A fixed layout height is kept as
            // is. In both branches the fanart fetcher is asked for the display width by the
            // container height.
            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                double ratio = 0.66;
                params.height = (int) (outMetrics.heightPixels * ratio);
                fanartViewLayout.setLayoutParams(params);

                fanartSpec.requestWidth = outMetrics.widthPixels;
                fanartSpec.requestHeight = params.height;
            } else {
                fanartSpec.requestWidth = outMetrics.widthPixels;
                fanartSpec.requestHeight = params.height;
            }

            // set play button appropriately
            android.widget.ImageView playIcon = (android.widget.ImageView) playButton.findViewById(R.id.icon);
            // The "diablemenu" test comes first, so episode, which is still null in that mode, is
            // not dereferenced. A library episode (xbmcId > 0) gets the play-options listener and
            // the play icon; any other episode gets the episode menu listener and the play-next
            // icon.
            if (getArguments().getBoolean("diablemenu") || episode.xbmcId <= 0) {
                // episode not in library
                playIcon.setOnClickListener(new EpisodeMenuClickListener(this));
                playIcon.setImageResource(R.drawable.ic_action_play_next);
                playIcon.setVisibility(View.VISIBLE);
            } else {
                playIcon.setOnClickListener(new PlayOptionsClickListener2(this));
                playIcon.setImageResource(R.drawable.ic_action_play);
                playIcon.setVisibility(View.VISIBLE);
            }

            // The shared-element setup runs only when DeviceUtils reports transition support and
            // the "transition" argument asked for it.
            if (DeviceUtils.supportsTransitions()) {
                if (transitionPending) {
                    // Fanart is not queued behind other work and appears without its own
                    // animation. The four transition names come from string resources and must
                    // match those of the launching screen's shared views for the elements to pair
                    // up.
                    fanartSpec.queueWhileBusy = false;
                    fanartView3.setAnimationStyle(ImageView.AnimationStyle.NONE);
                    scrollLayout.setTransitionName(MediaUtils.getStringById(R.string.transition_details));
                    fanartView3.setTransitionName(MediaUtils.getStringById(R.string.transition_thumb));
                    scrollLayout.findViewById(R.id.watch_indicator)
                            .setTransitionName(MediaUtils.getStringById(R.string.transition_watched));
                    view.findViewById(R.id.feature_fanart_shadow)
                            .setTransitionName(MediaUtils.getStringById(R.string.transition_thumb_shadow));
                    // PlaybarTransitions fades the header, the episode section, the ratings bar
                    // and the progress views while the shared elements move; it is handed to the
                    // activity through setTransitionHelper.
                    PlaybarTransitions transitions = new PlaybarTransitions(activity);
                    transitions.addFadeView(headerBar);
                    transitions.addFadeView(episodeView);
                    transitions.addFadeView(scrollLayout.findViewById(R.id.ratings_bar));
                    transitions.addFadeView(scrollLayout.findViewById(R.id.progress_bar));
                    transitions.addFadeView(scrollLayout.findViewById(R.id.progress_text));
                    activity.setTransitionHelper(transitions);
                    // start the postponed enter transition once the fanart is about to be drawn
                    fanartView3.callbacks.add(new ImageView.DrawableCallback() {
                        @Override
                        public void onDrawableChanged(CacheDrawable drawable, boolean allowAnimated) {
                            TvShowEpisodeDetailsFragment.this.fanartView3.getViewTreeObserver()
                                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                        @Override
                                        public synchronized boolean onPreDraw() {
                                            Activity current = TvShowEpisodeDetailsFragment.this.getActivity();
                                            if (current != null) {
                                                current.startPostponedEnterTransition();
                                            }
                                            TvShowEpisodeDetailsFragment.this.fanartView3.getViewTreeObserver()
                                                    .removeOnPreDrawListener(this);
                                            return true;
                                        }
                                    });
                        }
                    });
                }
            }

            ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            // Scroll changes are passed to a ScrollListener constructed with this fragment.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new app.ui.ScrollListener(this));

            // bind data if already present
            if (show != null) {
                populateViews();
            } else {
                scrollLayout.setVisibility(View.GONE);
            }

            // start loading data and update views when done
            this.loadDetails(false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pauses the three fetchers before the superclass tears the view down.
        fanartSpec.paused = true;
        largePosterSpec.paused = true;
        mediumPosterSpec.paused = true;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In "diablemenu" mode every selection is ignored. The method returns false in all cases,
        // so the event is not reported as consumed.
        if (!getArguments().getBoolean("diablemenu", false)) {
            int id = item.getItemId();
            if (id == R.id.action_refresh){
                // Refresh shows the spinner and reloads. The spinner is hidden again only in the
                // non-reload branch of onPostExecute, because a reload replaces the pager adapter
                // instead of rebinding this page.
                progressBar.setVisibility(View.VISIBLE);
                this.loadDetails(true);
            } else if (id == R.id.action_mark_watched) {
                // Mark watched sends play count 1 and mark unwatched sends 0. Removing the resume
                // point resends the current play count with setResumePoint true, which only adds a
                // success toast.
                setEpisodeWatched(1, false);
            } else if (id == R.id.action_mark_unwatched){
                setEpisodeWatched(0, false);
            } else if (id == R.id.action_remove_resume_point) {
                setEpisodeWatched(episode.playCount, true);
            } else if (id == R.id.action_download) {
                // download episode video from XBMCs http endpoint
                MainActivity2 activity2 = (MainActivity2) this.getActivity();
                if (activity2 != null) {
                    TvShow tvShow = this.show;
                    int seasonNum = seasonNumber;
                    int episodeNum = episodeNumber;
                    // Downloads are refused with a NODATA SourceException when
                    // Application.canUseXbmcDownload() returns false.
                    if (!Application.canUseXbmcDownload()) {
                        activity2.onError(new SourceException(SourceException.Provider.XBMC_WEB,
                                SourceException.ErrorKind.NODATA));
                    } else {
                        // The episode is looked up again in show by the argument numbers, so show
                        // and that season must be present here.
                        TvShowEpisode downloadEpisode = tvShow.getSeason(seasonNum).getEpisode(episodeNum);
                        MediaDownloadsDB.MediaDownload download = new MediaDownloadsDB.MediaDownload();
                        download.type = "episode";
                        // The name is the show title plus a zero-padded tag: season 3, episode 7
                        // gives " S03E07". Locale.ENGLISH keeps the digits ASCII whatever the
                        // device locale.
                        download.name = tvShow.title + String.format(Locale.ENGLISH, " S%02dE%02d",
                                Integer.valueOf(seasonNum), Integer.valueOf(episodeNum));
                        download.id = downloadEpisode.xbmcId;
                        download.idImdb = tvShow.imdbId;
                        download.idTvShow = tvShow.xbmcId;
                        download.season = seasonNum;
                        download.episode = episodeNum;
                        // The episode file path goes through Uri.Builder.appendPath, which
                        // percent-encodes it as a single segment after "vfs", so any slashes in
                        // the path become %2F.
                        download.fileToDownload = XbmcJsonRpcRequest.buildBaseUri().path("vfs")
                                .appendPath(downloadEpisode.file).build().toString();
                        // The download record joins the activity's list before the folder picker
                        // opens with request code 124, so it is already queued when that result
                        // arrives.
                        activity2.downloads.add(download);
                        activity2.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 124);
                    }
                }
            } else if (id == R.id.action_delete_download) {
                MainActivity2 activity2 = (MainActivity2) this.getActivity();
                if (activity2 != null) {
                    // Without write permission, the permission is requested with code 123 and
                    // nothing is deleted in this call; deletion runs only on a selection made once
                    // permission is granted.
                    if (ContextCompat.checkSelfPermission(activity2, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                    } else {
                        // delete media
                        new DeleteDownloadTask(activity2, show, seasonNumber, episodeNumber)
                                .executeOnExecutor(BackgroundTask2.DEFAULT_EXECUTOR);
                    }
                }
            }
        }
        return false;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        refreshScrollState();
        if (!getArguments().getBoolean("diablemenu", false)) {
            // All five items are hidden first, then shown by state, and only for library episodes.
            // Either delete or download is shown, depending on DownloadController.
            // Remove-resume-point appears when resumePosition > 0. Exactly one of mark watched
            // (playCount 0) or mark unwatched appears.
            menu.findItem(R.id.action_mark_watched).setVisible(false);
            menu.findItem(R.id.action_mark_unwatched).setVisible(false);
            menu.findItem(R.id.action_remove_resume_point).setVisible(false);
            menu.findItem(R.id.action_download).setVisible(false);
            menu.findItem(R.id.action_delete_download).setVisible(false);
            if ((episode != null) && (episode.xbmcId > 0)) {
                if (DownloadController.isEpisodeDownloaded(show, episode)) {
                    menu.findItem(R.id.action_delete_download).setVisible(true);
                } else {
                    menu.findItem(R.id.action_download).setVisible(true);
                }
                if (episode.resumePosition > 0) {
                    menu.findItem(R.id.action_remove_resume_point).setVisible(true);
                }
                if (episode.playCount == 0) {
                    menu.findItem(R.id.action_mark_watched).setVisible(true);
                } else {
                    menu.findItem(R.id.action_mark_unwatched).setVisible(true);
                }
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // When the fragment becomes visible, for example as the current pager page, the cast
        // images already on screen are refreshed.
        if (menuVisible) {
            animateInViews();
        }
    }

    /**
     * Starts a fresh background load and cancels any earlier one. The worker half waits on
     * loadingListener, loads the show in "diablemenu" mode, fetches season details and,
     * optionally, the season's ratings. onPostExecute then either rebuilds the episode pager
     * (reload) or binds this page and its episode section. reload also evicts the show's images
     * first, selects NETWORK_CACHE instead of CACHE_NETWORK, and forces the ratings request.
     */
    public final void loadDetails(final boolean reload) {

        if (reload) {
            AppImageFetcher.evictTvShow(show);
        }
        // The earlier task is cancelled with cancel(true). Each task checks isCancelled before its
        // work and again before its closing wait.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.loadTask = new BackgroundTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                if (!this.isCancelled()) {
                    if (TvShowEpisodeDetailsFragment.this.loadingListener !=null) {
                        TvShowEpisodeDetailsFragment.this.loadingListener.awaitZero();
                    }

                    // load episode from the library
                    if (TvShowEpisodeDetailsFragment.this.getArguments().getBoolean("diablemenu", false)) {
                        show = LibraryUpdater2.fetchTvShow(showId);
                        season = show.getSeason(seasonNumber);
                        episode = season.getEpisode(episodeNumber);
                    }

                    // Download TMDB season
                    CachingRequest.CachePolicy policy = (reload ? CachingRequest.CachePolicy.NETWORK_CACHE : CachingRequest.CachePolicy.CACHE_NETWORK);
                    // Season details are requested only when a show is known; otherwise
                    // tmdbDetails is null and the credit sections stay hidden.
                    tmdbDetails = (show != null) ? MediaUtils.fetchSeasonDetails(show.tmdbId, seasonNumber, policy) : null;

                    // Download OMDB feature ratings at the whole season-level
                    if (show != null && show.imdbRealId != null && "omdb".equals(MediaUtils.getStringPref(PrefKey.ratings_source, "omdb"))) {
                        String imdbId = show.imdbRealId;
                        int seasonNum = seasonNumber;
                        int episodeNum = episodeNumber;
                        // The season request is skipped when this episode's ratings are already
                        // cached (unless reloading) or when the id is blank. A single request then
                        // stores ratings for every returned episode that has a numeric number.
                        if ((LibraryCache.getFeatureRatingsFor(imdbId, seasonNum, episodeNum) == null || reload)
                                && !MediaUtils.isBlank(imdbId)) {
                            // This request always uses the NETWORK policy, whatever reload is.
                            List<OmdbTvSeason.OmdbTvEpisode> omdbEpisodes = ((OmdbTvSeason) new OmdbTvSeasonLoader(
                                    CachingRequest.CachePolicy.NETWORK).execute(imdbId, seasonNum)).episodes;
                            if (omdbEpisodes != null) {
                                for (OmdbTvSeason.OmdbTvEpisode omdbEpisode : omdbEpisodes) {
                                    Integer number;
                                    // Blank or "N/A" episode numbers skip the entry; any other
                                    // non-integer text makes parseInt throw.
                                    if (!MediaUtils.isBlank(omdbEpisode.episodeNumber) && !"N/A".equals(omdbEpisode.episodeNumber)) {
                                        number = Integer.parseInt(omdbEpisode.episodeNumber);
                                    } else {
                                        number = null;
                                    }
                                    if (number != null) {
                                        // Each stored entry gets the current queryDate. A blank or
                                        // "N/A" rating leaves imdbUserRating unset, but the entry
                                        // is still stored.
                                        FeatureRatings ratings = new FeatureRatings();
                                        ratings.queryDate = new Date();
                                        if (!MediaUtils.isBlank(omdbEpisode.imdbRating) && !"N/A".equals(omdbEpisode.imdbRating)) {
                                            ratings.imdbUserRating = Float.parseFloat(omdbEpisode.imdbRating);
                                        }
                                        // The key is imdbId_season_episode, so season 2, episode 5
                                        // gives imdbId + "_2_5". The put is made while holding the
                                        // map's monitor.
                                        synchronized (LibraryCache.shared.tvShowRatings) {
                                            LibraryCache.shared.tvShowRatings.put(imdbId + "_" + seasonNum + "_" + number, ratings);
                                        }
                                    }
                                }
                                // Ratings are saved once, after the whole season is stored, and
                                // only when the loader returned an episode list.
                                LibraryProvider.saveRatings();
                            }
                        }
                    }

                    if (!this.isCancelled()) {
                        // The closing awaitZero is skipped while a shared-element transition is
                        // pending.
                        if (TvShowEpisodeDetailsFragment.this.loadingListener != null && !transitionPending) {
                            TvShowEpisodeDetailsFragment.this.loadingListener.awaitZero();
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                Activity activity = TvShowEpisodeDetailsFragment.this.getActivity();
                if ((activity != null) && (!activity.isFinishing())) {
                    // Re-applying the current menu visibility runs animateInViews again when the
                    // page is showing.
                    TvShowEpisodeDetailsFragment.this.setMenuVisibility(TvShowEpisodeDetailsFragment.this.isMenuVisible());
                    // error comes from the BackgroundTask superclass; when it is set, nothing is
                    // rebound.
                    if (error == null) {
                        if (reload) {
                            // A reload installs a new EpisodePagerAdapter and returns to the same
                            // page index without animation, so the pages are created again by the
                            // new adapter instead of being rebound here.
                            TvShowEpisodesDetailsActivity activity2 = ((TvShowEpisodesDetailsActivity) activity);
                            int addedPageIndex = activity2.pager.getCurrentItem();
                            TvShowEpisodesDetailsActivity.EpisodePagerAdapter adapter = activity2.pagerAdapter =
                                    activity2.new EpisodePagerAdapter(activity2.getSupportFragmentManager());
                            activity2.pager.setAdapter(adapter);
                            activity2.pager.setCurrentItem(addedPageIndex, false);
                        } else {
                            // refresh episode tab page
                            TvShowEpisodeDetailsFragment.this.populateViews();
                            BaseActivity activity2 = (BaseActivity) TvShowEpisodeDetailsFragment.this.getActivity();
                            if ((activity2 != null) && (!activity2.isFinishing())) {
                                LayoutInflater inflater2 = activity2.getLayoutInflater();
                                // episode must be set by now. A blank plot hides both the overview
                                // text and its label.
                                if (!MediaUtils.isBlank(episode.plot)) {
                                    ((TextView) episodeView.findViewById(R.id.tvshow_overview)).setText(episode.plot);
                                    episodeView.findViewById(R.id.tvshow_overview).setVisibility(View.VISIBLE);
                                    episodeView.findViewById(R.id.tvshow_overview_label).setVisibility(View.VISIBLE);
                                } else {
                                    episodeView.findViewById(R.id.tvshow_overview).setVisibility(View.GONE);
                                    episodeView.findViewById(R.id.tvshow_overview_label).setVisibility(View.GONE);
                                }

                                // show tvshow label under episode details
                                View label = episodeView.findViewById(R.id.collection_details);
                                TextView collectionText = (TextView) episodeView.findViewById(R.id.collection);
                                // The show link shows the show title and the show's fanart in the
                                // collection image, and opens details through
                                // OpenDetailsClickListener.
                                if (show != null) {
                                    collectionText.setVisibility(View.VISIBLE);
                                    collectionText.setText(show.title);
                                    label.setOnClickListener(new OpenDetailsClickListener(TvShowEpisodeDetailsFragment.this));
                                    fanartSpec.loadTvShow(show, ArtworkType.fanart, (ImageView) label.findViewById(R.id.collection_image));
                                    label.setVisibility(View.VISIBLE);
                                    collectionText.setVisibility(View.VISIBLE);
                                } else {
                                    label.setVisibility(View.GONE);
                                    collectionText.setVisibility(View.GONE);
                                }

                                // credits from TMDB into sections
                                episodeView.findViewById(R.id.label_actor).setVisibility(View.GONE);
                                episodeView.findViewById(R.id.layout_stars).setVisibility(View.GONE);
                                episodeView.findViewById(R.id.label_director).setVisibility(View.GONE);
                                episodeView.findViewById(R.id.layout_directors).setVisibility(View.GONE);
                                episodeView.findViewById(R.id.label_writer).setVisibility(View.GONE);
                                episodeView.findViewById(R.id.layout_writers).setVisibility(View.GONE);
                                episodeView.findViewById(R.id.label_guest_actor).setVisibility(View.GONE);
                                episodeView.findViewById(R.id.layout_guest_stars).setVisibility(View.GONE);
                                if (tmdbDetails != null) {
                                    TmdbTvEpisodeSummary tmdbEpisode = null;
                                    for (TmdbTvEpisodeSummary each : tmdbDetails.episodes) {
                                        // Matching uses Integer.equals against the argument
                                        // episode number. If no summary matches, only season-level
                                        // crew and season cast are shown.
                                        if (each.episodeNumber.equals(episodeNumber)) {
                                            tmdbEpisode = each;
                                            break;
                                        }
                                    }

                                    // Episode crew comes before season crew in the list handed to
                                    // buildDirectorAndWriterViews.
                                    List<MovieCrew> movieCrews = new ArrayList<>();
                                    if ((tmdbEpisode != null) && (tmdbEpisode.crew != null)) {
                                        // add episode crews
                                        movieCrews.addAll(tmdbEpisode.crew);
                                    }
                                    if ((tmdbDetails.credits != null) && (tmdbDetails.credits.crew != null)) {
                                        // add season crews
                                        movieCrews.addAll(tmdbDetails.credits.crew);
                                    }
                                    MediaUtils.buildDirectorAndWriterViews(activity2, inflater2, mediumPosterSpec, episodeView, movieCrews);

                                    // build cast card
                                    if (tmdbDetails.credits != null) {
                                        // Views returned by the cast and guest-star builders are
                                        // kept in animatedViews for a deferred refresh.
                                        animatedViews.addAll(MediaUtils.buildCastSection(activity2, inflater2, mediumPosterSpec, episodeView, tmdbDetails.credits.cast));
                                    }
                                    if (tmdbEpisode != null) {
                                        // add episode guest stars
                                        animatedViews.addAll(MediaUtils.buildCastViews(activity2, inflater2, mediumPosterSpec,
                                                episodeView.findViewById(R.id.label_guest_actor),
                                                (LinearLayout) episodeView.findViewById(R.id.layout_guest_stars),
                                                tmdbEpisode.guestStars));
                                    }
                                }

                                // add episode details and populate techinal stream details
                                detailsLayout.addView(episodeView);
                                // display_media_file_path defaults to false, so the file row
                                // appears only when that preference is enabled and the episode has
                                // a file.
                                boolean displayPath = MediaUtils.getBooleanPrefOr(PrefKey.display_media_file_path, false);
                                if (displayPath && (episode != null) && (episode.file != null)) {
                                    ((TextView) episodeView.findViewById(R.id.tech_file)).setText(episode.file);
                                    episodeView.findViewById(R.id.tech_file_label).setVisibility(View.VISIBLE);
                                    episodeView.findViewById(R.id.tech_file).setVisibility(View.VISIBLE);
                                } else {
                                    episodeView.findViewById(R.id.tech_file_label).setVisibility(View.GONE);
                                    episodeView.findViewById(R.id.tech_file).setVisibility(View.GONE);
                                }

                                // The section fades in from alpha 0 to 1 over 400 ms with
                                // LinearOutSlowInInterpolator, and the spinner is hidden.
                                episodeView.setVisibility(View.VISIBLE);
                                episodeView.setAlpha(0.0f);
                                episodeView.animate().alpha(1.0f).setDuration(400).setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
                                progressBar.setVisibility(View.GONE);

                                // Runs after the cast views exist, so those already on screen are
                                // refreshed right away.
                                animateInViews();
                            }
                        }
                    }
                }
            }
        };
        // Runs on LOAD_EXECUTOR, while the watched request uses THREAD_POOL_EXECUTOR and deletion
        // uses DEFAULT_EXECUTOR.
        this.loadTask.executeOnExecutor(BackgroundTask2.LOAD_EXECUTOR);
    }

    /**
     * Refreshes the deferred cast images that have come into view. Views are checked in insertion
     * order by their top screen coordinate against the display height. Each visible view is
     * refreshed and removed, so it refreshes once, and the loop stops at the first view below the
     * screen. On a 1920 px display, a view at y 1850 is refreshed, while one at y 2100 ends the
     * pass and stays queued. This depends on the views having been added top to bottom.
     */
    public final void animateInViews() {
        Activity activity = getActivity();
        if (activity != null) {
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displaymetrics = new DisplayMetrics();
            display.getMetrics(displaymetrics);
            for (Iterator<BaseImageView> it = animatedViews.iterator(); it.hasNext(); ) {
                BaseImageView each = it.next();
                int[] loc = new int[]{0, 0};
                each.getLocationOnScreen(loc);
                if (loc[1] < displaymetrics.heightPixels) {
                    each.refresh();
                    it.remove();
                } else {
                    // stop at the first view below the screen
                    break;
                }
            }
        }
    }

    /**
     * Binds the parts of the page that need only the show, the argument numbers and the episode:
     * artwork, header, the watched/download indicator, resume progress and ratings. It then makes
     * the scroll layout visible. episode must be non-null, and onCreateView must already have
     * bound headerBar and scrollLayout.
     */
    public final void populateViews() {
        // Fanart is requested for this specific episode, and the poster for its season.
        this.fanartSpec.loadTvShowImage(show, seasonNumber, episodeNumber, ArtworkType.fanart, fanartView3);
        this.largePosterSpec.loadTvSeason(show, seasonNumber, ArtworkType.poster, posterView);

        // header
        final String titleSeason = "Season " + seasonNumber + " - " + "Episode " + episodeNumber;
        ((TextView) headerBar.findViewById(R.id.tvshow_episode_number)).setText(titleSeason);
        ((TextView) headerBar.findViewById(R.id.tvshow_episode_title)).setText(episode.title);
        String metaTitle = null;
        // firstAired is formatted as abbreviated month, two-digit day and four-digit year in the
        // default locale. Any formatting exception is swallowed and leaves metaTitle null.
        if (episode.firstAired != null) {
            try {
                metaTitle = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(episode.firstAired.getTime());
            } catch (Exception e) {
            }
        }
        // runtime is divided by 60 before being labelled minutes, so 2700 gives "45 minutes";
        // integer division drops the remainder. When an air date exists, the minutes follow it
        // after a spaced dash.
        if (episode.runtime > 0) {
            if (metaTitle != null) {
                metaTitle = (metaTitle + "  -  " + (episode.runtime / 60) + " minutes");
            } else {
                metaTitle = (episode.runtime / 60) + " minutes";
            }
        }
        // With neither an air date nor a positive runtime, the line is hidden.
        if (metaTitle != null) {
            ((TextView) this.headerBar.findViewById(R.id.tvshow_first_air)).setText(metaTitle);
        } else {
            this.headerBar.findViewById(R.id.tvshow_first_air).setVisibility(View.GONE);
        }

        // check watched state for image overlay
        boolean downloaded = DownloadController.isEpisodeDownloaded(show, episode);
        android.widget.ImageView indicator = (android.widget.ImageView) this.scrollLayout.findViewById(R.id.watch_indicator);
        // There are four cases: watched and downloaded, watched only, downloaded only, or neither,
        // which hides the indicator.
        if (episode.playCount > 0) {
            if (downloaded) {
                indicator.setImageResource(R.drawable.ic_downloaded_watched_ind);
            } else {
                indicator.setImageResource(R.drawable.ic_watched_ind);
            }
            indicator.setVisibility(View.VISIBLE);
        } else {
            if (downloaded) {
                indicator.setImageResource(R.drawable.ic_downloaded_ind);
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
        }

        // setup resumption point
        ProgressBar progressBar = (ProgressBar) this.headerBar.findViewById(R.id.progress_bar);
        TextView progressText = (TextView) this.headerBar.findViewById(R.id.progress_text);
        // Progress appears only outside "diablemenu" mode, with both resume values positive.
        // Remaining minutes are (total − position) / 60, floored at 1. A total of 3000 and
        // position of 600 give "- 40 minutes", while 1500 and 1410 give 90 / 60 = 1 and the
        // singular "- 1 minute".
        if (!getArguments().getBoolean("diablemenu") && (episode.resumePosition > 0 && episode.resumeTotal > 0)) {
            progressBar.setMax(episode.resumeTotal);
            progressBar.setProgress(episode.resumePosition);
            progressBar.setVisibility(View.VISIBLE);
            int remainingMinutes = Math.max(1, (episode.resumeTotal - episode.resumePosition)/60);
            if (remainingMinutes > 1) {
                progressText.setText("- " + remainingMinutes + " minutes");
            } else {
                progressText.setText("- 1 minute");
            }
            progressText.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }

        //initial blank state
        TextView ratingLabel = (TextView) this.scrollLayout.findViewById(R.id.tvshow_rating_label);
        TextView ratingView = (TextView) this.scrollLayout.findViewById(R.id.tvshow_rating);
        // The rating views start hidden and stay that way unless a binder shows them. Library
        // shows (xbmcId > 0) use the per-episode ratings, other shows fall back to the show's own
        // rating, and a null show or rating leaves them hidden.
        ratingLabel.setVisibility(View.GONE);
        ratingView.setVisibility(View.GONE);
        if ((show != null) && (show.xbmcId > 0)) {
            MediaUtils.bindEpisodeRatings(show, seasonNumber, episodeNumber, ratingLabel, ratingView, null, null, false);
        } else if (show != null && show.rating != null) {
            MediaUtils.bindTmdbRating(show.rating.floatValue(), ratingLabel, ratingView, null, null, false);
        }
        // Undoes the GONE that onCreateView set when no show was known yet.
        this.scrollLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a request built from R.string.xbmc_rest_set_tvshow_episode_watched on
     * THREAD_POOL_EXECUTOR; its parameters are the episode's xbmcId, the given playCount and two
     * zeros. An error shows a long toast with the exception message. Success starts a library
     * refresh for the show by xbmcId and, when setResumePoint is true, also shows a short
     * confirmation toast. The episode's local fields are not changed here.
     */
    public final void setEpisodeWatched(int playCount, final boolean setResumePoint) {
        // process api call

        Object[] eid = new Object[]{episode.xbmcId, playCount, Integer.valueOf(0), Integer.valueOf(0)};
        HttpCallAsyncTask.ResultCallback callback = new HttpCallAsyncTask.ResultCallback<GenericResponse>() {
            @Override
            public void onError(SourceException errorMsg) {
                Toast.makeText(Application.instance, errorMsg.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(GenericResponse response) {
                LibraryUpdater2.startTvShowRefresh(show.xbmcId);
                if (setResumePoint) {
                    Toast.makeText(Application.instance, R.string.action_completed_sucessfully, Toast.LENGTH_SHORT).show();
                }
            }
        };

        XbmcRequestTask<GenericResponse> request = new XbmcRequestTask<>(R.string.xbmc_rest_set_tvshow_episode_watched, GenericResponse.class);
        request.callback = callback;
        request.executeOnExecutor(BackgroundTask2.THREAD_POOL_EXECUTOR, eid);
    }

}
