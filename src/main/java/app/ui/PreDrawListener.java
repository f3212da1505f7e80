/*
 * One-shot pre-draw hook that unregisters itself from the owner's view on the first pre-draw,
 * starts the owner activity's postponed enter transition and returns true so the frame draws.
 */
package app.ui;

import android.view.ViewTreeObserver;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final PosterTransitionListener owner;

    public PreDrawListener(final PosterTransitionListener posterTransitionListener) {
        this.owner = posterTransitionListener;
    }

    @Override public boolean onPreDraw() {
        owner.view.getViewTreeObserver().removeOnPreDrawListener(this);
        owner.activity.startPostponedEnterTransition();
        return true;
    }
}
