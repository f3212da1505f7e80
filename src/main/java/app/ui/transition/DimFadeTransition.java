/*
 * A Fade that dims disappearing views to 40 percent opacity instead of removing them; appearing
 * views use the plain fade.
 */
package app.ui.transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.transition.Fade;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

public class DimFadeTransition extends Fade {
    @Override
    public Animator onDisappear(final ViewGroup sceneRoot,
                                final View view,
                                final TransitionValues startValues,
                                final TransitionValues endValues) {
        // Starts from full opacity so the dim always runs from 1 to 0.4, whatever alpha the view
        // had before.
        view.setAlpha(1f);
        return ObjectAnimator.ofFloat(view, "alpha", 0.4f);
    }
}
