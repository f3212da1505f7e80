/*
 * Detail page for one TV show: artwork, title, year, genres, ratings, next unwatched episode, play
 * button and watch progress. onCreate sets up the image fetchers and, when LibraryCache is ready,
 * resolves tvShow from the "id" or "tmdbid" argument. onCreateView inflates the layout, prepares
 * shared-element transitions, registers a ShowLoadCallback with the host activity and calls
 * bindTvShowDetails. That method fills text and artwork from tvShow or, without one, from the
 * fragment arguments, then calls refreshWatchStatus, which also reruns on resume and when the page
 * becomes visible. onDestroyView pauses the fetchers and unregisters the listeners added in
 * onCreateView.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowDetailsActivity;
import com.zendezo.fourhead.TvShowEpisodesDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.tmdb.model.TmdbTvShowDetails;
import com.zendezo.fourhead.ui.ImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import app.adapter.DeviceUtils;
import app.adapter.PendingCounter;
import app.adapter.PrefKey;
import app.download.DownloadController;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.image.AppImageFetcher;
import app.library.provider.LibraryCache;
import app.navdrawer.BaseImageView;
import app.ui.transition.PlaybarTransitions;
import app.ui.transition.SharedElements;
import api.couchpotato.MediaUtils;

public class TvShowDetailsFragment extends ScrollFanartFragment {

    // Views
    public ProgressBar circularProgress, progressBar;
    /**
     * Shows the "watched / total" count next to progressBar for shows not fully watched.
     */
    public TextView progressText;
    /**
     * Root for most view lookups in the bind and refresh methods; its tree observer drives
     * updateVisibleViews on scroll.
     */
    public android.view.View scrollView, contentLayout;
    public ImageView fanartView2, posterView;
    public LinearLayout detailsLayout;
    /**
     * detailsView is inflated against detailsLayout without attaching; refreshWatchStatus finds
     * the next-episode block inside it and skips its work while it is null.
     */
    public android.view.View detailsView, playButton;

    // Media loading
    public AppImageFetcher trailerLoader;
    /**
     * fanartImage and trailerLoader join scrollItems in onCreate, posterImage and tmdbFanartImage
     * do not; tmdbFanartImage loads both the backdrop and the next-episode image.
     */
    public AppImageFetcher fanartImage, posterImage, tmdbFanartImage;

    // Media data
    public TvShow tvShow;
    public TmdbTvShowDetails tmdbDetails;
    /**
     * Read by the next-episode click listener at click time, so it reflects the latest
     * refreshWatchStatus.
     */
    public TvShowEpisode nextEpisode;
    /**
     * Set only on first creation; "transition-fanart" makes the backdrop the shared element, and
     * any other non-null value makes it the poster.
     */
    public String transitionName;

    // Tracking state
    public final List<BaseImageView> visibilityWatchList = new ArrayList<BaseImageView>();
    /**
     * Kept so the same listener instances can be unregistered in onDestroyView.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    private ShowLoadCallback loadCallback;

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final int baseWidth = getResources().getDimensionPixelSize(R.dimen.poster_m_width);
        final int margin = getResources().getDimensionPixelSize(R.dimen.poster_m_width);
        fanartImage = new AppImageFetcher(baseWidth, margin);
        // Registered in the inherited scrollItems list.
        scrollItems.add(fanartImage);

        final int x = getResources().getDimensionPixelSize(R.dimen.poster_l_width);
        final int y = getResources().getDimensionPixelSize(R.dimen.poster_l_height);
        posterImage = new AppImageFetcher();
        posterImage.requestWidth = x;
        posterImage.requestHeight = y;

        // Requests the full screen size and is used for the backdrop and the next-episode fanart.
        tmdbFanartImage = new AppImageFetcher();
        final int screenWidth = Application.getScreenWidth();
        final int screenHeight = Application.getScreenHeight();
        tmdbFanartImage.requestWidth = screenWidth;
        tmdbFanartImage.requestHeight = screenHeight;

        trailerLoader = new AppImageFetcher();
        scrollItems.add(trailerLoader);

        // After recreation from saved state transitionName stays null, so transition setup is
        // skipped and both images load normally.
        if (savedInstanceState == null) {
            this.transitionName = getArguments().getString("transition");
        }

        // If the local cache is already ready, set the full TvShow object immediately
        if (LibraryCache.isReady()) {
            // A positive "id" wins over "tmdbid"; both default to -1, so missing values fall
            // through. Example: id -1 with tmdbid 1399 looks the show up by group id 1399.
            final int id = getArguments().getInt("id", -1);
            final int tmdbId = getArguments().getInt("tmdbid", -1);
            if (id > 0) {
                this.tvShow = LibraryCache.getTvShow(id);
            } else if (tmdbId > 0) {
                tvShow = LibraryCache.getTvShowByGroupId(tmdbId);
            }
        }

        setHasOptionsMenu(true);
    }

    @Override public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.tvshow_details_fragment, menu);
    }

    @Override public android.view.View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Applied only to the image that is the transition's target.
        final ImageView.AnimationStyle animationStyle = ImageView.AnimationStyle.NONE;
        final BaseActivity activity = (BaseActivity) getActivity();
        // With no live activity no views exist and detailsView stays null, which
        // refreshWatchStatus checks.
        if (activity == null || activity.isFinishing()) return null;

        // Get screen size dependant values
        final Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        final android.view.View view = inflater.inflate(R.layout.activity_tvshow_details_fragment, container, false);

        // View references
        circularProgress = (ProgressBar) view.findViewById(R.id.progress_circular);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        scrollView = view.findViewById(R.id.scrollView);
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override public void onScrollChanged() { updateVisibleViews(); }
        };
        // Each scroll reruns updateVisibleViews so image views that have come on screen get
        // refreshed.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        contentLayout = scrollView.findViewById(R.id.scrollViewLayout);
        detailsLayout = (LinearLayout) scrollView.findViewById(R.id.details);
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        detailsView = layoutInflater.inflate(R.layout.activity_tvshow_details_details, detailsLayout, false);
        playButton = view.findViewById(R.id.button_play);
        fanartView2 = (ImageView) view.findViewById(R.id.feature_fanart);
        // Keep the bitmaps when the views are detached
        fanartView2.setRecycleBitmapWhenDetached(false);
        posterView = (ImageView) view.findViewById(R.id.feature_poster);
        posterView.setRecycleBitmapWhenDetached(false);

        // Set size of the backdrop based on the screen height
        final RelativeLayout fanartLayout = (RelativeLayout) view.findViewById(R.id.feature_fanart_view);
        final ViewGroup.LayoutParams fanartParams = fanartLayout.getLayoutParams();
        // Only a backdrop declared MATCH_PARENT is resized, to 66% of the screen height; for 1920
        // px that is (int) 1267.2 = 1267 px.
        if (fanartParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            final Display d = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            final DisplayMetrics m = new DisplayMetrics();
            d.getMetrics(m);
            fanartParams.height = (int) (m.heightPixels * 0.66);
            fanartLayout.setLayoutParams(fanartParams);
        }

        // Transitions
        final boolean lavenderPlus = DeviceUtils.supportsTransitions();
        // Needs both transition support and a transition name, so a fragment recreated from saved
        // state never sets up a helper here.
        if (lavenderPlus && transitionName != null) {
            // The helper fades the title and genres during the transition, and in landscape also
            // the details view and ratings bar.
            final PlaybarTransitions helper = new PlaybarTransitions(activity);
            helper.addFadeView(contentLayout.findViewById(R.id.title_layout1));
            helper.addFadeView(contentLayout.findViewById(R.id.genres_layout));
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                helper.addFadeView(detailsView);
                helper.addFadeView(contentLayout.findViewById(R.id.ratings_bar));
            }
            activity.setTransitionHelper(helper);

            ImageView targetImage;
            // Fanart case: the backdrop is the thumb element, the whole content layout is the
            // details element, and the backdrop shadow has its own element.
            if ("transition-fanart".equals(transitionName)) {
                targetImage = fanartView2;
                targetImage.setAnimationStyle(animationStyle);
                contentLayout.setTransitionName(MediaUtils.getStringById(R.string.transition_details));
                fanartView2.setTransitionName(MediaUtils.getStringById(R.string.transition_thumb));
                final android.view.View thumbShadow = view.findViewById(R.id.feature_fanart_shadow);
                thumbShadow.setTransitionName(MediaUtils.getStringById(R.string.transition_thumb_shadow));
            } else {
                targetImage = posterView;
                targetImage.setAnimationStyle(animationStyle);
                // Poster case: the details element is the content layout in landscape and the
                // header bar background in portrait.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    contentLayout.setTransitionName(MediaUtils.getStringById(R.string.transition_details));
                } else {
                    final android.view.View headerBarBg = contentLayout.findViewById(R.id.header_bar_bg);
                    headerBarBg.setTransitionName(MediaUtils.getStringById(R.string.transition_details));
                }
            }
            // Once the target's drawable changes, PosterTransitionListener starts the postponed
            // enter transition at the next pre-draw.
            targetImage.callbacks.add(new PosterTransitionListener(this, targetImage, activity));
        }

        // Bind the show data if it is available
        final TvShowDetailsActivity detailsActivity = (TvShowDetailsActivity) getActivity();
        if (detailsActivity != null) {
            // A show the activity already holds is delivered at once; the callback then stays
            // registered for later loads until onDestroyView removes it.
            loadCallback = new ShowLoadCallback(this);
            if (detailsActivity.show != null) loadCallback.onSuccess(detailsActivity.show);
            detailsActivity.listeners2.add(loadCallback);
        }

        // Bind the show details
        bindTvShowDetails();

        // The swipe hint is added over the backdrop unless hide_swipe_tv_details_help is set;
        // setUserVisibleHint(false) hides the view with id tutorial.
        final boolean hideSwipeTutorial = MediaUtils.getBooleanPref(PrefKey.hide_swipe_tv_details_help);
        if (!hideSwipeTutorial) {
            final android.view.View tutorial = inflater.inflate(R.layout.tutorial_swipe, fanartLayout, false);
            fanartLayout.addView(tutorial);
        }
        return view;
    }

    @Override public void onDestroyView() {
        // Drops the displayed images and sets paused on the three image fetchers before the views
        // go away.
        if (fanartView2 != null) fanartView2.setImageDrawable(null);
        if (posterView != null) posterView.setImageDrawable(null);
        if (fanartImage != null) fanartImage.paused = true;
        if (posterImage != null) posterImage.paused = true;
        if (tmdbFanartImage != null) tmdbFanartImage.paused = true;
        // The scroll listener is removed through the window's decor view observer, then the field
        // is cleared.
        if (getActivity() != null && scrollChangedListener != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        scrollChangedListener = null;
        final TvShowDetailsActivity detailsActivity = (TvShowDetailsActivity) getActivity();
        // Removes the exact callback instance added in onCreateView so the activity stops
        // delivering shows to this fragment.
        if (detailsActivity != null && loadCallback != null) detailsActivity.listeners2.remove(loadCallback);
        loadCallback = null;
        super.onDestroyView();
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // All three play actions pass their own item id to playTvShow, and only for a show
            // with at least one episode; the method returns false in every case.
            case R.id.action_play_any:
            case R.id.action_play_all:
            case R.id.action_play_shuffle:
                final MainActivity2 activity = (MainActivity2) getActivity();
                if (activity != null && tvShow != null && tvShow.episodeCount > 0) {
                    activity.playTvShow(tvShow.xbmcId, item.getItemId());
                }
                break;
        }
        return false;
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void setUserVisibleHint(final boolean visible) {
        super.setUserVisibleHint(visible);
        // Becoming visible refreshes on-screen images and, once a view exists, the watch status;
        // becoming hidden hides the swipe hint.
        if (visible) {
            updateVisibleViews();
            if (getView() != null) {
                refreshWatchStatus();
            }
        } else {
            final View v = getView();
            if (v != null) {
                final View tutorial = v.findViewById(R.id.tutorial);
                if (tutorial != null) tutorial.setVisibility(View.GONE);
            }
        }
    }

    @Override public void onPrepareOptionsMenu(final Menu menu) {
        refreshScrollState();
        // Play actions appear only when tvShow exists and has a positive xbmcId.
        final boolean hasItems = tvShow != null && tvShow.xbmcId > 0;
        menu.findItem(R.id.action_play_any).setVisible(hasItems);
        menu.findItem(R.id.action_play_all).setVisible(hasItems);
        menu.findItem(R.id.action_play_shuffle).setVisible(hasItems);
    }

    @Override public void onResume() {
        // Scroll state is refreshed only for the visible page; bars and watch status are refreshed
        // whenever the host activity is present.
        if (getUserVisibleHint()) {
            refreshScrollState();
        }
        final MainActivity2 mainActivity = (MainActivity2) getActivity();
        if (mainActivity != null) {
            mainActivity.refreshBars();
            refreshWatchStatus();
        }
        super.onResume();
    }

    public void refreshWatchStatus() {
        // Episode status is not shown when only local downloads are listed
        if (getArguments().getBoolean("showLocalDownloadOnly")) return;
        // Nothing to refresh when no view was made (the screen is closing after its message).
        if (detailsView == null) return;

        // The next-episode block is hidden first and shown again only when a next episode is
        // found.
        final android.view.View nextInclude = detailsView.findViewById(R.id.next_details);
        if (nextInclude != null) nextInclude.setVisibility(View.GONE);
        // Runs only when unwatched episodes remain; with 10 episodes and 10 watched the block
        // stays hidden.
        if (tvShow != null && tvShow.xbmcId > 0 && tvShow.episodeCount > tvShow.watchedEpisodeCount) {
            final ArrayList<TvShowEpisode> unwatchedEpisodes = MediaUtils.getUnwatchedEpisodes(tvShow);
            // The first entry of the unwatched list becomes the next episode.
            nextEpisode = unwatchedEpisodes.isEmpty() ? null : unwatchedEpisodes.get(0);
            if (nextEpisode != null) {
                // Opens the episode details screen with the show id, the episode object and its
                // season and episode numbers, using a shared-element animation where supported.
                final View.OnClickListener episodeClickListener = new View.OnClickListener() {
                    @Override public void onClick(final View view) {
                        final BaseActivity activity = (BaseActivity) getActivity();
                        if (activity == null) return;
                        final Intent intent = new Intent(getActivity(), TvShowEpisodesDetailsActivity.class);
                        intent.putExtra("id", tvShow.xbmcId);
                        intent.putExtra("tvshow_episode", nextEpisode);
                        intent.putExtra("episode", nextEpisode.episode);
                        intent.putExtra("season", nextEpisode.season);
                        if (DeviceUtils.supportsTransitions()) {
                            activity.startActivityWithTransitionAnimator(intent, new SharedElements(activity));
                        } else {
                            startActivity(intent);
                        }
                    }
                };
                if (nextInclude != null) {
                    final TextView nextTitle = (TextView) nextInclude.findViewById(R.id.next_title);
                    final TextView nextSubtitle = (TextView) nextInclude.findViewById(R.id.next_sutitle);
                    final ImageView nextImage = (ImageView) nextInclude.findViewById(R.id.next_image);
                    // Loads the fanart for that season and episode into the next-episode image.
                    tmdbFanartImage.loadTvShowImage(tvShow, nextEpisode.season, nextEpisode.episode, ArtworkType.fanart, nextImage);
                    nextTitle.setText(MediaUtils.getFormattedString(R.string.tvshow_next_episode, nextEpisode.season, nextEpisode.episode));
                    nextSubtitle.setText(nextEpisode.title);
                    nextInclude.setVisibility(View.VISIBLE);
                    nextInclude.setOnClickListener(episodeClickListener);
                    final Activity activity = getActivity();
                    // The options menu is rebuilt after the block is shown.
                    if (activity != null) activity.invalidateOptionsMenu();
                }
            }
        }

        // Show/hide play buttons
        if (tvShow != null && tvShow.xbmcId > 0 && tvShow.episodeCount > 0) {
            // For a show with a positive xbmcId and at least one episode, the icon shows "play
            // next" once any episode is watched and plain play otherwise; clicks go to
            // ItemClickListener.
            final android.widget.ImageView icon = (android.widget.ImageView) playButton.findViewById(R.id.icon);
            if (tvShow.watchedEpisodeCount > 0) {
                icon.setImageResource(R.drawable.ic_action_play_next);
            } else {
                final int drawableId = R.drawable.ic_action_play;
                icon.setImageResource(drawableId);
            }
            icon.setOnClickListener(new ItemClickListener(this));
            icon.setVisibility(android.view.View.VISIBLE);
        }

        // Computed once and used by both indicator branches.
        final boolean downloaded = tvShow != null && DownloadController.isShowDownloaded(tvShow);

        // Set watch indicator
        final android.widget.ImageView ind = (android.widget.ImageView) scrollView.findViewById(R.id.watch_indicator);
        // Fully watched show with a positive xbmcId: watched indicator, in its downloaded variant
        // when downloaded, and no progress. A show with 0 episodes and 0 watched also lands here.
        if (tvShow != null && tvShow.xbmcId > 0 && tvShow.episodeCount == tvShow.watchedEpisodeCount) {
            final int drawableId = downloaded ? R.drawable.ic_downloaded_watched_ind : R.drawable.ic_watched_ind;
            ind.setImageResource(drawableId);
            ind.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        } else {
            // Otherwise the indicator shows only the downloaded state.
            if (downloaded) {
                ind.setImageResource(R.drawable.ic_downloaded_ind);
                ind.setVisibility(View.VISIBLE);
            } else {
                ind.setVisibility(View.GONE);
            }

            // Show progress bar for in-progress shows
            if (tvShow != null && tvShow.xbmcId > 0) {
                // Counts are scaled by 100 so the 600 ms animation moves in small steps; 3 of 12
                // watched gives a max of 1200 and a target of 300.
                progressBar.setMax(tvShow.episodeCount * 100);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setText(tvShow.watchedEpisodeCount + " watched / " + tvShow.episodeCount);
                progressText.setVisibility(View.VISIBLE);

                // The animation starts from the bar's current progress, so a repeat refresh
                // animates from the last shown value.
                final int fromProgress = progressBar.getProgress();
                final int toProgress = tvShow.watchedEpisodeCount * 100;
                final ValueAnimator progressAnimator = ObjectAnimator.ofInt(fromProgress, toProgress);
                progressAnimator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
                progressAnimator.setDuration(600);
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override public void onAnimationUpdate(final ValueAnimator animator) {
                        final int animatedValue = (int) animator.getAnimatedValue();
                        progressBar.setProgress(animatedValue);
                    }
                });
                progressAnimator.start();
            } else {
                // Without a positive xbmcId no progress is shown.
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
            }
        }
    }

    public final void updateVisibleViews() {
        final Activity activity = getActivity();
        // Does nothing when detached or not the visible page.
        if (activity == null || !getUserVisibleHint()) return;
        // Get screen size dependant values
        final Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Walks the list in order; each image whose top is above the screen bottom is refreshed
        // and dropped, and the first one below ends the walk. Example: on a 1920 px screen a view
        // at y 2100 stops the loop and stays for later scrolls.
        for (final Iterator<BaseImageView> it = visibilityWatchList.iterator(); it.hasNext();) {
            final BaseImageView imageView = it.next();
            final int[] xy = new int[] {0, 0};
            imageView.getLocationOnScreen(xy);
            if (xy[1] < metrics.heightPixels) {
                imageView.refresh();
                it.remove();
            } else {
                break;
            }
        }
    }

    /**
     * Public no-argument constructor the framework uses to recreate the fragment; data comes
     * through getArguments.
     */
    public TvShowDetailsFragment() {
    }

    public final PendingCounter observers = new PendingCounter();
    public boolean isDetailsReady;
    public boolean isFirstLoad;

    public final void bindTvShowDetails() {
        final ArtworkType fanartType = ArtworkType.fanart;
        final ArtworkType posterType = ArtworkType.poster;
        // With a show: a poster transition loads only the poster and marks the fanart fetcher to
        // fade in; otherwise the backdrop and the poster both load.
        if (tvShow != null) {
            if ("transition-poster".equals(transitionName)) {
                posterImage.loadTvShow(tvShow, posterType, posterView);
                tmdbFanartImage.fadeIn = true;
            } else {
                tmdbFanartImage.loadTvShow(tvShow, fanartType, fanartView2);
                posterImage.loadTvShow(tvShow, posterType, posterView);
            }
        } else {
            // Without one, artwork needs a positive tmdbid and the tmdb_poster and tmdb_fanart
            // URLs from the arguments; blank URLs are skipped.
            final int tmdbId = getArguments().getInt("tmdbid", -1);
            if (tmdbId > 0) {
                final String posterUrl = getArguments().getString("tmdb_poster");
                if ("transition-poster".equals(transitionName)) {
                    if (!MediaUtils.isBlank(posterUrl)) posterImage.loadTvShowById(tmdbId, posterType, posterUrl, posterView);
                    tmdbFanartImage.fadeIn = true;
                } else {
                    final String spec = getArguments().getString("tmdb_fanart");
                    if (!MediaUtils.isBlank(spec)) tmdbFanartImage.loadTvShowById(tmdbId, fanartType, spec, fanartView2);
                    if (!MediaUtils.isBlank(posterUrl)) {
                        posterImage.loadTvShowById(tmdbId, posterType, posterUrl, posterView);
                        // Only this fallback poster load sets posterImage.fadeIn.
                        posterImage.fadeIn = true;
                    }
                }
            }
        }

        // The title falls back to the "title" argument when there is no show.
        final String title = tvShow != null ? tvShow.title : getArguments().getString("title");
        final TextView vTitle = (TextView) scrollView.findViewById(R.id.tvshow_title);
        vTitle.setText(title);

        String premiered;
        // Index 1 is Calendar.YEAR, so both branches give the premiere year as text, or null when
        // neither date exists.
        if (tvShow != null && tvShow.premiered != null) {
            premiered = "" + tvShow.premiered.get(1);
        } else {
            final Calendar premieredCal = (Calendar) getArguments().getSerializable("premiered");
            premiered = premieredCal != null ? "" + premieredCal.get(Calendar.YEAR) : null;
        }

        final TextView vYear = (TextView) scrollView.findViewById(R.id.tvshow_year);
        vYear.setText(premiered);

        // Watched and playable indicators
        refreshWatchStatus();

        // Genre
        final TextView vGenre = (TextView) scrollView.findViewById(R.id.genres_layout);
        MediaUtils.setGenreText(vGenre, null);

        // Rating
        final TextView vRatingLabel = (TextView) scrollView.findViewById(R.id.tvshow_rating_label);
        final TextView vRating = (TextView) scrollView.findViewById(R.id.tvshow_rating);
        // Both rating views start hidden and the bind helpers decide what to show.
        vRatingLabel.setVisibility(View.GONE);
        vRating.setVisibility(View.GONE);
        // && binds before ||. A show with a positive xbmcId, or one with an IMDb id while
        // ratings_source (default "omdb") is "omdb", uses bindShowRatings; any other show uses its
        // TMDb rating, and with no show the ratings stay hidden.
        if (tvShow != null && (tvShow.xbmcId > 0 || !MediaUtils.isBlank(tvShow.imdbId) && "omdb".equals(MediaUtils.getStringPref(PrefKey.ratings_source, "omdb")))) {
            MediaUtils.bindShowRatings(tvShow, vRatingLabel, vRating, null, null, false);
        } else {
            if (tvShow != null) {
                final double ratingF = tvShow.rating;
                MediaUtils.bindTmdbRating(ratingF, vRatingLabel, vRating, null, null, false);
            }
        }
    }

    public static final int NO_FLAGS = 0;
}
