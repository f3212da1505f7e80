/*
 * Collects, for one activity launch, the views to pass as shared elements, keyed by transition
 * name, and the views to fade around the transition. It also holds the MainActivity2 that owns
 * them and a transition listener that ReenterTransitionListener removes later.
 */
package app.ui.transition;

import android.app.Activity;
import android.transition.Transition;
import android.view.View;

import app.ui.MainActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedElements {
    final Map<String, View> sharedViews = new HashMap<>();
    public final MainActivity2 activity;
    final List<View> alphaViews = new ArrayList<>();
    public Transition.TransitionListener transitionListener;

    public SharedElements(final Activity activity) {
        // Throws if the activity is not a MainActivity2.
        this.activity = (MainActivity2) activity;
    }

    public void addAlphaView(final View view) {
        // Only non-null views that are visible at the time of the call are kept.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            alphaViews.add(view);
        }
    }

    public void resetAlpha() {
        for (final View view : alphaViews) {
            view.setAlpha(1f);
        }
    }

    public void addSharedView(final String transitionName, final View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            // Visible views only; a second view under the same name replaces the first.
            sharedViews.put(transitionName, view);
        }
    }
}
