/*
 * When a collection poster's drawable is cleared, makes the holder's title visible so the row
 * still shows a name.
 */
package app.ui;

import android.view.View;

import app.home.holder.DetailViewHolder;

public class PosterLoadListener extends com.zendezo.fourhead.ui.ImageView.DrawableCallback {

    public final DetailViewHolder holder;

    public PosterLoadListener(MovieCollectionsFragment.CollectionsAdapter parentAdapter, DetailViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDrawableCleared(boolean wasDrawableSet) {
        holder.titleView.setVisibility(View.VISIBLE);
    }
}
