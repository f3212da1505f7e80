/*
 * Per-frame update for PlaybarTransitions.animateIn: the animated value, from 0 to 1, becomes the
 * alpha of fade views and the X/Y scale of scale views, whose elevation grows in step. Scale views
 * are held at full alpha, so they appear only by growing. Example: with an elevation of 8 px, a
 * value of 0.5 gives scale 0.5 and elevation 4 px.
 */
package app.ui.transition;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Objects;

public final class ScaleAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    private final PlaybarTransitions holder;
    private final int elevation;

    public ScaleAlphaListener(final PlaybarTransitions holder, final int elevation) {
        this.holder = holder;
        this.elevation = elevation;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        final PlaybarTransitions _holder = holder;
        final int _elevation = elevation;
        final float value = (float) animation.getAnimatedValue();

        Objects.requireNonNull(_holder);

        for (final View v : _holder.fadeViews) {
            if (v != null) {
                v.setAlpha(value);
            }
        }

        for (final View v : _holder.scaleViews) {
            if (v != null) {
                v.setScaleX(value);
                v.setScaleY(value);
                v.setAlpha(1.0f);
                v.setElevation(value * _elevation);
            }
        }
    }
}
