/*
 * Fades the scrim of an ActionMenuFragment: on each animation frame it copies the animator's
 * current float value into the scrim's alpha, and skips the frame while the scrim is null.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Objects;

// Lambda for ValueAnimator.onAnimationUpdate
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ActionMenuFragment owner;

    public AlphaUpdateListener(ActionMenuFragment owner) { this.owner = owner; }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final ActionMenuFragment owner = this.owner;
        Objects.requireNonNull(owner);
        float value = (Float) animation.getAnimatedValue();

        View scrim = owner.scrim;
        if (scrim != null) {
            scrim.setAlpha(value);
        }
    }
}
