/*
 * Binds movies into a horizontal list of wide fanart cards and tells the list how large each card
 * is. Card width comes from the home_nb_fanarts count, but height uses the poster width from
 * home_nb_posters, with the same formula as MoviePosterAdapter.computePosterItemHeight.
 * createViewHolder inflates a card and caches its child views. bindItem fills those views from a
 * Movie, sets up the thumb for fanart loading, and attaches a MovieFanartLoadCallback and a
 * MovieFanartClickListener. The load callback appends to the movies list when the thumb's drawable
 * is cleared.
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

public class MovieFanartAdapter extends HorizontalListView.HorizontalAdapter {
    /**
     * Filled by MovieFanartLoadCallback with each movie whose thumb drawable was cleared. It is a
     * plain list, so the same movie can be added more than once.
     */
    public List<Movie> movies = new ArrayList<>();

    /**
     * Height is based on the poster width, not the fanart width. The inner width (poster minus a
     * margin on each side) is scaled by 1.5, then both margins are added back. With a 200 px
     * poster and a 10 px margin: (200 - 20) * 1.5 + 20 = 290. The int cast drops any fraction.
     */
    public static int computeItemHeight(Context context) {
        final TypedValue value = new TypedValue();
        // Passing true resolves resource references, so getFloat reads the final float value.
        context.getResources().getValue(R.dimen.home_nb_posters, value, true);
        int poster = HorizontalListView.computeItemWidth(context, value.getFloat());

        int i = context.getResources().getDimensionPixelSize(R.dimen.margin_m);

        return (int) ((poster - 2 * i) * 1.5 + 2 * i);
    }

    public MovieFanartAdapter(Context context, AppImageFetcher imageFetcher) {
        super(context, imageFetcher);
    }

    /**
     * Number of cards visible at once, which can be fractional. It is read from home_nb_fanarts on
     * every call.
     */
    @Override
    public float getVisibleRatio() {
        final TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_fanarts, value, true);
        return value.getFloat();
    }

    @Override
    public int getItemHeight() {
        return computeItemHeight(context);
    }

    /**
     * Uses the same home_nb_fanarts count as getVisibleRatio, so the width matches the visible
     * ratio the list is given.
     */
    @Override
    public int getItemWidth() {
        final TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_fanarts, value, true);
        return HorizontalListView.computeItemWidth(context, value.getFloat());
    }

    /**
     * Holders are rebound to other movies, so every branch sets visibility explicitly and
     * overwrites whatever the previous movie left behind.
     */
    @Override
    public void bindItem(HorizontalListView.HorizontalViewHolder holder, AppImageFetcher imageFetcher, Object item) {
        final MovieFanartHolder movieHolder = (MovieFanartHolder) holder;
        Movie movie = (Movie) item;

        final boolean isDownloaded = DownloadController.isMovieDownloaded(movie);
        // Watched is checked first: a watched movie gets the combined icon if downloaded,
        // otherwise the watched icon. An unwatched movie shows the downloaded icon only if
        // downloaded; otherwise the indicator is removed from the layout.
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

        movieHolder.title.setText(MediaUtils.getSortableMovieTitle(movie));

        // The bar and remaining text appear only when a resume position exists. When hidden they
        // are INVISIBLE rather than GONE, so they keep their space in the card.
        if (movie.resumePosition > 0) {
            movieHolder.progressBar.setMax(movie.resumeTotal);
            movieHolder.progressBar.setProgress(movie.resumePosition);
            movieHolder.progressBar.setVisibility(View.VISIBLE);
            movieHolder.remaining.setVisibility(View.VISIBLE);

            // The remaining gap is divided by 60 with integer division, then clamped to at least
            // 1. Example: total 5400 and position 1800 give "- 60 minutes"; a gap of 30 gives 0,
            // which is raised to 1 and shown as "- 1 minute".
            int resumeRemaining = (movie.resumeTotal - movie.resumePosition)/60;
            resumeRemaining = Math.max(1, resumeRemaining);

            if (resumeRemaining > 1) {
                movieHolder.remaining.setText("- " + resumeRemaining + " minutes");
            } else {
                movieHolder.remaining.setText("- 1 minute");
            }
        } else {
            movieHolder.progressBar.setVisibility(View.INVISIBLE);
            movieHolder.remaining.setVisibility(View.INVISIBLE);
        }

        MediaUtils.bindMovieRatings(movie, movieHolder.ratingLabel, movieHolder.rating, movieHolder.criticLabel, movieHolder.critic, false);

        // A new load callback for this movie is added to the thumb on every bind.
        movieHolder.thumb.callbacks.add(new MovieFanartLoadCallback(this, movie));
        LoadingImageViewMovie thumb = movieHolder.thumb;
        // The loader, movie and artwork type are all set on the thumb before attachView receives
        // it with the holder.
        thumb.imageLoader = imageFetcher;
        thumb.movie = movie;
        thumb.imageType = ArtworkType.fanart;
        attachView(movieHolder, thumb);

        // The listener captures the movie and holder bound now, so a tap opens details for the
        // card's current movie.
        movieHolder.itemView.setOnClickListener(new MovieFanartClickListener(this, movie, movieHolder));
    }

    @Override
    public HorizontalListView.HorizontalViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View v = inflater.inflate(R.layout.activity_home_fragment_movie_fanart, parent, false);

        final MovieFanartHolder movieFanartHolder = new MovieFanartHolder(v);

        movieFanartHolder.thumb = (LoadingImageViewMovie) v.findViewById(R.id.thumb);
        movieFanartHolder.watchIndicator = (ImageView) v.findViewById(R.id.watch_indicator);
        movieFanartHolder.title = (TextView) v.findViewById(R.id.title);
        movieFanartHolder.duration = (TextView) v.findViewById(R.id.movie_duration);
        movieFanartHolder.ratingLabel = (TextView) v.findViewById(R.id.movie_rating_label);
        movieFanartHolder.rating = (TextView) v.findViewById(R.id.movie_rating);
        movieFanartHolder.criticLabel = (TextView) v.findViewById(R.id.movie_critic_label);
        movieFanartHolder.critic = (TextView) v.findViewById(R.id.movie_critic);
        movieFanartHolder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        movieFanartHolder.remaining = (TextView) v.findViewById(R.id.movie_remaining);

        // Set once per holder at creation. The click listener later checks hasBitmap on this thumb
        // to decide whether to build a shared-element transition.
        movieFanartHolder.thumb.setRecycleBitmapWhenDetached(false);
        return movieFanartHolder;
    }

    /**
     * Holds the card's child views, found once in createViewHolder and reused by bindItem and the
     * click listener.
     */
    public static class MovieFanartHolder extends HorizontalListView.HorizontalViewHolder {
        public LoadingImageViewMovie thumb;
        public ImageView watchIndicator;
        public TextView title;
        public TextView duration;
        public TextView ratingLabel;
        public TextView rating;
        public TextView criticLabel;
        public TextView critic;
        public ProgressBar progressBar;
        public TextView remaining;

        public MovieFanartHolder(View itemView) {
            super(itemView);
        }
    }


}
