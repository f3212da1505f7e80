/*
 * Finishes the search activity once the animation it listens to ends, so closing waits for that
 * animation to complete.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class FinishAnimatorListener extends AnimatorListenerAdapter {
    public final SearchActivity2 activity;

    public FinishAnimatorListener(SearchActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.finish();
    }
}
