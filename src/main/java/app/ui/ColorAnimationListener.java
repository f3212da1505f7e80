/*
 * Tints the activity's status bar mask with a fixed color, once per animation frame. The color's
 * own alpha is scaled by the animated fraction and its RGB stays as given.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;

public final class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity2 activity;

    public final int color;

    public ColorAnimationListener(MainActivity2 activity, int color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float alpha = Color.alpha(this.color);
        // With a color alpha of 200 and an animated value of 0.5, the mask gets alpha 100, and the
        // int cast drops any fraction.
        this.activity.setStatusBarMaskColor(Color.argb((int) ((Float) animation.getAnimatedValue() * alpha),
                Color.red(this.color), Color.green(this.color), Color.blue(this.color)));
    }
}
