/*
 * Drives a view's appearance from a ValueAnimator's float: the value sets both scales directly and
 * alpha as its square, so the view fades in more slowly than it grows; e.g. 0.5 gives scale 0.5
 * and alpha 0.25.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

public final class FadeScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public FadeScaleUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        view.setVisibility(View.VISIBLE);
        view.setAlpha(value * value);
        view.setScaleX(value);
        view.setScaleY(value);
    }
}
