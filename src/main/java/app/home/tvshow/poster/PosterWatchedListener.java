/*
 * Drawable callback tied to one bind. When the poster's drawable is cleared, it records the show
 * in the adapter's shownResults and makes the holder's title visible. Recording the show lets
 * bindItem show the title right away when that show is bound again, for example after scrolling
 * back.
 */
package app.home.tvshow.poster;

import android.view.View;

import com.zendezo.fourhead.tmdb.response.GetTvShowListResponse;
import com.zendezo.fourhead.ui.ImageView;

public class PosterWatchedListener extends ImageView.DrawableCallback {

    public final GetTvShowListResponse.TvShowResult result;
    public final TvShowPosterAdapter2 adapter;
    public final TvShowPosterAdapter2.TvShowPosterHolder holder;

    public PosterWatchedListener(TvShowPosterAdapter2 adapter, GetTvShowListResponse.TvShowResult result, TvShowPosterAdapter2.TvShowPosterHolder holder) {
        this.adapter = adapter;
        this.result = result;
        this.holder = holder;
    }


    @Override
    public void onDrawableCleared(boolean fromSet) {
        adapter.shownResults.add(result);
        holder.titleView.setVisibility(View.VISIBLE);
    }
}
