/*
 * Copies each animated value from a ValueAnimator into the progress bar, so the animation drives
 * the bar's progress.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

public final class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressBar progressBar;

    public ProgressAnimationListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, as from ofInt, or this cast fails.
        this.progressBar.setProgress(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
