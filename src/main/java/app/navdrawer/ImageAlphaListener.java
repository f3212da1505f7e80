/*
 * Writes the animated value into the alpha scale of the view's 4x5 color matrix (index 18). It
 * shows only when a filter is next built from the matrix, as ImageSaturationListener does.
 */
package app.navdrawer;

import android.animation.ValueAnimator;

import com.zendezo.fourhead.ui.ImageView;

/**
 * Animates the alpha entry of the image's color matrix.
 */
public final class ImageAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    public final ImageView view;

    public ImageAlphaListener(ImageView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float alphaValue = (Float) valueAnimator.getAnimatedValue();
        synchronized (view.colorMatrix) {
            view.colorMatrix.getArray()[18] = alphaValue;
        }
    }
}
