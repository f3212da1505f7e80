/*
 * Opens the full last-watched movie grid on click. It takes every item currently held by the row's
 * list adapter and passes them, with the last-watched label and row id, to MoviesGridActivity,
 * using the home adapter's fragment for the context and the transition start.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.MoviesGridActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;

public final class MovieLastWatchedClickListener implements View.OnClickListener {
    public final HomeFragment.HomeAdapter holder;
    public final HomeFragment.HomeRowHolder gridHolder;

    @Override
    public final void onClick(final View v) {
        Application.startActivityWithTransition(holder.fragment.getActivity(), MoviesGridActivity.createIntent(holder.fragment.getContext(), R.string.label_last_watched,
                R.id.movie_lib_last_watched, gridHolder.itemList.getAdapter().getAllItems()));
    }

    public MovieLastWatchedClickListener(HomeFragment.HomeAdapter holder, HomeFragment.HomeRowHolder gridHolder) {
        this.holder = holder;
        this.gridHolder = gridHolder;
    }
}
