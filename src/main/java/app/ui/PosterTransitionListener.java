/*
 * Image callback that, on each drawable change of the given view, registers a one-shot pre-draw
 * listener so the activity's postponed enter transition starts once the new image is about to
 * draw.
 */
package app.ui;

import com.zendezo.fourhead.ui.ImageView;

import app.image.CacheDrawable;

// Fire off transition when thumbnail start drawing
public class PosterTransitionListener extends ImageView.DrawableCallback {
    public final BaseActivity activity;
    public final ImageView view;

    public PosterTransitionListener(final TvShowDetailsFragment frag, final ImageView v, final BaseActivity activity) {
        this.view = v;
        this.activity = activity;
    }

    @Override public void onDrawableChanged(final CacheDrawable drawable, final boolean fadedIn) {
        view.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
    }
}
