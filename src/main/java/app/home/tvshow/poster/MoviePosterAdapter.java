/*
 * Binds movies into a horizontal list of poster cards sized from the home_nb_posters count.
 * bindItem fills the watch indicator, resume bar and title, then sets up the thumb for poster
 * loading with a MoviePosterLoadCallback and a MoviePosterClickListener. The movies list links the
 * two: the callback adds a movie whose poster drawable was cleared, and later binds show the title
 * only for movies in that list.
 */
package app.home.tvshow.poster;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.download.DownloadController;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.ui.HorizontalListView;
import com.zendezo.fourhead.ui.LoadingImageViewMovie;

import java.util.ArrayList;
import java.util.List;

public class MoviePosterAdapter extends HorizontalListView.HorizontalAdapter {
    /**
     * Read in bindItem to decide whether the title is visible. It grows through
     * MoviePosterLoadCallback and is not cleared anywhere here.
     */
    public List<Movie> movies = new ArrayList<>();

    /**
     * Inner width times 1.5, plus both margins. Example: width 180 and margin 8 give (180 - 16) *
     * 1.5 + 16 = 262.
     */
    public static int computePosterItemHeight(Context context) {
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_m);
        int poster = getPosterWidth(context);

        return (int) ((poster - 2 * margin) * 1.5 + 2 * margin);
    }

    /**
     * Width of one poster card when home_nb_posters cards are visible. Both getItemWidth and
     * computePosterItemHeight use it, so width and height stay consistent.
     */
    public static int getPosterWidth(Context context) {
        final TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_posters, value, true);
        return HorizontalListView.computeItemWidth(context, value.getFloat());
    }

    public MoviePosterAdapter(Context context, AppImageFetcher imageFetcher) {
        super(context, imageFetcher);
    }

    /**
     * Read fresh on each call; it is the same count getPosterWidth uses.
     */
    @Override
    public float getVisibleRatio() {
        final TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_posters, value, true);
        return value.getFloat();
    }

    @Override
    public int getItemHeight() {
        return computePosterItemHeight(context);
    }

    @Override
    public int getItemWidth() {
        return getPosterWidth(context);
    }

    @Override
    public void bindItem(HorizontalListView.HorizontalViewHolder holder, AppImageFetcher imageFetcher, Object item) {
        final MoviePosterHolder movieHolder = (MoviePosterHolder) holder;
        Movie movie = (Movie) item;

        final boolean isDownloaded = DownloadController.isMovieDownloaded(movie);
        // Same indicator rules as the fanart card: watched picks the base icon, downloaded adds to
        // it, and if neither applies the indicator is removed.
        if (movie.playCount > 0) {
            if (isDownloaded) {
                movieHolder.watchIndicator.setImageResource(R.drawable.ic_downloaded_watched_ind);
            } else {
                movieHolder.watchIndicator.setImageResource(R.drawable.ic_watched_ind);
            }
            movieHolder.watchIndicator.setVisibility(View.VISIBLE);
        } else if (isDownloaded) {
            movieHolder.watchIndicator.setImageResource(R.drawable.ic_downloaded_ind);
            movieHolder.watchIndicator.setVisibility(View.VISIBLE);
        } else {
            movieHolder.watchIndicator.setVisibility(View.GONE);
        }

        // Unlike the fanart card, the bar is GONE when there is no resume position, and no
        // remaining-time text exists.
        if (movie.resumePosition > 0) {
            movieHolder.progressBar.setMax(movie.resumeTotal);
            movieHolder.progressBar.setProgress(movie.resumePosition);
            movieHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            movieHolder.progressBar.setVisibility(View.GONE);
        }

        movieHolder.title.setText(MediaUtils.getSortableMovieTitle(movie));
        // The title is only shown for movies whose poster could not be displayed
        movieHolder.title.setVisibility(movies.contains(movie) ? View.VISIBLE : View.GONE);

        // The callback shows the title as soon as the drawable is cleared, and records the movie
        // so later binds keep the title visible.
        movieHolder.thumb.callbacks.add(new MoviePosterLoadCallback(this, movie, movieHolder));
        LoadingImageViewMovie thumb = movieHolder.thumb;
        thumb.imageLoader = imageFetcher;
        thumb.movie = movie;
        thumb.imageType = ArtworkType.poster;
        // All thumb fields are set before attachView is called with the holder and thumb.
        attachView(movieHolder, thumb);

        movieHolder.itemView.setOnClickListener(new MoviePosterClickListener(this, movie, movieHolder));
    }

    @Override
    public HorizontalListView.HorizontalViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View v = inflater.inflate(R.layout.activity_home_fragment_movie_poster, parent, false);

        final MoviePosterHolder moviePosterHolder = new MoviePosterHolder(v);

        moviePosterHolder.thumb = (LoadingImageViewMovie) v.findViewById(R.id.thumb);
        moviePosterHolder.watchIndicator = (ImageView) v.findViewById(R.id.watch_indicator);
        moviePosterHolder.title = (TextView) v.findViewById(R.id.title);
        moviePosterHolder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        // Set once per holder. MoviePosterClickListener later calls hasBitmap on this thumb to
        // choose the transition.
        moviePosterHolder.thumb.setRecycleBitmapWhenDetached(false);

        return moviePosterHolder;
    }

    public static class MoviePosterHolder extends HorizontalListView.HorizontalViewHolder {
        public ImageView watchIndicator;
        public TextView title;
        public ProgressBar progressBar;
        public LoadingImageViewMovie thumb;

        public MoviePosterHolder(View itemView) {
            super(itemView);
        }
    }


}
