/*
 * Makes the holder's title visible when its drawable is cleared, whatever the success flag. The
 * adapter argument is accepted but not kept.
 */
package app.home.tvshow.poster;

import android.view.View;

import com.zendezo.fourhead.ui.ImageView;

public class MovieTitleLoadListener extends ImageView.DrawableCallback {
    private final MovieListAdapter.MoviePosterHolder holder;

    public MovieTitleLoadListener(MovieListAdapter adapter, MovieListAdapter.MoviePosterHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDrawableCleared(boolean success) {
        holder.titleView.setVisibility(View.VISIBLE);
    }
}
