/*
 * Animates the activity's status bar mask by scaling the fixed color's alpha with the animator's
 * current value.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;

import java.util.Objects;

public final class ColorAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity2 host;
    public final int color;

    public ColorAlphaUpdater(final MainActivity2 host, final int color) {
        this.host = host;
        this.color = color;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final MainActivity2 host = this.host;
        final int color = this.color;
        Objects.requireNonNull(host);
        // For example, alpha 200 at value 0.5 gives 100; red, green and blue stay unchanged.
        final float n = (float) valueAnimator.getAnimatedValue() * Color.alpha(color);
        host.setStatusBarMaskColor(Color.argb((int) n, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
