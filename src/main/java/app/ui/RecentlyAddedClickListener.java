/*
 * Opens the movies grid screen, labelled as recently added, listing every item of a home row when
 * the listener's view is tapped.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.MoviesGridActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;

public final class RecentlyAddedClickListener implements View.OnClickListener {

    public final HomeFragment.HomeAdapter parent;
    public final HomeFragment.HomeRowHolder holder;

    public RecentlyAddedClickListener(HomeFragment.HomeAdapter parent, HomeFragment.HomeRowHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // show all recently added movies
        androidx.fragment.app.FragmentActivity activity = parent.fragment.getActivity();
        int labelId = R.string.label_recently_added;
        int titleId = R.id.movie_lib_recently_added;
        // The full item list held by the row's inner adapter is passed along, along with the label
        // and title ids.
        Intent intent = MoviesGridActivity.createIntent(parent.fragment.getContext(), labelId, titleId,
                holder.itemList.getAdapter().getAllItems());
        Application.startActivityWithTransition(activity, intent);
    }
}
