/*
 * Applies each animated float as the alpha of every view in the holder's alpha list, like
 * AlphaHolderListener but reaching SharedElements directly.
 */
package app.ui.transition;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Objects;

public final class AlphaListener implements ValueAnimator.AnimatorUpdateListener {
    private final SharedElements holder;

    public AlphaListener(final SharedElements holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final SharedElements _holder = holder;
        final float alpha = (float) animation.getAnimatedValue();

        // Throws on the first frame if the holder is null.
        Objects.requireNonNull(_holder);

        for (final View alphaView : _holder.alphaViews) {
            alphaView.setAlpha(alpha);
        }
    }
}
