/*
 * Opens the movies grid when a home-screen row is clicked. The listener keeps the adapter, to
 * reach its fragment's context and activity, and the row holder, to read the items the row
 * currently shows. Both are fixed at construction.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.MoviesGridActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;

public final class MoviesClickListener implements View.OnClickListener {
    public final HomeFragment.HomeAdapter        holder;
    public final HomeFragment.HomeRowHolder row;

    public MoviesClickListener(final HomeFragment.HomeAdapter holder, final HomeFragment.HomeRowHolder row) {
        this.holder = holder;
        this.row = row;
    }

    @Override
    public final void onClick(final View v) {
        // The grid gets the unwatched label and id plus every item from the row's list adapter. It
        // therefore opens on the items the row holds at click time, not a fresh query.
        Intent intent = MoviesGridActivity.createIntent(this.holder.fragment.getContext(),
                                                                R.string.label_unwatched,
                                                                R.id.movie_lib_unwatched,
                                                                this.row.itemList.getAdapter()
                                                                        .getAllItems());
        Application.startActivityWithTransition(this.holder.fragment.getActivity(), intent);
    }
}
