/*
 * Drives a view's scale-and-fade animation from an animated float: scale is the value, alpha its
 * square, and the view rises by offset times (1 − alpha). Example: value 0.5 and offset 100 give
 * alpha 0.25 and translationY −75.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

public final class ScaleFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int offset;
    public final View view;

    public ScaleFadeUpdateListener(View view, int offset) {
        this.view = view;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        View view = this.view;
        int offset = this.offset;
        float scale = (Float) it.getAnimatedValue();
        float alpha = scale * scale;
        view.setAlpha(alpha);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationY((float) (-offset) * (1.0f - alpha));
    }
}
