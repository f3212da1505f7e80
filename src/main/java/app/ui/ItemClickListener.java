/*
 * Opens the TV show menu at the clicked view, handing the fragment's current show to the hosting
 * activity.
 */
package app.ui;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener
{
    public final TvShowDetailsFragment fragment;

    public ItemClickListener(final TvShowDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final TvShowDetailsFragment fragment = this.fragment;
        final MainActivity2 abstractPlayerActivity2 = (MainActivity2) fragment.getActivity();
        // getActivity() is null once the fragment is detached, so such clicks are ignored.
        if (abstractPlayerActivity2 != null) {
            abstractPlayerActivity2.showTvShowMenu(view, fragment.tvShow);
        }
    }
}
