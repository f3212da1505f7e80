/*
 * Applies an animated value to the views of a PlaybarTransitions: it becomes the alpha of fade
 * views and the X/Y scale of scale views. Unlike ScaleAlphaListener, it leaves the scale views'
 * alpha unchanged and holds their elevation at 0 on every frame. Null lists and null entries are
 * skipped.
 */
package app.ui.transition;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.List;
import java.util.Objects;

public final class ScaleListener implements ValueAnimator.AnimatorUpdateListener {
    private final PlaybarTransitions holder;

    public ScaleListener(final PlaybarTransitions holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        final PlaybarTransitions _holder = holder;
        final float value = (float) animation.getAnimatedValue();

        Objects.requireNonNull(_holder);

        final List<View> fadeViews = _holder.fadeViews;

        if (fadeViews != null) {
            for (final View v : fadeViews) {
                if (v != null) {
                    v.setAlpha(value);
                }
            }
        }

        final List<View> scaleViews = _holder.scaleViews;

        if (scaleViews != null) {
            for (final View v : scaleViews) {
                if (v != null) {
                    v.setScaleX(value);
                    v.setScaleY(value);
                    v.setElevation(0f);
                }
            }
        }
    }
}
