/*
 * Puts all playbar views of a PlaybarTransitions into their final visible state: full alpha for
 * fade views, and normal scale, full alpha and the given elevation for scale views. Null entries
 * are skipped, and running it again changes nothing, so the same instance can be posted several
 * times.
 */
package app.ui.transition;

import android.view.View;

public final class ResetViewsRunnable implements Runnable {
    private final PlaybarTransitions holder;
    private final int elevation;

    public ResetViewsRunnable(final PlaybarTransitions holder, final int elevation) {
        this.holder = holder;
        this.elevation = elevation;
    }

    @Override
    public final void run() {
        final PlaybarTransitions _holder = holder;
        final int _elevation = elevation;

        for (final View v : _holder.fadeViews) {
            if (v != null) {
                v.setAlpha(1.0f);
            }
        }

        for (final View v : _holder.scaleViews) {
            if (v != null) {
                v.setScaleX(1.0f);
                v.setScaleY(1.0f);
                v.setAlpha(1.0f);
                v.setElevation(_elevation);
            }
        }
    }
}
