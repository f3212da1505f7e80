/*
 * Sets only the section indicator's alpha. Unlike ScrollerAlphaListener it leaves visibility
 * alone, so fading to 0 leaves the view visible but transparent.
 */
package app.navdrawer;

import android.animation.ValueAnimator;

import com.zendezo.fourhead.ui.VerticalRecyclerViewFastScroller;

public class ScrollerFadeListener implements ValueAnimator.AnimatorUpdateListener {

    public final VerticalRecyclerViewFastScroller scroller;

    public ScrollerFadeListener(VerticalRecyclerViewFastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float progress = (Float) valueAnimator.getAnimatedValue();
        scroller.sectionIndicatorText.setAlpha(progress);
    }

}
