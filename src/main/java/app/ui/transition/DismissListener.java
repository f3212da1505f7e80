/*
 * Dismisses the given dialog when the animator it is attached to ends;
 * RevealDialogBuilder.startReveal attaches it to the closing reveal.
 */
package app.ui.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

public class DismissListener extends AnimatorListenerAdapter {
    final MaterialDialog dialog;

    public DismissListener(final RevealDialogBuilder builder, final MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.dismiss();
    }
}
