/*
 * Drives a view's scale and alpha from a float animator value, with alpha as its square: 0.5 gives
 * scale 0.5 and alpha 0.25, so the view fades faster than it shrinks.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

public final class AlphaScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public AlphaScaleUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View v = this.view;
        // The animator must produce Float values; any other type fails this cast.
        float value = (float) valueAnimator.getAnimatedValue();
        v.setAlpha(value * value);
        v.setScaleX(value);
        v.setScaleY(value);
    }
}
