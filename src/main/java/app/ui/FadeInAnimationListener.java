/*
 * Makes the view visible and scales it by the animated fraction, while alpha follows the square of
 * that fraction. At 0.5 the view is half size but only 0.25 opaque.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

public final class FadeInAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public FadeInAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float progress = (Float) animator.getAnimatedValue();
        this.view.setVisibility(View.VISIBLE);
        this.view.setAlpha(progress * progress);
        this.view.setScaleX(progress);
        this.view.setScaleY(progress);
    }
}
