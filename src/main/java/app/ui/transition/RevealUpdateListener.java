/*
 * Drives the closing frames set up by RevealDialogBuilder.startReveal as its alpha animator goes
 * from 1 to 0. The root's translation goes from 0 to minus the start offset, and the root's and
 * content's alpha go from 1 to 0. Meanwhile the anchor's translation goes from the start offset
 * back to 0. Example: an anchor at (-450, -850) returns to (0, 0) while the root moves to (450,
 * 850).
 */
package app.ui.transition;

import android.animation.ValueAnimator;
import android.view.View;

public class RevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RevealDialogBuilder dialog;
    final View layoutView;
    final View rootView;
    final float translationXStart;
    final float translationYStart;

    public RevealUpdateListener(final RevealDialogBuilder builder, final View root, final float xEnd,
                                final float yEnd, final View contentLayout) {
        this.dialog = builder;
        this.rootView = root;
        this.translationXStart = xEnd;
        this.translationYStart = yEnd;
        this.layoutView = contentLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float animatedValue = (float) animation.getAnimatedValue();
        rootView.setTranslationX(translationXStart * (animatedValue - 1f));
        rootView.setTranslationY(translationYStart * (animatedValue - 1f));
        rootView.setAlpha(animatedValue);
        layoutView.setAlpha(animatedValue);
        dialog.anchorView.setTranslationX(translationXStart * animatedValue);
        dialog.anchorView.setTranslationY(translationYStart * animatedValue);
    }
}
