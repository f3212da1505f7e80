/*
 * Resets the playbar views of a PlaybarTransitions when an animator is cancelled or ends. Both
 * paths leave fade views transparent and leave scale views at normal scale, transparent, with the
 * given elevation restored. This is the reverse of the visible state that ResetViewsRunnable sets.
 * Only the end path also finishes the activity after its return transition.
 */
package app.ui.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

import java.util.List;
import java.util.Objects;

public class FinishTransitionListener extends AnimatorListenerAdapter {
    private final PlaybarTransitions holder;
    private final int elevation;

    public FinishTransitionListener(final PlaybarTransitions holder, final int elevation) {
        this.holder = holder;
        this.elevation = elevation;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Null lists and null entries are skipped, so neither can make the reset throw.
        final List<View> fadeViews = holder.fadeViews;

        if (fadeViews != null) {
            for (final View v : fadeViews) {
                if (v != null) {
                    v.setAlpha(0f);
                }
            }
        }

        final List<View> scaleViews = holder.scaleViews;

        if (scaleViews != null) {
            for (final View v : scaleViews) {
                if (v != null) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    v.setAlpha(0f);
                    v.setElevation(elevation);
                }
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        final List<View> fadeViews = holder.fadeViews;

        if (fadeViews != null) {
            for (final View v : fadeViews) {
                if (v != null) {
                    v.setAlpha(0f);
                }
            }
        }

        final List<View> scaleViews = holder.scaleViews;

        if (scaleViews != null) {
            for (final View v : scaleViews) {
                if (v != null) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    v.setAlpha(0f);
                    v.setElevation(elevation);
                }
            }
        }

        // A cancel only resets the views. finishAfterTransition lets the activity's return
        // transition run before the activity closes.
        final Activity activity = holder.activity;
        Objects.requireNonNull(activity);
        activity.finishAfterTransition();
    }
}
