/*
 * Ties the visibility of a genre holder's image to its drawable: hidden but still taking space
 * when cleared, shown again once a new drawable arrives.
 */
package app.ui;

import android.view.View;

import app.image.CacheDrawable;
import app.home.holder.GenreViewHolder;

import com.zendezo.fourhead.ui.ImageView;

public class PosterImageListener extends ImageView.DrawableCallback {

    public final GenreViewHolder viewHolder;

    public PosterImageListener(PersonDetailsFragment.PersonDetailsAdapter parent, GenreViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onDrawableCleared(boolean changed) {
        viewHolder.imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDrawableChanged(CacheDrawable cacheDrawable, boolean changed) {
        viewHolder.imageView.setVisibility(View.VISIBLE);
    }
}
