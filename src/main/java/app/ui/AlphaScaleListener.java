/*
 * Fades and scales the fragment's action button from a ValueAnimator. Each frame applies the
 * animated value as uniform scale and its square as alpha.
 */
package app.ui;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class AlphaScaleListener implements ValueAnimator.AnimatorUpdateListener
{
    public final ActionMenuFragment target;

    public AlphaScaleListener(final ActionMenuFragment fragment) {
        this.target = fragment;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final ActionMenuFragment fragment = this.target;
        Objects.requireNonNull(fragment);
        final float floatValue = (float)valueAnimator.getAnimatedValue();
        // Squaring makes opacity lag size, e.g. value 0.5 gives half scale at 0.25 alpha.
        fragment.actionButton.setAlpha(floatValue * floatValue);
        fragment.actionButton.setScaleX(floatValue);
        fragment.actionButton.setScaleY(floatValue);
    }
}
