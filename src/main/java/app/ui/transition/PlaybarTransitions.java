/*
 * Runs the playbar's entry animation after a transition and holds the views it touches: fade views
 * only change alpha, while scale views change scale, alpha and elevation. animateIn drives one 400
 * ms animator from 0 to 1 through ScaleAlphaListener. On cancel or end it tells the activity the
 * transition is complete and brings all views fully visible. hideViews blanks the views while the
 * activity still reports the transition as not complete.
 */
package app.ui.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.zendezo.fourhead.R;

import api.couchpotato.MediaUtils;
import app.ui.MainActivity2;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.ArrayList;
import java.util.List;

public class PlaybarTransitions {
    public final MainActivity2 activity;
    final List<View> fadeViews = new ArrayList<>();
    final List<View> scaleViews = new ArrayList<>();
    public ValueAnimator playbarAnimator;

    public PlaybarTransitions(final Activity activity) {
        // The activity must be a MainActivity2 or this cast throws. The transition names set below
        // let these playbar views pair with views of the same names in a shared-element
        // transition.
        this.activity = (MainActivity2) activity;
        this.activity.findViewById(R.id.dragView).setTransitionName(MediaUtils.getStringById(R.string.transition_playbar));
        this.activity.findViewById(R.id.playbar_background).setTransitionName(MediaUtils.getStringById(R.string.transition_playbar_bg));
        this.activity.findViewById(R.id.playbar_progress).setTransitionName(MediaUtils.getStringById(R.string.transition_playbar_progress));
        this.activity.findViewById(R.id.playbar_remaining_time).setTransitionName(MediaUtils.getStringById(R.string.transition_playbar_remaining));
    }

    public void addFadeView(final View view) {
        if (view != null) {
            fadeViews.add(view);
        }
    }

    public void animateIn() {
        // Only one animator drives the views at a time. Cancelling the previous one runs its
        // cancel handler, which restores full visibility before the new run starts from 0.
        if (playbarAnimator != null) {
            playbarAnimator.cancel();
        }

        // Elevation in pixels that scale views reach at the animator's end value of 1.
        final int elevation = activity.getResources().getDimensionPixelSize(R.dimen.elevation_default);
        playbarAnimator = ObjectAnimator.ofFloat(0f, 1f);
        playbarAnimator.setInterpolator(new FastOutSlowInInterpolator());
        playbarAnimator.setDuration(400L);
        playbarAnimator.addUpdateListener(new ScaleAlphaListener(this, elevation));
        playbarAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                activity.markComplete();

                for (final View v : fadeViews) {
                    if (v != null) {
                        v.setAlpha(1f);
                    }
                }

                for (final View v : scaleViews) {
                    if (v != null) {
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        v.setAlpha(1f);
                        v.setElevation(elevation);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                activity.markComplete();

                final Handler handler = new Handler();
                final ResetViewsRunnable runnable = new ResetViewsRunnable(PlaybarTransitions.this, elevation);
                // The same reset is posted five times, at 100 ms and at 1, 2, 3 and 5 seconds
                // after the end, so the visible state is reapplied each time on the thread the
                // Handler was created on.
                handler.postDelayed(runnable, 100L);
                handler.postDelayed(runnable, 1000L);
                handler.postDelayed(runnable, 2000L);
                handler.postDelayed(runnable, 3000L);
                handler.postDelayed(runnable, 5000L);
            }
        });
        playbarAnimator.start();
    }

    public void hideViews() {
        // Skipped once the transition is complete, so views already shown are not blanked again.
        if (!activity.isTransitionComplete()) {
            for (final View v : fadeViews) {
                v.setAlpha(0f);
            }

            for (final View v : scaleViews) {
                v.setScaleX(1f);
                v.setScaleY(1f);
                v.setAlpha(0f);
            }
        }
    }
}
