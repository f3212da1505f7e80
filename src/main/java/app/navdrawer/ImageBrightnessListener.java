/*
 * Darkens the image by writing one negative offset into the red, green and blue offset entries
 * (indexes 4, 9 and 14) of the shared color matrix, without applying a filter itself.
 */
package app.navdrawer;

import android.animation.ValueAnimator;

import com.zendezo.fourhead.ui.ImageView;

/**
 * Animates the brightness offsets of the image's color matrix.
 */
public final class ImageBrightnessListener implements ValueAnimator.AnimatorUpdateListener {

    public final ImageView view;

    public ImageBrightnessListener(ImageView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator value) {
        Float brightness = (Float) value.getAnimatedValue();
        synchronized (view.colorMatrix) {
            float[] matrix = view.colorMatrix.getArray();
            float inverseBrightness = (1 - Math.min(brightness, 1));
            // Brightness 1 or more gives 0, 0.5 gives -25, and 0 gives -50.
            float mUnits = -(float) Math.round(50 * inverseBrightness);
            matrix[14] = mUnits;
            matrix[9] = mUnits;
            matrix[4] = mUnits;
        }
    }
}
