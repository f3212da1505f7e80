/*
 * Animator listener that, as the animated value goes from 0 to 1, grows the seek bubble up from
 * the bottom of the overlay and fades in the play-time and remaining-time texts.
 */
package app.navdrawer;

import android.animation.ValueAnimator;

import com.zendezo.fourhead.ui.SeekProgressOverlay;

public class SeekOverlayAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final SeekProgressOverlay overlay;

    public SeekOverlayAnimator(SeekProgressOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, for example one built with ofFloat; any other
        // type makes this cast throw.
        float value = (Float) animation.getAnimatedValue();

        // Squaring the value makes the scale lag behind it. At 0.5, the bubble is at 0.25 scale
        // and shifted down by half the overlay height, and both texts are at half alpha.
        overlay.seekBubble.setScaleX(value * value);
        overlay.seekBubble.setScaleY(value * value);
        overlay.seekBubble.setTranslationY(overlay.getHeight() - overlay.getHeight() * value);

        overlay.playTimeText.setAlpha(value);
        overlay.remainTimeText.setAlpha(value);
    }
}
