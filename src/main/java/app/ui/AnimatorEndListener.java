/*
 * Finishes a playlist fragment's hide animation by setting its view to GONE and then running a
 * follow-up action.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimatorEndListener extends AnimatorListenerAdapter {
    public final PlaylistFragment owner;
    public final Runnable endAction;

    public AnimatorEndListener(PlaylistFragment owner, Runnable endAction) {
        this.owner = owner;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // If the fragment has detached or lost its view by the time the animation ends, the
        // follow-up action is skipped as well.
        if (this.owner.getActivity() != null && this.owner.getView() != null) {
            this.owner.getView().setVisibility(8);
            this.endAction.run();
        }
    }
}
