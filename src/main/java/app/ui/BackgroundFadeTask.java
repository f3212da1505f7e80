/*
 * Applies one fade step to the host activity: it records maxLevel on the host, derives a single
 * level, and uses that level for the action bar background, its shadow and the status bar mask.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Fades the action bar background and the status bar mask to maxLevel, never below the activity's
 * fade level (0 transparent, 255 opaque). A slow fade animates the mask; otherwise it is set at once.
 */
public final class BackgroundFadeTask implements Runnable {
    public final MainActivity2 host;
    public final int maxLevel;
    public final boolean slowFade;

    public BackgroundFadeTask(final MainActivity2 host, final int maxLevel, final boolean slowFade) {
        this.host = host;
        this.maxLevel = maxLevel;
        this.slowFade = slowFade;
    }

    @Override
    public final void run() {
        this.host.maxFadeLevel = this.maxLevel;
        // For example, fadeLevel 40 and maxLevel 300 give 255; fadeLevel 40 and maxLevel 10 give
        // 40.
        final int level = Math.max(0, Math.min(255, Math.max(this.host.fadeLevel, this.maxLevel)));
        if (this.host.actionBarView != null) {
            final Drawable background = this.host.actionBarView.getBackground();
            if (background != null) {
                // mutate keeps the alpha change from reaching other views that share the
                // drawable's state.
                background.mutate().setAlpha(level);
            }
        }
        if (this.host.actionBarShadow != null) {
            this.host.actionBarShadow.setAlpha(level / 255f);
        }
        final int color = this.host.getPrimaryColor();
        if (this.slowFade) {
            final ValueAnimator animator = ValueAnimator.ofFloat(0f, level / 255f);
            animator.addUpdateListener(new ColorAlphaUpdater(this.host, color));
            animator.setDuration(this.host.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            animator.start();
        } else {
            // The primary color's own alpha is scaled by level: alpha 200 at level 128 gives 128 *
            // 200 / 255 = 100 in integer arithmetic.
            this.host.setStatusBarMaskColor(Color.argb(level * Color.alpha(color) / 255, Color.red(color), Color.green(color), Color.blue(color)));
        }
    }
}
