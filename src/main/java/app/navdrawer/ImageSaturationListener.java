/*
 * Rebuilds the color rows of the shared matrix for the animated saturation, then installs a new
 * ColorMatrixColorFilter built from the whole matrix. That filter also carries the alpha and
 * brightness entries written by the other listeners.
 */
package app.navdrawer;

import android.animation.ValueAnimator;
import android.graphics.ColorMatrixColorFilter;

import com.zendezo.fourhead.ui.ImageView;

/**
 * Animates the saturation of the image's color matrix and applies it as color filter.
 */
public final class ImageSaturationListener implements ValueAnimator.AnimatorUpdateListener {

    public final ImageView view;

    public ImageSaturationListener(ImageView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Float saturation = (Float) valueAnimator.getAnimatedValue();
        synchronized (view.colorMatrix) {
            float[] matrix = view.colorMatrix.getArray();
            float rWeight = 0.213f;
            float gWeight = 0.715f;
            float bWeight = 0.072f;
            // Each row mixes luminance-weighted channels with the diagonal. Saturation 1 leaves
            // the identity, and 0 makes every row 0.213 R + 0.715 G + 0.072 B, a gray image.
            float invSat = (1 - Math.max(0, saturation));
            float R = (rWeight * invSat);
            float G = (gWeight * invSat);
            float B = (bWeight * invSat);
            matrix[0] = R + saturation;
            matrix[1] = G;
            matrix[2] = B;
            matrix[5] = R;
            matrix[6] = G + saturation;
            matrix[7] = B;
            matrix[10] = R;
            matrix[11] = G;
            matrix[12] = B + saturation;
            view.setColorFilter(new ColorMatrixColorFilter(view.colorMatrix));
        }
    }
}
