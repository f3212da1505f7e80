/*
 * Builds MaterialDialogs that, when given an anchor view, open with a circular reveal that flies
 * out from the anchor and close by flying back into it. With a null anchor, every overridden
 * method falls through to the plain builder. With an anchor, the button and list callbacks are
 * wrapped so that a click first runs startReveal and then calls the caller's callback. autoDismiss
 * is turned off, and the end of the closing reveal dismisses the dialog. revealAnimator and
 * alphaAnimator are shared between the show listener, the cancel listener and startReveal, which
 * cancels and replaces them.
 */
package app.ui.transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.afollestad.materialdialogs.internal.MDRootLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import com.afollestad.materialdialogs.MaterialDialog;

public class RevealDialogBuilder extends MaterialDialog.Builder {
    /**
     * Null means no reveal animation; it is fixed at construction, so the callback methods can
     * branch on it.
     */
    final View anchorView;
    Animator revealAnimator;
    ValueAnimator alphaAnimator;
    /**
     * The caller's button callback, read by DialogCallbackWrapper; it shadows the builder's own
     * callback field, which receives the wrapper instead.
     */
    MaterialDialog.ButtonCallback callback = new DialogCallbackWrapper(null);

    public RevealDialogBuilder(Context context, View anchorView) {
        super(context);
        this.anchorView = anchorView;
        // Runs the override below so that, with an anchor, the library side gets a wrapper and
        // this field is reset to null until the caller sets one.
        callback(null);
    }

    @Override
    public MaterialDialog.Builder callback(MaterialDialog.ButtonCallback callback) {
        if (anchorView != null) {
            this.callback = callback;
            // A fresh wrapper on each call; it reads this.callback when a button is pressed, so
            // the latest caller callback is the one used.
            super.callback = new DialogCallbackWrapper(null);
        } else {
            super.callback = callback;
        }

        return this;
    }

    @Override
    public MaterialDialog.Builder itemsCallback(MaterialDialog.ListCallback callback) {
        if (anchorView != null) {
            // Only one kind of list callback is kept: setting a plain list callback clears the
            // single- and multi-choice ones.
            listCallback = new SingleChoiceWrapper(callback, null);
            listCallbackSingleChoice = null;
            listCallbackMultiChoice = null;
        } else {
            listCallback = callback;
            listCallbackSingleChoice = null;
            listCallbackMultiChoice = null;
        }

        return this;
    }

    @Override
    public MaterialDialog.Builder itemsCallbackSingleChoice(int res, MaterialDialog.ListCallbackSingleChoice callback) {
        if (anchorView != null) {
            listCallbackSingleChoice = new ItemSelectWrapper(callback, null);
            // res is the preselected index, stored the same way on both branches.
            selectedIndex = res;
            listCallback = null;
            listCallbackMultiChoice = null;
        } else {
            selectedIndex = res;
            listCallback = null;
            listCallbackSingleChoice = callback;
            listCallbackMultiChoice = null;
        }

        return this;
    }


    @Override
    public MaterialDialog build() {
        if (anchorView == null) {
            return super.build();
        }

        // Kept off so a click does not dismiss the dialog at once; DismissListener dismisses it
        // when the closing reveal ends.
        autoDismiss = false;
        final MaterialDialog dialog = super.build();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final View root = dialog.getView().getRootView();
                final MDRootLayout contentLayout = (MDRootLayout) dialog.getView();

                // The circular reveal cannot run on a detached view, so in that case nothing
                // animates and no cancel listener is installed.
                if (!root.isAttachedToWindow()) {
                    return;
                }

                int[] dialogWindowCoords = new int[2];
                root.getLocationOnScreen(dialogWindowCoords);
                final float xStart = dialogWindowCoords[0];
                final float yStart = dialogWindowCoords[1];
                final int cx = root.getWidth() / 2;
                final int cy = root.getHeight() / 2;
                anchorView.getLocationOnScreen(dialogWindowCoords);
                final float xEnd = dialogWindowCoords[0];
                final float yEnd = dialogWindowCoords[1];
                final float anchorCx = anchorView.getWidth() / 2f;
                final float anchorCy = anchorView.getHeight() / 2f;
                final float finalRadius = Math.max(root.getWidth(), root.getHeight());
                // Offset from the dialog's center to the anchor's center on screen. Example: a
                // root at (100, 400) sized 800x600 has its center at (500, 700), and finalRadius
                // is 800. A 100x100 anchor at (900, 1500) has its center at (950, 1550), so dx is
                // 450 and dy is 850.
                final float dx = xEnd + anchorCx - (xStart + cx);
                final float dy = yEnd + anchorCy - (yStart + cy);


                // Reveal bounds
                revealAnimator = ViewAnimationUtils.createCircularReveal(
                        root, cx, cy, 0f, finalRadius);
                revealAnimator.setInterpolator(new FastOutSlowInInterpolator());
                revealAnimator.setDuration(800L);
                revealAnimator.start();
                // Runs from 1 to 0 over 400 ms, while the reveal takes 800 ms. At 1 the root sits
                // over the anchor, transparent, and the anchor is at rest. At 0 the root is in
                // place and opaque, and the anchor has moved by (-dx, -dy), (-450, -850) in the
                // example, toward the dialog's center.
                alphaAnimator = ObjectAnimator.ofFloat(1f, 0f);
                alphaAnimator.setInterpolator(new FastOutSlowInInterpolator());
                alphaAnimator.setDuration(400L);
                alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final float animatedValue = (float) animation.getAnimatedValue();
                        root.setTranslationX(dx * animatedValue);
                        root.setTranslationY(dy * animatedValue);
                        root.setAlpha(1f - animatedValue);
                        contentLayout.setAlpha(1f - animatedValue);
                        anchorView.setTranslationX((animatedValue - 1f) * dx);
                        anchorView.setTranslationY((animatedValue - 1f) * dy);
                    }
                });
                alphaAnimator.start();

                // On cancel the opening animators stop, and the anchor returns to its own place
                // and grows from scale 0 back to 1 over 400 ms; this path does not run the closing
                // reveal.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        revealAnimator.cancel();
                        alphaAnimator.cancel();
                        anchorView.setTranslationX(0f);
                        anchorView.setTranslationY(0f);
                        final ValueAnimator scaleUpAnimator = ObjectAnimator.ofFloat(0f, 1f);
                        scaleUpAnimator.setInterpolator(new FastOutSlowInInterpolator());
                        scaleUpAnimator.setDuration(400L);
                        scaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                final float animatedValue = (float) animation.getAnimatedValue();
                                anchorView.setScaleX(animatedValue);
                                anchorView.setScaleY(animatedValue);
                            }
                        });
                        scaleUpAnimator.start();
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * This is the closing animation. The reveal shrinks to 0 over 350 ms, then the root is hidden
     * and the dialog dismissed. The dialog must have been shown through build(), or the animators are
     * null and this throws.
     */
    public static void startReveal(final RevealDialogBuilder builder, final MaterialDialog dialog) {
        // Stops the opening animation so it no longer writes translations to the root and the
        // anchor.
        builder.revealAnimator.cancel();
        builder.alphaAnimator.cancel();
        final View root = dialog.getView().getRootView();
        final MDRootLayout contentLayout = (MDRootLayout) dialog.getView();
        final int cx = root.getWidth() / 2;
        final int cy = root.getHeight() / 2;
        final float finalRadius = Math.max(root.getWidth(), root.getHeight());

        // The anchor's current offset, (-450, -850) in the build() example once the opening has
        // finished. RevealUpdateListener moves the root by the opposite amount and brings the
        // anchor back to 0.
        final float xEnd = builder.anchorView.getTranslationX();
        final float yEnd = builder.anchorView.getTranslationY();

        builder.revealAnimator = ViewAnimationUtils.createCircularReveal(
                root, cx, cy, finalRadius, 0f);
        builder.revealAnimator.setInterpolator(new FastOutSlowInInterpolator());
        builder.revealAnimator.setDuration(350L);
        builder.revealAnimator.addListener(new HideViewListener(builder, root));
        builder.revealAnimator.start();
        builder.alphaAnimator = ObjectAnimator.ofFloat(1f, 0f);
        builder.alphaAnimator.setInterpolator(new FastOutSlowInInterpolator());
        builder.alphaAnimator.setDuration(400L);
        builder.alphaAnimator.addUpdateListener(new RevealUpdateListener(builder, root, xEnd, yEnd, contentLayout));
        // Added after HideViewListener, so at the reveal's end the root is hidden and then the
        // dialog is dismissed; the alpha animator runs 50 ms longer.
        builder.revealAnimator.addListener(new DismissListener(builder, dialog));

        builder.alphaAnimator.start();
    }

    /**
     * Forwards each callback to the caller's one, if set. Only onAny() starts the closing animation
     * first.
     */
    public class DialogCallbackWrapper extends MaterialDialog.ButtonCallback {
        public DialogCallbackWrapper(UnusedMarker marker) {
        }

        @Override
        public void onAny(MaterialDialog dialog) {
            startReveal(RevealDialogBuilder.this, dialog);

            if (callback != null) {
                callback.onAny(dialog);
            }
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            if (callback != null) {
                callback.onNegative(dialog);
            }
        }

        @Override
        public void onNeutral(MaterialDialog dialog) {
            if (callback != null) {
                callback.onNeutral(dialog);
            }
        }

        @Override
        public void onPositive(MaterialDialog dialog) {
            if (callback != null) {
                callback.onPositive(dialog);
            }
        }
    }

    public class ItemSelectWrapper implements MaterialDialog.ListCallbackSingleChoice {
        final MaterialDialog.ListCallbackSingleChoice delegate;

        public ItemSelectWrapper(MaterialDialog.ListCallbackSingleChoice delegate, UnusedMarker marker) {
            this.delegate = delegate;
        }

        @Override
        public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            // Starts closing before the delegate runs and passes on the delegate's return value
            // unchanged.
            startReveal(RevealDialogBuilder.this, dialog);
            return delegate.onSelection(dialog, itemView, position, text);
        }
    }

    public class SingleChoiceWrapper implements MaterialDialog.ListCallback {
        final MaterialDialog.ListCallback delegate;

        public SingleChoiceWrapper(MaterialDialog.ListCallback delegate, UnusedMarker marker) {
            this.delegate = delegate;
        }

        @Override
        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            // Same order as ItemSelectWrapper: close first, then call the delegate.
            startReveal(RevealDialogBuilder.this, dialog);
            delegate.onSelection(dialog, itemView, which, text);
        }
    }
}
