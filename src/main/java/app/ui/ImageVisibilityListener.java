/*
 * Makes an episode holder's title view visible again each time the image view reports that its
 * drawable was cleared, so the title shows while no picture does.
 */
package app.ui;

import android.view.View;

import app.home.holder.EpisodeViewHolder;
import com.zendezo.fourhead.ui.ImageView;

public class ImageVisibilityListener extends ImageView.DrawableCallback {
    public final EpisodeViewHolder holder;

    public ImageVisibilityListener(
        TvShowsTmdbGridFragment.TvShowAdapter adapter,
        EpisodeViewHolder holder) {
        this.holder  =   holder;
    }
    @Override
    public void onDrawableCleared(boolean oldImageWasCleared) {
        this.holder.titleView.setVisibility(View.VISIBLE);
    }
}
