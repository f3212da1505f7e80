/*
 * Starts the host activity's postponed enter transition just before the person image is first
 * drawn, then stops listening.
 */
package app.ui;

import android.app.Activity;
import android.view.ViewTreeObserver;

import app.home.holder.GenreViewHolder;

public class TransitionStartListener implements ViewTreeObserver.OnPreDrawListener {

    public final PersonDetailsFragment.PersonDetailsAdapter parentAdapter;
    public final GenreViewHolder viewHolder;

    public TransitionStartListener(PersonDetailsFragment.PersonDetailsAdapter parentAdapter,
                                   GenreViewHolder viewHolder) {
        this.parentAdapter = parentAdapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so the transition is started only once even though later frames are
        // drawn; the host must be a BaseActivity for the cast below.
        viewHolder.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Start the postponed enter transition once the image is about to be drawn.
        Activity activity = (BaseActivity) parentAdapter.fragment.getActivity();
        if (activity != null) {
            activity.startPostponedEnterTransition();
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
