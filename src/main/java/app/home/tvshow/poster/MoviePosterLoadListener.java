/*
 * Runs when the holder's poster drawable is cleared: it adds the bound movie to the adapter's
 * loadedMovies and makes its title visible, so later binds of that movie show the title without
 * waiting. The success flag is ignored, and loadedMovies is a list, so a movie can be added more
 * than once.
 */
package app.home.tvshow.poster;

import android.view.View;

import com.zendezo.fourhead.tmdb.response.GetMovieListResponse;
import com.zendezo.fourhead.ui.ImageView;

// loopback to load the title only when the poster has loaded
public class MoviePosterLoadListener extends ImageView.DrawableCallback {
    private final MovieListAdapter adapter;
    private final GetMovieListResponse.MovieResult movie;
    private final MovieListAdapter.MoviePosterHolder holder;

    public MoviePosterLoadListener(MovieListAdapter adapter, GetMovieListResponse.MovieResult movie, MovieListAdapter.MoviePosterHolder holder) {
        this.adapter = adapter;
        this.movie = movie;
        this.holder = holder;
    }

    @Override
    public void onDrawableCleared(boolean success) {
        adapter.loadedMovies.add(movie);
        holder.titleView.setVisibility(View.VISIBLE);
    }
}
