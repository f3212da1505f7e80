package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class SearchFocusListener extends AnimatorListenerAdapter {

    public final SearchActivity2 activity;

    public SearchFocusListener(SearchActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs when the search view's fade-in ends. Focuses the view and forces the keyboard open;
        // showSoftInput leaves the keyboard shown if it is already open.
        activity.searchView.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.searchView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchView.findFocus(), InputMethodManager.SHOW_FORCED);
    }
}
