package app.home.tvshow.poster;

import android.view.View;

import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.ui.ImageView;

// shows the title once the poster is cleared (no poster to show) and remembers the show for rebinds
public class TvShowPosterLoadListener extends ImageView.DrawableCallback {
    private final TvShow show;
    private final TvShowPosterAdapter adapter;
    private final TvShowPosterAdapter.TvShowPosterHolder holder;

    public TvShowPosterLoadListener(TvShowPosterAdapter adapter, TvShow show, TvShowPosterAdapter.TvShowPosterHolder holder) {
        this.adapter = adapter;
        this.show = show;
        this.holder = holder;
    }

    @Override
    public void onDrawableCleared(boolean success) {
        adapter.movies.add(show);
        holder.titleView.setVisibility(View.VISIBLE);
    }
}
