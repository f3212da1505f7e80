/*
 * Feeds a horizontal row of TMDB movie posters and pages in more results as the row fills up.
 * layoutItems checks whether every movie in movies is already shown and, while pages remain,
 * starts a background task that calls loadMovies, drops duplicates, appends the rest and calls
 * setItems. bindItem fills a MoviePosterHolder from the library cache and attaches the poster and
 * title load listeners. Those listeners record shown movies in loadedMovies so that a later bind
 * shows the title at once. Clicks go to MovieClickListener, which reads this adapter's list and
 * paging fields.
 */
package app.home.tvshow.poster;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.tmdb.response.GetMovieListResponse;
import com.zendezo.fourhead.ui.HorizontalListView;
import com.zendezo.fourhead.ui.LoadingImageViewMovie;

import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.CachingRequest;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.error.SourceException;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.tmdb.task.ConfigRequest;

import java.util.ArrayList;
import java.util.List;

public class MovieListAdapter extends HorizontalListView.HorizontalAdapter {
    /**
     * Identifies which TMDB list is requested. It is passed to ConfigRequest and forwarded in the
     * click intent.
     */
    public final int requestId;
    /**
     * Page to fetch next, starting at 1. loadMovies advances it only after a successful request.
     */
    public int currentPage = 1;
    /**
     * Not assigned in this class. It must be set before setItems or layoutItems run, since both
     * dereference it.
     */
    public ArrayList<GetMovieListResponse.MovieResult> movies;
    /**
     * Page count reported by the last successful response. It stays 0 until a fetch succeeds, and
     * layoutItems loads only while currentPage <= totalPages.
     */
    public int totalPages;
    /**
     * Kept so that layoutItems starts a new fetch only when no task exists or the previous one has
     * FINISHED, so at most one page load runs at a time.
     */
    public BackgroundTask<Void, Void, Void> loadTask;
    /**
     * Movies whose poster callback has fired. bindItem shows their titles straight away.
     */
    public List<GetMovieListResponse.MovieResult> loadedMovies = new ArrayList<>();

    public MovieListAdapter(Context context, AppImageFetcher imageFetcher, int requestId) {
        super(context, imageFetcher);
        this.requestId = requestId;
    }

    public static int getScreenPosterWidth(Context context) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_posters, value, true);
        return HorizontalListView.computeItemWidth(context, value.getFloat());
    }

    public static float getPosterRatio(Context context) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_posters, value, true);
        return value.getFloat();
    }

    @Override
    public ArrayList<GetMovieListResponse.MovieResult> getAllItems() {
        return movies;
    }

    /**
     * Item height: the poster width minus both margins, scaled by 1.5, with the margins added
     * back. With a 100 px item width and an 8 px margin: 100 - 16 = 84, then 84 * 1.5 = 126, then
     * 126 + 16 = 142 px.
     */
    public static int getPosterWidth(Context context) {
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_m);
        int screenPosterWidth = getScreenPosterWidth(context);
        int maxPosterSize = screenPosterWidth - 2 * margin;
        return (int) (margin * 2 + 1.5 * maxPosterSize);
    }

    @Override
    public float getVisibleRatio() {
        return getPosterRatio(context);
    }

    @Override
    public int getItemHeight() {
        return getPosterWidth(context);
    }

    @Override
    public int getItemWidth() {
        return getScreenPosterWidth(context);
    }

    @Override
    public void bindItem(HorizontalListView.HorizontalViewHolder holder, final AppImageFetcher fetcher, final Object adapterItem) {
        final MoviePosterHolder movieHolder = (MoviePosterHolder) holder;
        final GetMovieListResponse.MovieResult movie = (GetMovieListResponse.MovieResult) adapterItem;
        // Library state decides the indicators. An owned movie shows watched if its play count is
        // positive and owned otherwise, and never shows wanted. A movie not in the library shows
        // only the wanted indicator, and only if it is in the wanted cache.
        final Movie kodiMovie = LibraryCache.getMovieByGroupId(movie.id);
        if (kodiMovie != null) {
            if (kodiMovie.playCount > 0) {
                movieHolder.watchIndicator.setVisibility(View.VISIBLE);
                movieHolder.ownIndicator.setVisibility(View.GONE);
            } else {
                movieHolder.watchIndicator.setVisibility(View.GONE);
                movieHolder.ownIndicator.setVisibility(View.VISIBLE);
            }
            movieHolder.wantedIndicator.setVisibility(View.GONE);
        } else {
            movieHolder.ownIndicator.setVisibility(View.GONE);
            movieHolder.watchIndicator.setVisibility(View.GONE);
            if (LibraryCache.getWantedMovie(movie.id) != null) {
                movieHolder.wantedIndicator.setVisibility(View.VISIBLE);
            } else {
                movieHolder.wantedIndicator.setVisibility(View.GONE);
            }
        }

        // Resume progress is shown only for owned movies with a positive resume position, with
        // resumeTotal as the bar's maximum.
        if (kodiMovie != null && kodiMovie.resumePosition > 0) {
            movieHolder.progressBar.setMax(kodiMovie.resumeTotal);
            movieHolder.progressBar.setProgress(kodiMovie.resumePosition);
            movieHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            movieHolder.progressBar.setVisibility(View.GONE);
        }

        movieHolder.titleView.setText(movie.title);

        // Titles start hidden and appear when a load listener fires. Movies already in
        // loadedMovies skip that wait on rebind.
        if (loadedMovies.contains(movie)) {
            movieHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            movieHolder.titleView.setVisibility(View.GONE);
        }

        // The holder is reused across items, so the listeners from its previous binding are
        // removed before new ones for this movie are added. Otherwise older callbacks would stay
        // registered and mark the previously bound movie as loaded.
        movieHolder.thumb.callbacks.remove(movieHolder.posterLoadListener);
        movieHolder.thumb.callbacks.remove(movieHolder.titleLoadListener);
        movieHolder.posterLoadListener = new MoviePosterLoadListener(this, movie, movieHolder);
        movieHolder.titleLoadListener = new MovieTitleLoadListener(this, movieHolder);
        movieHolder.thumb.callbacks.add(movieHolder.posterLoadListener);
        movieHolder.thumb.callbacks.add(movieHolder.titleLoadListener);
        LoadingImageViewMovie thumb = movieHolder.thumb;
        thumb.imageLoader = fetcher;
        thumb.movieResult = movie;
        thumb.imageType = ArtworkType.poster;
        attachView(movieHolder, thumb);

        holder.itemView.setOnClickListener(new MovieClickListener(this, movie, movieHolder));
    }

    @Override
    public HorizontalListView.HorizontalViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View layout = inflater.inflate(R.layout.activity_home_fragment_movie_poster, parent, false);
        MoviePosterHolder holder = new MoviePosterHolder(layout);
        holder.thumb = (LoadingImageViewMovie) layout.findViewById(R.id.thumb);
        holder.ownIndicator = layout.findViewById(R.id.own_indicator);
        holder.watchIndicator = layout.findViewById(R.id.watch_indicator);
        holder.wantedIndicator = layout.findViewById(R.id.wanted_indicator);
        holder.titleView = (TextView) layout.findViewById(R.id.title);
        holder.progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        holder.thumb.setRecycleBitmapWhenDetached(false);
        return holder;
    }

    @Override
    public void setItems(ArrayList items) {
        if (items != null) {
            movies.removeAll(items);
        }
        super.setItems(movies);
    }

    @Override
    public synchronized void layoutItems(int currentPosition) {
        // fetch the next page once every loaded movie is displayed
        if ((items.size() + 0 == movies.size()) && currentPage <= totalPages) {
            if (loadTask == null || loadTask.status == BackgroundTask2.TaskStatus.FINISHED) {
                loadTask = new BackgroundTask<Void, Void, Void>() {
                    private List<GetMovieListResponse.MovieResult> newMovies;

                    @Override
                    public Void doInBackground(Void... params) {
                        newMovies = loadMovies();
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void aVoid) {
                        // Drops results already present in movies (by equals) so that overlapping
                        // pages do not duplicate posters, then appends the rest.
                        newMovies.removeAll(movies);
                        movies.addAll(newMovies);
                        // Runs after the background step, grows the list and pushes it to the view.
                        setItems(null);
                    }
                };
                loadTask.executeOn(BackgroundTask2.DEFAULT_EXECUTOR, new Void[0]);
            }
        }
        // The base layout runs on every call, whether or not a fetch was started.
        super.layoutItems(currentPosition);
    }

    /**
     * Requests page currentPage in the preferred TMDB language, defaulting to "en", with the
     * CACHE_NETWORK policy. It is called from loadTask's doInBackground.
     */
    public final ArrayList<GetMovieListResponse.MovieResult> loadMovies() {
        String language = MediaUtils.getStringPref(PrefKey.tmdb_preferred_language, "en");
        try {
            ConfigRequest<GetMovieListResponse> getMovieList = new ConfigRequest<>(requestId, GetMovieListResponse.class, CachingRequest.CachePolicy.CACHE_NETWORK);
            GetMovieListResponse response = getMovieList.execute(currentPage, language);
            currentPage++;
            totalPages = response.totalPages;
            return response.results;
        } catch (SourceException e) {
            Log.e("HTMLAdapter", "Error", e);
            return new ArrayList<>(0);
        }
    }

    public static class MoviePosterHolder extends HorizontalListView.HorizontalViewHolder {
        public LoadingImageViewMovie thumb;
        public View watchIndicator;
        public View ownIndicator;
        public View wantedIndicator;
        public TextView titleView;
        public ProgressBar progressBar;
        public MoviePosterLoadListener posterLoadListener;
        public MovieTitleLoadListener titleLoadListener;

        public MoviePosterHolder(View itemView) {
            super(itemView);
        }
    }
}
