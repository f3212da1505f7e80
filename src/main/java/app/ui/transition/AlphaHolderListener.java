/*
 * Copies each animated float onto the alpha of every alpha view of the SharedElements reached
 * through the given ReenterTransitionListener; the animator must produce Float values, as the cast
 * requires.
 */
package app.ui.transition;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Objects;

public final class AlphaHolderListener implements ValueAnimator.AnimatorUpdateListener {
    private final ReenterTransitionListener holder;

    public AlphaHolderListener(final ReenterTransitionListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final ReenterTransitionListener _holder = holder;
        final float alpha = (float) animation.getAnimatedValue();

        // Fails with a NullPointerException on the first frame if built without a listener.
        Objects.requireNonNull(_holder);

        for (final View alphaView : _holder.holder.alphaViews) {
            alphaView.setAlpha(alpha);
        }
    }
}
