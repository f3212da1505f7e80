/*
 * Image callback that records a movie in its MovieFanartAdapter's movies list when the thumb
 * drawable it is attached to is cleared.
 */
package app.home.tvshow.poster;

import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.ui.ImageView;

public class MovieFanartLoadCallback extends ImageView.DrawableCallback {

    public final MovieFanartAdapter adapter;
    public final Movie movie;

    public MovieFanartLoadCallback(MovieFanartAdapter adapter, Movie movie) {
        this.adapter = adapter;
        this.movie = movie;
    }

    @Override
    public void onDrawableCleared(boolean unbindingDrawable) {
        adapter.movies.add(movie);
    }
}
