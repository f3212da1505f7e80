/*
 * Sets the given root view to GONE when the animator ends; startReveal uses it so the dialog
 * content disappears once the closing reveal has shrunk to nothing.
 */
package app.ui.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideViewListener extends AnimatorListenerAdapter {
    final View rootView;

    public HideViewListener(final RevealDialogBuilder builder, final View root) {
        this.rootView = root;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        rootView.setVisibility(View.GONE);
    }
}
