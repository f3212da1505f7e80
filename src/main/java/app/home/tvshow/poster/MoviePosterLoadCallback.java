/*
 * Image callback that runs when a poster drawable is cleared: it records the movie in the adapter
 * and shows the title on the holder it was created with, so the card shows text in place of the
 * poster.
 */
package app.home.tvshow.poster;

import android.view.View;

import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.ui.ImageView;

public class MoviePosterLoadCallback extends ImageView.DrawableCallback {

    public final MoviePosterAdapter adapter;
    public final Movie movie;
    public final MoviePosterAdapter.MoviePosterHolder holder;

    public MoviePosterLoadCallback(MoviePosterAdapter adapter, Movie movie, MoviePosterAdapter.MoviePosterHolder holder) {
        this.adapter = adapter;
        this.movie = movie;
        this.holder = holder;
    }

    @Override
    public void onDrawableCleared(boolean unbindingDrawable) {
        adapter.movies.add(movie);
        holder.title.setVisibility(View.VISIBLE);
    }
}
