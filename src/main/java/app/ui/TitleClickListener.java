/*
 * Opens the page named at construction in MainActivity when the view is clicked, and does nothing
 * when the adapter's fragment has no activity.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.MainActivity;

public final class TitleClickListener
implements View.OnClickListener {
    public final HomeFragment.HomeAdapter adapter;
    public final String page;

    public TitleClickListener(HomeFragment.HomeAdapter adapter, String page) {
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment.HomeAdapter adapter = this.adapter;
        String page = this.page;
        MainActivity mainActivity = (MainActivity)adapter.fragment.getActivity();
        if (mainActivity != null) {
            mainActivity.navigateToPage(page);
        }
    }
}
