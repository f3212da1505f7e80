/*
 * When the shared-element reenter transition ends, fades the holder's alpha views from 0 to 1 over
 * one second. It then removes the holder's stored transition listener from that reenter
 * transition, so that listener is not called on later reenters.
 */
package app.ui.transition;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.transition.Transition;

public class ReenterTransitionListener extends TransitionListenerAdapter {
    final SharedElements holder;

    public ReenterTransitionListener(final SharedElements holder) {
        this.holder = holder;
    }

    @Override
    public void onTransitionEnd(final Transition transition) {
        // With no alpha views no animator is started, but the listener is still removed.
        if (!holder.alphaViews.isEmpty()) {
            final ValueAnimator animator = ObjectAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000L);
            animator.addUpdateListener(new AlphaHolderListener(this));
            animator.start();
        }

        holder.activity.getWindow().getSharedElementReenterTransition().removeListener(holder.transitionListener);
    }
}
