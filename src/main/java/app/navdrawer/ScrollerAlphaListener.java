/*
 * Sets the fast scroller's section indicator to the animated alpha and makes it visible on every
 * frame, so a fade-in works even if the indicator was hidden.
 */
package app.navdrawer;

import android.animation.ValueAnimator;
import android.view.View;

import com.zendezo.fourhead.ui.VerticalRecyclerViewFastScroller;

public class ScrollerAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    public final VerticalRecyclerViewFastScroller scroller;

    public ScrollerAlphaListener(VerticalRecyclerViewFastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float progress = (Float) valueAnimator.getAnimatedValue();
        scroller.sectionIndicatorText.setAlpha(progress);
        scroller.sectionIndicatorText.setVisibility(View.VISIBLE);
    }
}
