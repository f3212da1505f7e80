/*
 * A Fade whose disappearing views shrink or grow through a circular reveal, using the fixed center
 * and radii given to the constructor, and are then left gone and fully transparent. Appearing
 * views keep the plain fade.
 */
package app.ui.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

public class CircularRevealTransition extends Fade {
    private int centerX;
    private int centerY;
    private int startRadius;
    private int endRadius;

    public CircularRevealTransition(int centerX, int centerY, int startRadius, int endRadius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
    }

    @Override
    public Animator onDisappear(final ViewGroup sceneRoot, final View view,
                                final TransitionValues startValues, TransitionValues endValues) {
        // The circular reveal cannot run on a detached view, so such views get no animation.
        if (!view.isAttachedToWindow()) {
            return null;
        }

        Animator hideReveal = ViewAnimationUtils.createCircularReveal(view, centerX, centerY,
                startRadius, endRadius);
        hideReveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Keeps the view hidden once the reveal reaches its end radius.
                view.setVisibility(View.GONE);
            }
        });
        // Added to the transition itself, one listener per disappearing view, so alpha is set to 0
        // only when the whole transition finishes.
        addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                view.setAlpha(0f);
            }
        });
        return hideReveal;
    }
}
