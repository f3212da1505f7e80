/*
 * When an animation ends, makes the search activity's content frame invisible (value 4), so it
 * keeps its layout space but is not drawn.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class HideAnimatorListener extends AnimatorListenerAdapter {
    public final SearchActivity2 activity;

    public HideAnimatorListener(SearchActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.contentFrame.setVisibility(4);
    }
}
