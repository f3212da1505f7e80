package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Runs when the action menu's closing animation ends. It hides the expanded menu, fades in the
 * shared overlay view if one is set, and removes the action menu fragment from the activity.
 */
public class FadeInAnimatorListener extends AnimatorListenerAdapter {
    public final ActionMenuFragment owner;

    public FadeInAnimatorListener(ActionMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator input) {
        MainActivity2 activity = (MainActivity2)owner.getActivity();
        // Without an activity the fragment is detached, so nothing is hidden, faded or removed.
        if (activity != null) {
            owner.expandedMenu.setVisibility(View.GONE);
            View overlay = ActionMenuFragment.sharedOverlay;
            if (overlay != null) {
                // The static overlay reference is cleared before the fade starts, so a second end
                // callback finds null and does not start another fade.
                ActionMenuFragment.sharedOverlay = null;
                // The animator runs a value from 0 to 1 over 400 ms with an ease curve, and
                // FadeInAnimationListener applies each value to the overlay.
                ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{0.0F, 1.0F});
                animator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
                animator.setDuration(400L);
                animator.addUpdateListener(new FadeInAnimationListener(overlay));
                animator.start();
            }
            // The fragment is removed only after the overlay's fade has been started.
            activity.removeActionMenuFragment();
        }
    }
}
