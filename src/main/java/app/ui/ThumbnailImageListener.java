/*
 * Shows an episode holder's title text when its thumbnail drawable is cleared, so the card still
 * identifies the episode without an image.
 */
package app.ui;

import android.view.View;

import app.home.holder.EpisodeViewHolder;

import com.zendezo.fourhead.ui.ImageView;

public class ThumbnailImageListener extends ImageView.DrawableCallback {
    public final EpisodeViewHolder viewHolder;

    public ThumbnailImageListener(TvShowListFragment.TvShowAdapter parent, EpisodeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onDrawableCleared(boolean changed) {
        viewHolder.titleView.setVisibility(View.VISIBLE);
    }
}
