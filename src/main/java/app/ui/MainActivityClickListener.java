/*
 * Opens a page of the main activity for a path when a home section's item is clicked.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
    public final HomeFragment3.SectionAdapter holder;
    public final String path;

    @Override
    public final void onClick(View view) {
        HomeFragment3.SectionAdapter holder = this.holder;
        String path = this.path;

        // The activity is looked up at click time; a detached fragment gives null, and the click
        // does nothing.
        MainActivity activity = (MainActivity)holder.fragment.getActivity();
        if (activity == null) {
        } else {
            activity.navigateToPage(path);
        }
    }

    public MainActivityClickListener(HomeFragment3.SectionAdapter holder, String path) {
        this.holder = holder;
        this.path = path;
    }
}
