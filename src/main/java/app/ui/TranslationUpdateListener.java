/*
 * Moves the action button and the expanded menu of an ActionMenuFragment together while an
 * animator runs, mapping each animated value linearly to one X translation.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ActionMenuFragment host;
    public final float startOffset;
    public final float scale;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast expects a float animator; any other value type throws ClassCastException.
        float value = (Float) valueAnimator.getAnimatedValue();
        ImageView actionButton = host.actionButton;
        // Example: with scale 200 and startOffset -100, an animated value of 0.5 gives 0.5 × 200 −
        // 100 = 0 px.
        float translation = value * scale + startOffset;
        actionButton.setTranslationX(translation);
        host.expandedMenu.setTranslationX(translation);
    }

    public TranslationUpdateListener(ActionMenuFragment host, float startOffset, float scale) {
        this.host = host;
        this.startOffset = startOffset;
        this.scale = scale;
    }
}
