package app.ui.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import d.a.a.g_2;

/**
 * Dismisses the dialog when the animation ends. A cancelled animator also reports its end, so
 * dismissal still happens.
 */
public class DismissListener extends AnimatorListenerAdapter {
    final g_2 dialog;

    public DismissListener(final RevealDialogBuilder builder, final g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.dismiss();
    }
}
