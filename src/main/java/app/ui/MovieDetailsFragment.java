/*
 * Shows a detail screen for one movie, taken either from the Kodi library cache (by the "id" or
 * "tmdbid" argument) or from TMDB data alone, and offers actions on it through the options menu.
 * onCreate resolves the library movie and sets up four image loaders. onCreateView wires the
 * header, the shared-element transition names and the play button, then calls bindMovieData for
 * what is already known and loadMovieDetails to fetch full TMDB details off the main thread. When
 * that task finishes it stores tmdbDetails, binds again and fills the plot, crew, cast and trailer
 * sections; their image cards wait in pendingCards until releaseOffscreenCards finds them on
 * screen. Menu actions send watched state to Kodi, queue or delete downloads, refresh data, or
 * open outside sites in a browser.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.MediaDownloadsDB;
import com.zendezo.fourhead.library.model.FeatureRatings;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MovieCollection;
import com.zendezo.fourhead.library.model.WantedMovie;
import com.zendezo.fourhead.tmdb.model.Collection;
import com.zendezo.fourhead.tmdb.model.Credits;
import com.zendezo.fourhead.tmdb.model.Genre;
import com.zendezo.fourhead.tmdb.model.ProductionCountry;
import com.zendezo.fourhead.tmdb.model.TmdbMovieDetails;
import com.zendezo.fourhead.tmdb.model.Trailer;
import com.zendezo.fourhead.ui.ImageView;
import com.zendezo.fourhead.ui.LoadingImageViewYouTube;
import com.zendezo.fourhead.util.ScrollView;
import com.zendezo.fourhead.xbmc.model.XbmcMovie;
import com.zendezo.fourhead.xbmc.response.GenericResponse;
import com.zendezo.fourhead.xbmc.response.GetMovieDetailsResponse;

import com.afollestad.materialdialogs.MaterialDialog;

import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.HttpCallAsyncTask;
import app.adapter.PendingCounter;
import app.adapter.PrefKey;
import app.adapter.CachingRequest;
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
import app.navdrawer.CouchPotatoAddCallback;
import app.navdrawer.CouchPotatoAddDialog;
import app.rpc.XbmcJsonRpcRequest;
import app.rpc.XbmcRequestTask;
import app.tmdb.task.ConfigRequest;
import app.ui.transition.PlaybarTransitions;
import app.image.AppImageFetcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Extends ScrollFanartFragment, whose inherited scrollItems list receives the image loaders
 * registered in onCreate.
 */
public class MovieDetailsFragment extends ScrollFanartFragment {
    public static final int NO_FLAGS = 0;
    public View rootView;
    public View headerBar;
    /**
     * Inflated in onCreateView without being attached; the details task adds it to
     * detailsContainer the first time details arrive, so a later binding finds it already has a
     * parent and skips the fade-in.
     */
    public View detailsView;

    /**
     * Library movie, or null when the screen shows a movie known only through TMDB;
     * loadMovieDetails may swap it for a newer cached instance of the same Kodi id.
     */
    public Movie movie;
    /**
     * Set only when a non-refresh run of loadTask completes with data; until then bindMovieData
     * falls back to the library movie or the fragment arguments.
     */
    public TmdbMovieDetails tmdbDetails;
    /**
     * Created on the thread that constructs the fragment, so anything posted to it runs on that
     * thread's looper.
     */
    public final Handler handler = new Handler();
    /**
     * When run, lowers detailsListener by one if a counter is set; doInBackground calls awaitZero
     * on the same counter before handing over its result.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            PendingCounter listener = MovieDetailsFragment.this.detailsListener;
            if (listener != null) {
                listener.decrement();
            }
        }
    };
    /**
     * Image cards for crew, cast and trailer thumbnails, in the order they were added;
     * releaseOffscreenCards refreshes and removes them from the front while they are within the
     * screen height.
     */
    public final List<BaseImageView> pendingCards = new ArrayList<>();
    /**
     * From the "transition" argument: "transition-fanart" makes the fanart the shared image, any
     * other non-null value makes it the poster, and null means no shared-element transition.
     */
    public String transitionName;
    /**
     * The current details task; each loadMovieDetails call cancels the previous one before
     * replacing it, and onDestroyView cancels it too.
     */
    public BackgroundTask2<Void, Void, TmdbMovieDetails> loadTask;
    /**
     * When non-null and no transition is running, doInBackground calls awaitZero on it before
     * returning its result.
     */
    public PendingCounter detailsListener;

    /**
     * One loader per image kind so each keeps its own request size; onCreate sets the sizes, and
     * onCreateView sets the fanart size again from the measured layout.
     */
    public AppImageFetcher fanartLoader;
    public AppImageFetcher posterLoader;
    public AppImageFetcher castLoader;
    public ImageView fanartView;
    public ImageView posterView;
    public ProgressBar progressBar;
    public LinearLayout detailsContainer;
    public AppImageFetcher trailerLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing arguments bundle leaves transitionName null, which means no shared-element
        // transition.
        this.transitionName = getArguments() != null ? getArguments().getString("transition") : null;
        int largeWidth = getResources().getDimensionPixelSize(R.dimen.poster_m_width);
        int largeHeight = getResources().getDimensionPixelSize(R.dimen.poster_m_width);
        this.castLoader = new AppImageFetcher(largeWidth, largeHeight);
        scrollItems.add(this.castLoader);
        largeWidth = getResources().getDimensionPixelSize(R.dimen.poster_l_width);
        largeHeight = getResources().getDimensionPixelSize(R.dimen.poster_l_height);
        this.posterLoader = new AppImageFetcher();
        this.posterLoader.requestWidth = largeWidth;
        this.posterLoader.requestHeight = largeHeight;
        // While a shared-element transition is running the poster and fanart loaders are left out
        // of scrollItems; the cast and trailer loaders are added in every case.
        if (this.transitionName == null) {
            scrollItems.add(this.posterLoader);
        }
        this.fanartLoader = new AppImageFetcher();
        // The full screen size is only a first guess for the fanart; onCreateView replaces it with
        // the width and height of the fanart area.
        largeWidth = Application.getScreenWidth();
        largeHeight = Application.getScreenHeight();
        this.fanartLoader.requestWidth = largeWidth;
        this.fanartLoader.requestHeight = largeHeight;
        if (this.transitionName == null) {
            scrollItems.add(this.fanartLoader);
        }
        this.trailerLoader = new AppImageFetcher();
        int thumbWidth = getResources().getDimensionPixelSize(R.dimen.trailer_thumb_width);
        int thumbHeight = getResources().getDimensionPixelSize(R.dimen.trailer_thumb_height);
        this.trailerLoader.requestWidth = thumbWidth;
        this.trailerLoader.requestHeight = thumbHeight;
        scrollItems.add(this.trailerLoader);
        // A positive Kodi library id wins; otherwise a positive TMDB id is looked up as a group
        // id. With neither, movie stays null and the screen relies on TMDB data and the arguments.
        int xbmcId = getArguments().getInt("id", -1);
        if (xbmcId > 0) {
            this.movie = LibraryCache.getMovie(xbmcId);
        } else {
            int tmdbId = getArguments().getInt("tmdbid", -1);
            if (tmdbId > 0) {
                this.movie = LibraryCache.getMovieByGroupId(tmdbId);
            }
        }
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The "diablemenu" argument suppresses the whole menu; onPrepareOptionsMenu and
        // onOptionsItemSelected check the same flag before touching any item.
        if (!getArguments().getBoolean("diablemenu", false)) {
            inflater.inflate(R.menu.movie_details, menu);
            // Watched, wanted and download actions need a Kodi library entry, meaning an xbmcId
            // above zero; onPrepareOptionsMenu later decides which of them to reveal.
            if (this.movie == null || this.movie.xbmcId <= 0) {
                menu.findItem(R.id.action_mark_watched).setVisible(false);
                menu.findItem(R.id.action_mark_unwatched).setVisible(false);
                menu.findItem(R.id.action_add_wanted).setVisible(false);
                menu.findItem(R.id.action_download).setVisible(false);
                menu.findItem(R.id.action_delete_download).setVisible(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // NONE is later applied to the shared image so it appears without its own animation while
        // the transition plays.
        ImageView.AnimationStyle animationStyle = ImageView.AnimationStyle.NONE;
        View view = inflater.inflate(R.layout.activity_movie_details_fragment, container, false);
        final BaseActivity activity = (BaseActivity) getActivity();
        // A missing or finishing activity skips all binding and returns the bare inflated layout
        // with no data loaded.
        if (activity != null && !activity.isFinishing()) {
            this.rootView = view.findViewById(R.id.scrollViewLayout);
            this.headerBar = this.rootView.findViewById(R.id.header_bar);
            this.fanartView = (ImageView) view.findViewById(R.id.feature_fanart);
            this.posterView = (ImageView) this.rootView.findViewById(R.id.feature_poster);
            View playButtonContainerView = view.findViewById(R.id.button_play);
            this.detailsContainer = (LinearLayout) this.rootView.findViewById(R.id.details);
            // Inflated against detailsContainer only for its layout params; attaching happens once
            // details have loaded.
            this.detailsView = activity.getLayoutInflater().inflate(R.layout.activity_movie_details_details, this.detailsContainer, false);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_circular);
            ((TextView) headerBar.findViewById(R.id.movie_title)).setText(getArguments().getString("title"));

            View fanartView = view.findViewById(R.id.feature_fanart_view);
            ViewGroup.LayoutParams fanartParams = fanartView.getLayoutParams();
            // "window" is the window service name; the display metrics give the real pixel size
            // used for the fanart request.
            Display display = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // -1 is MATCH_PARENT: the fanart area is then fixed at 66% of the screen height, so a
            // 1920 px tall screen gives 1267 px, and that height plus the screen width become the
            // fanart request. A fixed layout height is requested as it is, with the full screen
            // width.
            if (fanartParams.height == -1) {
                fanartParams.height = (int) (((double) outMetrics.heightPixels) * 0.66d);
                fanartView.setLayoutParams(fanartParams);
                this.fanartLoader.requestWidth = outMetrics.widthPixels;
                this.fanartLoader.requestHeight = fanartParams.height;
            } else {
                this.fanartLoader.requestWidth = outMetrics.widthPixels;
                this.fanartLoader.requestHeight = fanartParams.height;
            }
            // A library movie gets the play-options listener, a TMDB-only movie gets the
            // CouchPotato add popup when that service is usable, and otherwise the button is
            // hidden. With the menu disabled the root layout is hidden instead.
            if (!getArguments().getBoolean("diablemenu")) {
                android.widget.ImageView playButtonView = (android.widget.ImageView) playButtonContainerView.findViewById(R.id.icon);
                if (this.movie != null) {
                    playButtonView.setImageResource(R.drawable.ic_action_play);
                    playButtonView.setVisibility(View.VISIBLE);
                    playButtonView.setOnClickListener(new PlayOptionsClickListener(this));
                } else if (Application.canUseCouchPotato()) {
                    playButtonView.setImageResource(R.drawable.ic_action_add);
                    playButtonView.setVisibility(View.VISIBLE);
                    playButtonView.setOnClickListener(this::showAddPopup);
                } else {
                    playButtonView.setVisibility(View.GONE);
                }
            } else {
                this.rootView.setVisibility(View.GONE);
            }
            // The header fades, and in landscape (orientation 2) so do the details and the ratings
            // bar; the watch and wanted indicators, the title and the progress bar get transition
            // names so they can pair with views carrying the same names on the previous screen.
            if (this.transitionName != null) {
                PlaybarTransitions transition = new PlaybarTransitions(activity);
                transition.addFadeView(this.headerBar);
                if (getResources().getConfiguration().orientation == 2) {
                    transition.addFadeView(this.detailsView);
                    transition.addFadeView(this.rootView.findViewById(R.id.ratings_bar));
                }
                this.rootView.findViewById(R.id.watch_indicator).setTransitionName(MediaUtils.getStringById(R.string.transition_watched));
                this.rootView.findViewById(R.id.wanted_indicator).setTransitionName(MediaUtils.getStringById(R.string.transition_wanted));
                this.rootView.findViewById(R.id.movie_title).setTransitionName(MediaUtils.getStringById(R.string.transition_title));
                this.rootView.findViewById(R.id.progress_bar).setTransitionName("progress");
                transition.addFadeView(this.rootView.findViewById(R.id.progress_text));
                ImageView imageView;
                // Only the shared image's loader has queueWhileBusy turned off, and both images
                // get the NONE animation style in the fanart case.
                if ("transition-fanart".equals(this.transitionName)) {
                    imageView = this.fanartView;
                    this.fanartLoader.queueWhileBusy = false;
                    imageView.setAnimationStyle(animationStyle);
                    this.posterView.setAnimationStyle(animationStyle);
                    this.rootView.setTransitionName(MediaUtils.getStringById(R.string.transition_details));
                    this.fanartView.setTransitionName(MediaUtils.getStringById(R.string.transition_thumb));
                    view.findViewById(R.id.feature_fanart_shadow).setTransitionName(MediaUtils.getStringById(R.string.transition_thumb_shadow));
                } else {
                    imageView = this.posterView;
                    this.posterLoader.queueWhileBusy = false;
                    imageView.setAnimationStyle(animationStyle);
                    // In landscape the whole root is the details shared element; in portrait only
                    // the header background carries that name.
                    if (getResources().getConfiguration().orientation == 2) {
                        this.rootView.setTransitionName(MediaUtils.getStringById(R.string.transition_details));
                    } else {
                        this.rootView.findViewById(R.id.header_bar_bg).setTransitionName(MediaUtils.getStringById(R.string.transition_details));
                    }
                    this.posterView.setTransitionName(MediaUtils.getStringById(R.string.transition_poster));
                }
                activity.setTransitionHelper(transition);
                // Once the shared image receives its drawable, ImageLoadListener starts the
                // activity's postponed enter transition.
                imageView.callbacks.add(new ImageLoadListener(this, imageView, activity));
            }
            ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ToolbarScrollListener(this));
            // Binds what is known now, such as the library movie or arguments, so the header shows
            // at once; the details task binds again with TMDB data.
            bindMovieData();
            // false selects the cache-first policy, so an already fetched TMDB record is reused
            // instead of going to the network.
            loadMovieDetails(false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops a late result from being bound into views that are being torn down, and
        // each loader's paused flag is set so it stops working on this screen.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.castLoader.paused = true;
        this.fanartLoader.paused = true;
        posterLoader.paused = true;
        trailerLoader.paused = true;
        // Flag the lifecycle call as handled
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (!getArguments().getBoolean("diablemenu", false)) {
            // Shows the spinner, evicts the movie's cached artwork and loads with the
            // network-first policy; the spinner is hidden again by the later non-refresh binding
            // or by a null result.
            if (id == R.id.action_refresh) {
                this.progressBar.setVisibility(View.VISIBLE);
                if (this.movie != null) {
                    AppImageFetcher.evictMovie(this.movie);
                }
                loadMovieDetails(true);
            } else if (id == R.id.action_refresh_kodi) {
                if (this.movie != null) {
                    String movieTitle;
                    // The cache is read again so the dialog shows the current title and year, for
                    // example "Heat (1995)", or just the title when the year is 0 or less.
                    Movie movieCopy = LibraryCache.getMovie(this.movie.xbmcId);
                    if (movieCopy != null) {
                        if (movieCopy.year > 0) {
                            movieTitle = movieCopy.title + " (" + movieCopy.year + ")";
                        } else {
                            movieTitle = movieCopy.title;
                        }
                        // The dialog's edit field starts hidden and prefilled with the composed
                        // title; the update_title checkbox toggles it through
                        // VisibilityToggleListener, and RefreshMovieListener receives the same
                        // composed title for the button callbacks.
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                        builder.title(R.string.update_movie_dialog_title);
                        builder.customView(R.layout.dialog_refresh_movie, true);
                        builder.positiveText(R.string.update_movie_dialog_ok);
                        MaterialDialog.Builder dialogBuilder = builder.negativeText(R.string.update_movie_dialog_cancel).callback(new RefreshMovieListener(this, movieTitle));
                        dialogBuilder.theme(Application.getThemeMode());
                        dialogBuilder.backgroundColorRes(R.color.appPrimaryColor);
                        MaterialDialog dialog = dialogBuilder.build();
                        EditText titleView = (EditText) dialog.getCustomView().findViewById(R.id.title);
                        titleView.setText(movieTitle);
                        titleView.setVisibility(View.GONE);
                        ((CheckBox) dialog.getCustomView().findViewById(R.id.update_title)).setOnCheckedChangeListener(new VisibilityToggleListener(this, titleView));
                        dialog.show();
                    }
                }
            } else if (id == R.id.action_mark_watched) {
                // Play count 1 marks the movie watched; the unwatched action below sends 0.
                setWatchedState(1, false);
            } else if (id == R.id.action_mark_unwatched) {
                setWatchedState(0, false);
            } else if (id == R.id.action_remove_resume_point) {
                // Keeps the current play count and sends zeros for the two remaining request
                // arguments; this is the only action whose success shows a toast.
                setWatchedState(this.movie.playCount, true);
            } else if (id == R.id.action_add_wanted) {
                // A null anchor means the add dialog is opened from the menu rather than from a
                // view.
                showAddPopup(null);
            } else if (id == R.id.action_download) {
                final AbstractPlayerActivity activityx = (AbstractPlayerActivity) getActivity();
                if (activityx != null) {
                    final Movie movie = this.movie;
                    // Without Kodi download support the activity reports a NODATA source error and
                    // nothing is queued.
                    if (!Application.canUseXbmcDownload()) {
                        activityx.onError(new SourceException(SourceException.Provider.XBMC_WEB, SourceException.ErrorKind.NODATA));
                    } else {
                        final MediaDownloadsDB.MediaDownload download = new MediaDownloadsDB.MediaDownload();
                        download.type = "movie";
                        // The year is appended even when it is 0; for example "Heat (1995)".
                        download.name = movie.title + " (" + movie.year + ")";
                        download.id = movie.xbmcId;
                        download.idImdb = movie.imdbId;
                        // The download source is the movie's file path appended after a "vfs"
                        // segment of the Kodi base URI.
                        download.fileToDownload = XbmcJsonRpcRequest.buildBaseUri()
                                .path("vfs").appendPath(movie.file).build()
                                .toString();
                        // The download is queued on the activity before the folder picker opens;
                        // the chosen directory comes back to the activity as the result for
                        // request code 124.
                        activityx.downloads.add(download);
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        activityx.startActivityForResult(intent, 124);
                    }
                }
            } else if (id == R.id.action_delete_download) {
                final AbstractPlayerActivity activityx = (AbstractPlayerActivity) getActivity();
                final Movie movie = this.movie;
                // Without write permission this call only requests it with request code 123 and
                // deletes nothing.
                if (androidx.core.content.ContextCompat.checkSelfPermission(activityx, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    androidx.core.app.ActivityCompat.requestPermissions(activityx, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 123);
                } else {
                    // With permission granted, DeleteMovieDownloadTask runs on the shared download
                    // executor.
                    new DeleteMovieDownloadTask(activityx, movie).executeOnExecutor(BackgroundTask2.DOWNLOAD_EXECUTOR, new Void[0]);
                }
            } else if (id == R.id.action_imdb) {
                // Library ids take precedence over TMDB details; with neither nothing is opened.
                String url = null;
                if (this.movie != null) {
                    url = "http://www.imdb.com/title/" + this.movie.imdbId;
                } else if (this.tmdbDetails != null) {
                    url = "http://www.imdb.com/title/" + this.tmdbDetails.imdbId;
                }
                if (url != null) {
                    Intent intentx = new Intent("android.intent.action.VIEW");
                    intentx.setData(Uri.parse(url));
                    startActivity(intentx);
                }
            } else if (id == R.id.action_tmdb) {
                String urlx = null;
                if (this.movie != null) {
                    urlx = "https://www.themoviedb.org/movie/" + this.movie.tmdbId;
                } else if (this.tmdbDetails != null) {
                    urlx = "https://www.themoviedb.org/movie/" + this.tmdbDetails.id;
                }
                if (urlx != null) {
                    Intent intentx = new Intent("android.intent.action.VIEW");
                    intentx.setData(Uri.parse(urlx));
                    startActivity(intentx);
                }
            } else if (id == R.id.action_metacritic) {
                String title = null;
                if (this.movie != null) {
                    title = this.movie.title;
                } else if (this.tmdbDetails != null) {
                    title = this.tmdbDetails.title;
                }
                if (title != null) {
                    // Builds a Metacritic slug: lowercase, superscript digits become spaced
                    // digits, colons are dropped, "&" becomes "and", other symbols become spaces,
                    // runs of spaces collapse and spaces become dashes. For example "Alien³:
                    // Resurrection" becomes "alien 3 : resurrection", then "alien 3 resurrection",
                    // then "alien-3-resurrection".
                    String urlxx = "https://www.metacritic.com/movie/" + title.toLowerCase(Locale.ENGLISH)
                        .replaceAll("\u2070", " 0 ")
                        .replaceAll("\u00B9", " 1 ")
                        .replaceAll("\u00B2", " 2 ")
                        .replaceAll("\u00B3", " 3 ")
                        .replaceAll("\u2074", " 4 ")
                        .replaceAll("\u2075", " 5 ")
                        .replaceAll("\u2076", " 6 ")
                        .replaceAll("\u2077", " 7 ")
                        .replaceAll("\u2078", " 8 ")
                        .replaceAll("\u2079", " 9 ")
                        .replaceAll(":", "")
                        .replaceAll("&", " and ")
                        .replaceAll("[^A-Za-z0-9 ]", " ")
                        .replaceAll(" +", " ").trim()
                        .replaceAll(" ", "-") + "/critic-reviews";
                    Intent intentx = new Intent("android.intent.action.VIEW");
                    intentx.setData(Uri.parse(urlxx));
                    startActivity(intentx);
                }
            }
        }
        // Returns false after every branch, so normal menu processing continues after this
        // handler.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (!getArguments().getBoolean("diablemenu", false)) {
            // Every conditional item is hidden first so each preparation starts from the same
            // state, and then only the items matching the movie's current state are shown.
            menu.findItem(R.id.action_mark_watched).setVisible(false);
            menu.findItem(R.id.action_mark_unwatched).setVisible(false);
            menu.findItem(R.id.action_remove_resume_point).setVisible(false);
            menu.findItem(R.id.action_add_wanted).setVisible(false);
            menu.findItem(R.id.action_download).setVisible(false);
            menu.findItem(R.id.action_delete_download).setVisible(false);
            if (this.movie != null && this.movie.xbmcId > 0) {
                // Exactly one of watched and unwatched appears, chosen by whether playCount is
                // above zero.
                if (this.movie.playCount > 0) {
                    menu.findItem(R.id.action_mark_unwatched).setVisible(true);
                } else {
                    menu.findItem(R.id.action_mark_watched).setVisible(true);
                }
                if (this.movie.resumePosition > 0) {
                    menu.findItem(R.id.action_remove_resume_point).setVisible(true);
                }
                // Adding to wanted also needs TMDB details, since the CouchPotato dialog is built
                // from tmdbDetails, and the item is kept in the overflow.
                if (Application.canUseCouchPotato() && this.tmdbDetails != null) {
                    menu.findItem(R.id.action_add_wanted).setVisible(true);
                    menu.findItem(R.id.action_add_wanted).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
                // Download and delete-download are mutually exclusive, chosen by whether
                // DownloadController reports the movie as downloaded.
                if (DownloadController.isMovieDownloaded(this.movie)) {
                    menu.findItem(R.id.action_delete_download).setVisible(true);
                } else {
                    menu.findItem(R.id.action_download).setVisible(true);
                }
            }
        }
        // Runs even when the menu is disabled, so preparing the menu releases any postponed enter
        // transition.
        startPostponedEnterTransition();
    }

    @Override
    public void onResume() {
        // The host is cast to MainActivity2 so its bars are refreshed each time this fragment
        // resumes, before the superclass call.
        MainActivity2 activity = (MainActivity2) getActivity();
        if (activity != null) {
            activity.refreshBars();
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean newState) {
        super.setUserVisibleHint(newState);
        // On becoming visible the activity is retitled when "settitle" is set, preferring the
        // library movie's sortable title over the TMDB one, and cards already on screen are
        // loaded.
        if (newState) {
            if (getArguments().getBoolean("settitle")) {
                Activity activityx = getActivity();
                if (activityx != null) {
                    if (this.movie != null) {
                        activityx.setTitle(MediaUtils.getSortableMovieTitle(this.movie));
                    } else if (this.tmdbDetails != null) {
                        activityx.setTitle(MediaUtils.getSortableTitle(this.tmdbDetails.title));
                    }
                }
            }
            releaseOffscreenCards();
        }
    }

    public final void showAddPopup(final View anchor) {
        // Does nothing without a current activity. Profiles are fetched through
        // CouchPotatoAddCallback while MediaUtils.profiles is still null; once they exist the
        // profile picker opens directly.
        final CouchPotatoAddDialog dialog = new CouchPotatoAddDialog(tmdbDetails, anchor);
        if (Application.getCurrentActivity() != null) {
            if (MediaUtils.profiles == null) {
                new CouchPotatoAddCallback(dialog).executeOnExecutor(BackgroundTask2.COUCHPOTATO_EXECUTOR, new Void[0]);
            } else {
                dialog.showProfilePicker();
            }
        }
    }

    public final void loadMovieDetails(final boolean refresh) {
        // The cached library movie may have been replaced by a newer instance; switching to it
        // evicts its cached images so changed artwork is fetched again.
        if (movie != null) {
            Movie lookup = LibraryCache.getMovie(this.movie.xbmcId);
            if (lookup != null && lookup != this.movie) {
                this.movie = lookup;
                AppImageFetcher.evictMovie(this.movie);
            }
        }
        // Only one details task runs at a time; the old task's isCancelled checks in
        // doInBackground keep it from returning details.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }

        this.loadTask = new BackgroundTask<Void, Void, TmdbMovieDetails>() {
            @Override
            public void onPostExecute(TmdbMovieDetails data) {
                super.onPostExecute(data);
                final MovieDetailsFragment fragment = MovieDetailsFragment.this;
                Activity activity = fragment.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    // Re-applying the current visibility hint sets the title and loads on-screen
                    // cards with whatever data exists now, even before the branches below run.
                    fragment.setUserVisibleHint(fragment.getUserVisibleHint());
                    if (data != null) {
                        if (refresh) {
                            // A refresh first fetches network-first, then reloads with
                            // refresh=false so the normal binding below runs against the freshly
                            // fetched data. The reload happens only when getView() is non-null and a library
                            // movie exists; otherwise refreshed data is not rebound.
                            showFullSizeArt();
                        } else {
                            // Stored before bindMovieData so the header, ratings and genres switch
                            // to TMDB values.
                            tmdbDetails = data;
                            bindMovieData();
                            ArtworkType posterType = ArtworkType.poster;
                            ArtworkType fanartType = ArtworkType.fanart;
                            BaseActivity baseActivity = (BaseActivity) fragment.getActivity();
                            // View-dependent binding runs only while the activity is alive and the
                            // fragment still has its view.
                            if (baseActivity != null && !baseActivity.isFinishing() && fragment.getView() != null) {
                                // Loads the poster when the screen was entered through the fanart,
                                // otherwise the fanart, which bindMovieData skips during a poster
                                // transition.
                                if (movie != null) {
                                    if ("transition-fanart".equals(transitionName)) {
                                        posterLoader.loadMovie(movie, posterType, posterView);
                                    } else {
                                        fanartLoader.loadMovie(movie, fanartType, fanartView);
                                    }
                                } else if (tmdbDetails != null) {
                                    if ("transition-fanart".equals(transitionName)) {
                                        posterLoader.loadMovieDetails(tmdbDetails, posterView, posterType);
                                    } else {
                                        fanartLoader.loadMovieDetails(tmdbDetails, fanartView, fanartType);
                                    }
                                } else {
                                    int tmdbId = fragment.getArguments().getInt("tmdbid", -1);
                                    if (tmdbId > 0 && "transition-poster".equals(transitionName)) {
                                        String url = fragment.getArguments().getString("tmdb_fanart");
                                        if (!MediaUtils.isBlank(url)) {
                                            fanartLoader.loadMovieById(tmdbId, fanartType, url, fanartView);
                                        }
                                    }
                                }
                                LayoutInflater inflater = baseActivity.getLayoutInflater();
                                String title = null;
                                String originalTitle = null;
                                if (tmdbDetails != null) {
                                    title = tmdbDetails.title;
                                    originalTitle = tmdbDetails.originalTitle;
                                } else if (movie != null) {
                                    title = movie.title;
                                    originalTitle = movie.originalTitle;
                                }
                                // The original-title line appears only when it is present and
                                // differs from the title, followed by " (Original title)" in
                                // description style; 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the span
                                // does not grow with appended text.
                                if (MediaUtils.isBlank(originalTitle) || originalTitle.equals(title)) {
                                    detailsView.findViewById(R.id.movie_originaltitle).setVisibility(View.GONE);
                                } else {
                                    TextView originalTitleText = (TextView) detailsView.findViewById(R.id.movie_originaltitle);
                                    originalTitleText.setText(originalTitle);
                                    SpannableString str = new SpannableString(" (Original title)");
                                    str.setSpan(new TextAppearanceSpan(baseActivity, R.style.Text_Feature_Description), 0, str.length(), 33);
                                    originalTitleText.append(str);
                                }
                                View collectionView = detailsView.findViewById(R.id.collection_details);
                                TextView collectionTitle = (TextView) detailsView.findViewById(R.id.collection);
                                // The collection block shows "Part of" plus the collection name
                                // and opens CollectionClickListener2 on click; its image comes
                                // from the library's copy of the collection, refreshed by
                                // updateMovieCollections in doInBackground, when that copy has a
                                // backdrop path.
                                if (tmdbDetails == null || tmdbDetails.belongsToCollection == null) {
                                    collectionView.setVisibility(View.GONE);
                                    collectionTitle.setVisibility(View.GONE);
                                } else {
                                    Collection collection = tmdbDetails.belongsToCollection;
                                    collectionTitle.setVisibility(View.VISIBLE);
                                    collectionTitle.setText("Part of\n" + collection.name);
                                    collectionView.setOnClickListener(new CollectionClickListener2(MovieDetailsFragment.this, collection));
                                    MovieCollection localCollection = LibraryCache.getMovieCollection(collection.id);
                                    if (localCollection.backdropPath != null) {
                                        fanartLoader.loadCollection(localCollection, (ImageView) collectionView.findViewById(R.id.collection_image), fanartType);
                                    }
                                    collectionView.setVisibility(View.VISIBLE);
                                    collectionTitle.setVisibility(View.VISIBLE);
                                }
                                // Plot label and text are shown or hidden together, based on
                                // whether the overview has text.
                                if (MediaUtils.isBlank(tmdbDetails.overview)) {
                                    detailsView.findViewById(R.id.movie_plot_label).setVisibility(View.GONE);
                                    detailsView.findViewById(R.id.movie_plot).setVisibility(View.GONE);
                                } else {
                                    ((TextView) detailsView.findViewById(R.id.movie_plot)).setText(tmdbDetails.overview);
                                    detailsView.findViewById(R.id.movie_plot_label).setVisibility(View.VISIBLE);
                                    detailsView.findViewById(R.id.movie_plot).setVisibility(View.VISIBLE);
                                }
                                TextView countryView = (TextView) headerBar.findViewById(R.id.country);
                                // The country line starts hidden and is shown only when at least
                                // one production country exists.
                                countryView.setVisibility(View.GONE);
                                if (!(tmdbDetails == null || tmdbDetails.productionCountries == null || tmdbDetails.productionCountries.isEmpty())) {
                                    StringBuilder countries = new StringBuilder();
                                    // ISO codes become English country names joined by " • ", so
                                    // US and FR give "United States • France"; the singular or
                                    // plural format string is chosen by the number of countries.
                                    Iterator<ProductionCountry> countryItr = tmdbDetails.productionCountries.iterator();
                                    while (countryItr.hasNext()) {
                                        ProductionCountry country = countryItr.next();
                                        countries.append(new Locale("en", country.isoCode).getDisplayCountry());
                                        if (countryItr.hasNext()) {
                                            countries.append(" \u2022 ");
                                        }
                                    }
                                    if (tmdbDetails.productionCountries.size() == 1) {
                                        countryView.setText(MediaUtils.getFormattedString(R.string.details_country, countries.toString()));
                                    } else {
                                        countryView.setText(MediaUtils.getFormattedString(R.string.details_countries, countries.toString()));
                                    }
                                    Locale originalLanguage = new Locale(tmdbDetails.originalLanguage, "");
                                    countryView.setVisibility(View.VISIBLE);
                                } else {
                                    countryView.setVisibility(View.GONE);
                                }
                                // The file path row shows only when the display_media_file_path
                                // preference is on and a library file path exists.
                                if (MediaUtils.getBooleanPrefOr(PrefKey.display_media_file_path, false) && movie != null && movie.file != null) {
                                    ((TextView) detailsView.findViewById(R.id.tech_file)).setText(movie.file);
                                    detailsView.findViewById(R.id.tech_file_label).setVisibility(View.VISIBLE);
                                    detailsView.findViewById(R.id.tech_file).setVisibility(View.VISIBLE);
                                } else {
                                    detailsView.findViewById(R.id.tech_file_label).setVisibility(View.GONE);
                                    detailsView.findViewById(R.id.tech_file).setVisibility(View.GONE);
                                }
                                // All crew and cast sections start hidden; the MediaUtils builders
                                // get detailsView and the cast loader, and the image cards they
                                // return are appended to pendingCards, crew before cast.
                                detailsView.findViewById(R.id.label_actor).setVisibility(View.GONE);
                                detailsView.findViewById(R.id.layout_stars).setVisibility(View.GONE);
                                detailsView.findViewById(R.id.label_director).setVisibility(View.GONE);
                                detailsView.findViewById(R.id.layout_directors).setVisibility(View.GONE);
                                detailsView.findViewById(R.id.label_writer).setVisibility(View.GONE);
                                detailsView.findViewById(R.id.layout_writers).setVisibility(View.GONE);
                                if (tmdbDetails.casts != null) {
                                    pendingCards.addAll(MediaUtils.buildDirectorAndWriterViews(baseActivity, inflater, castLoader, detailsView, tmdbDetails.casts.crew));
                                    pendingCards.addAll(MediaUtils.buildCastSection(baseActivity, inflater, castLoader, detailsView, tmdbDetails.casts.cast));
                                }
                                // More than two YouTube trailers go into the scrolling container
                                // and hide the static one; two or fewer use the static container.
                                // Three trailers, for example, fill videos_scroll.
                                if (!(tmdbDetails.trailers == null || tmdbDetails.trailers.youtubeTrailers == null || tmdbDetails.trailers.youtubeTrailers.isEmpty())) {
                                    LinearLayout container;
                                    if (tmdbDetails.trailers.youtubeTrailers.size() > 2) {
                                        container = (LinearLayout) detailsView.findViewById(R.id.videos_scroll);
                                        detailsView.findViewById(R.id.videos_static).setVisibility(View.GONE);
                                    } else {
                                        container = (LinearLayout) detailsView.findViewById(R.id.videos_static);
                                        detailsView.findViewById(R.id.videos_scroll).setVisibility(View.GONE);
                                    }
                                    // Cleared first because this binding can run again on the same
                                    // detailsView, which would otherwise duplicate trailer rows.
                                    container.removeAllViews();
                                    for (Trailer trailer : tmdbDetails.trailers.youtubeTrailers) {
                                        View trailerView = baseActivity.getLayoutInflater().inflate(R.layout.activity_movie_details_trailer, container, false);
                                        ((TextView) trailerView.findViewById(R.id.trailer_name)).setText(trailer.name);
                                        LoadingImageViewYouTube thumbView = (LoadingImageViewYouTube) trailerView.findViewById(R.id.trailer_thumb);
                                        // Each thumbnail only gets its loader and YouTube video id
                                        // here and is queued in pendingCards for
                                        // releaseOffscreenCards to refresh.
                                        thumbView.imageLoader = trailerLoader;
                                        thumbView.videoId = trailer.source;
                                        pendingCards.add(thumbView);
                                        trailerView.setOnClickListener(new TrailerClickListener(MovieDetailsFragment.this, trailer));
                                        container.addView(trailerView);
                                    }
                                } else {
                                    detailsView.findViewById(R.id.videos_label).setVisibility(View.GONE);
                                    detailsView.findViewById(R.id.videos_static).setVisibility(View.GONE);
                                    detailsView.findViewById(R.id.videos_scroll).setVisibility(View.GONE);
                                }
                                progressBar.setVisibility(View.GONE);
                                // Attached and faded from alpha 0 to 1 over 400 ms only the first
                                // time; later bindings update the already attached view in place.
                                if (detailsView.getParent() == null) {
                                    detailsContainer.addView(detailsView);
                                    detailsView.setVisibility(View.VISIBLE);
                                    detailsView.setAlpha(0.0f);
                                    detailsView.animate().alpha(1.0f).setDuration(400L).setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
                                }
                                // Cards already within the screen height load now; the rest stay
                                // in pendingCards.
                                releaseOffscreenCards();
                            }
                            // The title follows TMDB details only while the fragment is visible
                            // and the "settitle" argument is set.
                            if (fragment.getUserVisibleHint() && fragment.getArguments().getBoolean("settitle")) {
                                activity.setTitle(MediaUtils.getSortableTitle(tmdbDetails.title));
                            }
                        }
                    } else {
                        // No details came back: only the spinner is hidden, leaving whatever
                        // bindMovieData showed earlier.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public TmdbMovieDetails doInBackground(Void[] params) {
                TmdbMovieDetails result = null;
                if (!isCancelled()) {
                    // Ids come from the library movie when there is one, otherwise from the
                    // "tmdbid" and "imdbid" arguments.
                    Movie localMovie = MovieDetailsFragment.this.movie;
                    Integer tmdbId;
                    String imdbId;
                    if (localMovie != null) {
                        tmdbId = localMovie.tmdbId;
                        imdbId = localMovie.imdbId;
                    } else {
                        tmdbId = MovieDetailsFragment.this.getArguments().getInt("tmdbid", -1);
                        imdbId = MovieDetailsFragment.this.getArguments().getString("imdbid");
                    }
                    TmdbMovieDetails tmdbMovieDetails = null;
                    CachingRequest.CachePolicy cachePolicy;
                    // Refresh uses the network-first policy, a normal load the cache-first one;
                    // both lookups below share the chosen policy.
                    if (refresh) {
                        cachePolicy = CachingRequest.CachePolicy.NETWORK_CACHE;
                    } else {
                        cachePolicy = CachingRequest.CachePolicy.CACHE_NETWORK;
                    }
                    // The IMDb id lookup is tried first and a positive TMDB id only when that
                    // yields nothing; a SourceException is logged and treated as no result, so the
                    // next source is still tried.
                    if (!MediaUtils.isBlank(imdbId)) {
                        ConfigRequest<TmdbMovieDetails> request = new ConfigRequest<>(R.string.tmdb_rest_get_movie_by_imdbid, TmdbMovieDetails.class, cachePolicy);
                        try {
                            tmdbMovieDetails = MediaUtils.fetchMovieDetails(request, imdbId);
                            if (tmdbMovieDetails != null) {
                                // Each fetched result updates the library's movie collections,
                                // which the collection block reads when binding.
                                LibraryUpdater2.updateMovieCollections(tmdbMovieDetails);
                            }
                        } catch (SourceException e) {
                            Log.e("TmdbController", "Error loading movie details", e);
                        }
                    }
                    if (tmdbMovieDetails == null && tmdbId != null && tmdbId > 0) {
                        ConfigRequest<TmdbMovieDetails> request = new ConfigRequest<>(R.string.tmdb_rest_get_movie_by_id, TmdbMovieDetails.class, cachePolicy);
                        try {
                            tmdbMovieDetails = MediaUtils.fetchMovieDetails(request, tmdbId);
                            if (tmdbMovieDetails != null) {
                                LibraryUpdater2.updateMovieCollections(tmdbMovieDetails);
                            }
                        } catch (SourceException e) {
                            Log.e("TmdbController", "Error loading movie details", e);
                        }
                    }

                    // Without TMDB details, build them from what Kodi knows about the movie
                    if (tmdbMovieDetails == null && MovieDetailsFragment.this.movie != null) {
                        int xbmcId = MovieDetailsFragment.this.movie.xbmcId;
                        // The fallback sets id -1 and no IMDb id, converts Kodi runtime from
                        // seconds to minutes (7260 gives 121) and uses an empty Credits object
                        // instead of null.
                        XbmcMovie xbmcMovie = ((GetMovieDetailsResponse) new XbmcJsonRpcRequest<>(R.string.xbmc_rest_get_movie_details, GetMovieDetailsResponse.class).execute(xbmcId)).result.movieDetails;
                        tmdbMovieDetails = new TmdbMovieDetails();
                        tmdbMovieDetails.id = -1;
                        tmdbMovieDetails.imdbId = null;
                        tmdbMovieDetails.originalTitle = xbmcMovie.originalTitle;
                        tmdbMovieDetails.overview = xbmcMovie.plot;
                        tmdbMovieDetails.runtime = xbmcMovie.runtime.intValue() / 60;
                        tmdbMovieDetails.title = xbmcMovie.title;
                        tmdbMovieDetails.casts = new Credits();
                    }
                    if (tmdbMovieDetails != null) {
                        // With OMDb as the ratings source, ratings are downloaded and saved when
                        // none are cached for the IMDb id or on refresh, so bindMovieData can
                        // later read them from LibraryCache.
                        if ("omdb".equals(MediaUtils.getStringPref(PrefKey.ratings_source, "omdb"))) {
                            String ratingsImdbId = tmdbMovieDetails.imdbId;
                            if (LibraryCache.getFeatureRatings(ratingsImdbId) == null || refresh) {
                                LibraryUpdater2.downloadMovieRatings(ratingsImdbId);
                                LibraryProvider.saveRatings();
                            }
                        }
                    }
                    // A task cancelled in the meantime returns null; without a transition, the
                    // result is also held back until detailsListener.awaitZero returns.
                    if (!isCancelled()) {
                        if (!(detailsListener == null || transitionName != null)) {
                            detailsListener.awaitZero();
                        }
                        result = tmdbMovieDetails;
                    }
                }
                return result;
            }
        };
        // Runs on the dedicated details executor rather than the default one.
        this.loadTask.executeOnExecutor(BackgroundTask2.DETAILS_EXECUTOR, new Void[0]);
    }

    /**
     * Refreshes pending cards whose top edge is above the bottom of the screen and drops them from
     * the list, stopping at the first card below it, so the list must be in top-to-bottom order.
     * With a 1920 px screen, cards at y 800 and 1500 load, while one at 2100 ends the walk and it
     * and every later card stay pending.
     */
    public final void releaseOffscreenCards() {
        Activity activity = getActivity();
        if (activity != null) {
            Display display = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            Iterator<BaseImageView> itr = pendingCards.iterator();
            while (itr.hasNext()) {
                BaseImageView card = itr.next();
                int[] loc = new int[]{0, 0};
                card.getLocationOnScreen(loc);
                if (loc[1] < outMetrics.heightPixels) {
                    card.refresh();
                    itr.remove();
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Reloads only when getView() is non-null and a library movie exists, with FULL animation on both images.
     */
    public void showFullSizeArt() {
        if (getView() != null && this.movie != null) {
            // FULL animation lets the refreshed artwork animate in, unlike the NONE style used
            // during the transition.
            ImageView.AnimationStyle animationStyle = ImageView.AnimationStyle.FULL;
            fanartView.setAnimationStyle(animationStyle);
            posterView.setAnimationStyle(animationStyle);
            loadMovieDetails(false);
        }
    }

    /**
     * Binds header, artwork, indicators, ratings and genres from the best source at hand: library
     * movie, then tmdbDetails, then arguments. It runs before details load and again after,
     * rebuilding the genre chips each time.
     */
    public final void bindMovieData() {
        ArtworkType posterType = ArtworkType.poster;
        ArtworkType fanartType = ArtworkType.fanart;
        if (this.movie != null) {
            // During a poster transition only the poster loads here, and fanartLoader.fadeIn is
            // set so the fanart loaded once details arrive fades in.
            if ("transition-poster".equals(this.transitionName)) {
                posterLoader.loadMovie(this.movie, posterType, posterView);
                fanartLoader.fadeIn = true;
            } else {
                fanartLoader.loadMovie(this.movie, fanartType, fanartView);
                posterLoader.loadMovie(this.movie, posterType, posterView);
            }
        } else if (this.tmdbDetails != null) {
            if ("transition-poster".equals(this.transitionName)) {
                posterLoader.loadMovieDetails(this.tmdbDetails, posterView, posterType);
                fanartLoader.fadeIn = true;
            } else {
                fanartLoader.loadMovieDetails(this.tmdbDetails, fanartView, fanartType);
                posterLoader.loadMovieDetails(this.tmdbDetails, posterView, posterType);
            }
        } else {
            // A TMDB-only screen before details have loaded takes artwork from the "tmdb_poster"
            // and "tmdb_fanart" URL arguments, only for a positive tmdbid.
            int tmdbId = getArguments().getInt("tmdbid", -1);
            if (tmdbId > 0) {
                String url = getArguments().getString("tmdb_poster");
                if ("transition-poster".equals(this.transitionName)) {
                    if (!MediaUtils.isBlank(url)) {
                        posterLoader.loadMovieById(tmdbId, posterType, url, posterView);
                    }
                    fanartLoader.fadeIn = true;
                } else {
                    url = getArguments().getString("tmdb_fanart");
                    if (!MediaUtils.isBlank(url)) {
                        fanartLoader.loadMovieById(tmdbId, fanartType, url, fanartView);
                    }
                    url = getArguments().getString("tmdb_poster");
                    if (!MediaUtils.isBlank(url)) {
                        posterLoader.loadMovieById(tmdbId, posterType, url, posterView);
                        fanartLoader.fadeIn = true;
                    }
                }
            }
        }
        // The title prefers TMDB details, then the library movie, then the "title" argument.
        String title = null;
        if (this.tmdbDetails != null) {
            title = this.tmdbDetails.title;
        } else if (this.movie != null) {
            title = this.movie.title;
        } else {
            title = this.getArguments().getString("title");
        }
        ((TextView) headerBar.findViewById(R.id.movie_title)).setText(title);
        String year = null;
        int runtime = 0;
        if (this.movie != null) {
            if (this.movie.year > 0) {
                year = "" + this.movie.year;
            }
            // Library runtime is in seconds, so 8880 gives 148 minutes.
            runtime = this.movie.runtime / 60;
        }
        // A TMDB release date overrides the library year.
        if (this.tmdbDetails != null) {
            if (this.tmdbDetails.releaseDate != null) {
                year = "" + this.tmdbDetails.releaseDate.get(Calendar.YEAR);
            }
            // Runtime falls back to TMDB or the arguments only when the library gave 0.
            if (runtime == 0) {
                runtime = this.tmdbDetails.runtime;
            }
        } else {
            if (runtime == 0) {
                runtime = this.getArguments().getInt("runtime", 0);
            }
            // The "release_date" argument supplies the year only when there is no TMDB data and
            // the library had no year.
            if (year == null) {
                Calendar releaseDate = (Calendar) this.getArguments().getSerializable("release_date");
                if (releaseDate != null) {
                    year = "" + releaseDate.get(Calendar.YEAR);
                }
            }
        }
        TextView details = (TextView) headerBar.findViewById(R.id.movie_duration);
        // Year 1995 with 170 minutes shows "1995  •  170 minutes"; either part alone is shown by
        // itself, and with neither the text is cleared.
        if (year != null && runtime > 0) {
            details.setText(year + "  \u2022  " + runtime + " minutes");
        } else if (year != null) {
            details.setText(year);
        } else if (runtime > 0) {
            details.setText(runtime + " minutes");
        } else {
            details.setText("");
        }
        WantedMovie wanted = null;
        // The wanted indicator is looked up only for movies not in the library, by TMDB id from
        // details or from the arguments.
        if (this.movie == null) {
            if (this.tmdbDetails != null) {
                wanted = LibraryCache.getWantedMovie(this.tmdbDetails.id);
            } else {
                int tmdbId = getArguments().getInt("tmdbid", -1);
                if (tmdbId > 0) {
                    wanted = LibraryCache.getWantedMovie(tmdbId);
                }
            }
        }
        View wantedView = rootView.findViewById(R.id.wanted_indicator);
        if (wanted != null) {
            wantedView.setVisibility(View.VISIBLE);
        } else {
            wantedView.setVisibility(View.GONE);
        }
        android.widget.ImageView watchedView = (android.widget.ImageView) rootView.findViewById(R.id.watch_indicator);
        ProgressBar progressBarView = (ProgressBar) this.rootView.findViewById(R.id.progress_bar);
        TextView progressText = (TextView) this.rootView.findViewById(R.id.progress_text);
        boolean isDownloaded = DownloadController.isMovieDownloaded(this.movie);
        // Library movies show watched plus downloaded, watched only, or downloaded only icons, and
        // no icon when neither applies.
        if (this.movie != null && this.movie.xbmcId > 0) {
            if (this.movie != null && this.movie.playCount > 0) {
                if (isDownloaded) {
                    watchedView.setImageResource(R.drawable.ic_downloaded_watched_ind);
                } else {
                    watchedView.setImageResource(R.drawable.ic_watched_ind);
                }
                watchedView.setVisibility(View.VISIBLE);
            } else if (isDownloaded) {
                watchedView.setImageResource(R.drawable.ic_downloaded_ind);
                watchedView.setVisibility(View.VISIBLE);
            } else {
                watchedView.setVisibility(View.GONE);
            }
            // Resume progress shows only with the menu enabled and a positive position and total;
            // remaining minutes are (total - position) / 60 but at least 1. For example 6000 and
            // 3000 give "- 50 minutes", and 6000 and 5950 give "- 1 minute".
            if (getArguments().getBoolean("diablemenu") || this.movie.resumePosition <= 0 || this.movie.resumeTotal <= 0) {
                progressBarView.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
            } else {
                progressBarView.setMax(this.movie.resumeTotal);
                progressBarView.setProgress(this.movie.resumePosition);
                progressBarView.setVisibility(View.VISIBLE);
                int time = Math.max(1, (this.movie.resumeTotal - this.movie.resumePosition) / 60);
                if (time > 1) {
                    progressText.setText("- " + time + " minutes");
                } else {
                    progressText.setText("- " + 1 + " minute");
                }
                progressText.setVisibility(View.VISIBLE);
            }
            // Library movies bind ratings through MediaUtils.bindMovieRatings from the movie
            // itself.
            MediaUtils.bindMovieRatings(this.movie, (TextView) rootView.findViewById(R.id.movie_rating_label), (TextView) rootView.findViewById(R.id.movie_rating), rootView.findViewById(R.id.movie_critic_label), (TextView) rootView.findViewById(R.id.movie_critic), false);
        } else {
            watchedView.setVisibility(View.GONE);
            progressBarView.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            // TMDB-only movies use cached OMDb ratings (IMDb user and Metacritic) when OMDb is the
            // source and ratings exist, otherwise the TMDB vote average under the "other" rating
            // label.
            if (this.tmdbDetails != null) {
                TextView ratingLabelView = (TextView) rootView.findViewById(R.id.movie_rating_label);
                TextView ratingValueView = (TextView) rootView.findViewById(R.id.movie_rating);
                View criticLabelView = rootView.findViewById(R.id.movie_critic_label);
                TextView criticValueView = (TextView) rootView.findViewById(R.id.movie_critic);
                FeatureRatings ratings;
                if ("omdb".equals(MediaUtils.getStringPref(PrefKey.ratings_source, "omdb"))) {
                    ratings = LibraryCache.getFeatureRatings(this.tmdbDetails.imdbId);
                } else {
                    ratings = null;
                }
                if (ratings != null) {
                    if (ratingLabelView != null) {
                        ratingLabelView.setText(R.string.rating_imdb);
                    }
                    MediaUtils.bindRatingViews(ratings.imdbUserRating, ratings.metacriticRating, ratingLabelView, ratingValueView, criticLabelView, criticValueView, false);
                } else {
                    if (ratingLabelView != null) {
                        ratingLabelView.setText(R.string.rating_other);
                    }
                    MediaUtils.bindRatingViews(this.tmdbDetails.voteAverage, null, ratingLabelView, ratingValueView, criticLabelView, criticValueView, false);
                }
            } else {
                rootView.findViewById(R.id.movie_rating_label).setVisibility(View.GONE);
                rootView.findViewById(R.id.movie_rating).setVisibility(View.GONE);
                rootView.findViewById(R.id.movie_critic_label).setVisibility(View.GONE);
                rootView.findViewById(R.id.movie_critic).setVisibility(View.GONE);
            }
        }
        // Genre chips are rebuilt from scratch and each opens GenreClickListener for its genre;
        // without TMDB genres the row is hidden.
        ViewGroup genreContainer = (ViewGroup) this.detailsView.findViewById(R.id.genres_layout);
        if (this.tmdbDetails != null && this.tmdbDetails.genres != null) {
            genreContainer.removeAllViews();
            for (Genre genre : this.tmdbDetails.genres) {
                LayoutInflater inflater = getLayoutInflater();
                if (inflater == null) {
                    inflater = getLayoutInflater();
                }
                View genreView = inflater.inflate(R.layout.comp_link_small, genreContainer, false);
                genreContainer.addView(genreView);
                ((TextView) genreView.findViewById(R.id.button)).setText(genre.name);
                genreView.setOnClickListener(new GenreClickListener(this, genre));
            }
            genreContainer.setVisibility(View.VISIBLE);
        } else {
            genreContainer.setVisibility(View.GONE);
        }
        // Ends by making the root visible, which also undoes the GONE set in onCreateView when the
        // menu is disabled.
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the Kodi watched request with the arguments xbmcId, playCount, 0, 0 on the Kodi
     * executor; on success it queues a library refresh of this movie.
     */
    public final void setWatchedState(int playCount, final boolean isResumePoint) {
        // Only the resume-point action reports success with a toast; errors always toast their
        // message.
        final boolean showMessage = isResumePoint;
        XbmcRequestTask<GenericResponse> task = new XbmcRequestTask<>(R.string.xbmc_rest_set_movie_watched, GenericResponse.class);
        task.callback = new HttpCallAsyncTask.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LibraryUpdater2.queueMovieRefresh(movie.xbmcId);
                if (showMessage) {
                    Toast.makeText(Application.instance, R.string.action_completed_sucessfully, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(SourceException x) {
                Toast.makeText(Application.instance, x.getMessage(), Toast.LENGTH_LONG).show();
            }
        };
        Object[] args = new Object[4];
        args[0] = Integer.valueOf(this.movie.xbmcId);
        args[1] = Integer.valueOf(playCount);
        args[2] = Integer.valueOf(0);
        args[3] = Integer.valueOf(0);
        task.executeOnExecutor(BackgroundTask2.XBMC_EXECUTOR, args);
    }


    /**
     * Starts the activity's postponed enter transition once the shared image has a drawable,
     * waiting for the next pre-draw pass so the image has been laid out first.
     */
    public static class ImageLoadListener extends ImageView.DrawableCallback {

        public final ImageView imageView;
        public final BaseActivity activity;

        public ImageLoadListener(MovieDetailsFragment detailsFragment, ImageView imageView, BaseActivity activity) {
            this.imageView = imageView;
            this.activity = activity;
        }

        @Override
        public void onDrawableChanged(CacheDrawable drawable, boolean hasImageInCache) {
            // A new pre-draw listener is added on each drawable change, and each one removes
            // itself after firing once.
            this.imageView.getViewTreeObserver().addOnPreDrawListener(new TransitionPreDrawListener(this));
        }

        public static class TransitionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

            public final ImageLoadListener listener;

            public TransitionPreDrawListener(ImageLoadListener listener) {
                this.listener = listener;
            }

            @Override
            public synchronized boolean onPreDraw() {
                this.listener.activity.startPostponedEnterTransition();
                this.listener.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        }
    }

}
