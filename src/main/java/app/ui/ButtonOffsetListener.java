/*
 * Keeps a button inside the bottom of the window's visible frame. After each global layout it
 * lifts the button by exactly the amount it overlaps the frame's bottom, and it puts the button
 * back at rest once nothing overlaps.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.fragment.app.Fragment;

public final class ButtonOffsetListener implements ViewTreeObserver.OnGlobalLayoutListener{

    public final Fragment fragment;
    public final Button button;

    public ButtonOffsetListener(Fragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override   // ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        // Runs on every layout pass; skipped while getActivity() or its window is null.
        if (fragment.getActivity() == null || fragment.getActivity().getWindow() == null) {
            return;
        }
        Rect r = new Rect();
        View decorView = fragment.getActivity().getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);
        int[] loc = new int[2];
        button.getLocationOnScreen(loc);
        float currentTranslationY = button.getTranslationY();
        // Adding the current translation back gives the untranslated position, so repeated passes
        // do not build on each other: frame height 1000, untranslated top 960 and height 80 give
        // 1000 - 960 - 80 = -40, which puts the bottom at 1000.
        float offset = r.height() - loc[1] - button.getHeight() + currentTranslationY;
        // Only ever push button up
        button.setTranslationY(Math.min(offset, 0));
    }
}
