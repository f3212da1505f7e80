/*
 * Opens the TV show grid for the home section's recently added entries with a transition. It
 * passes the label, the latest-show sort id and every item currently held by that row's adapter.
 * The owning fragment supplies both the activity and the context.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowsGridActivity;
import com.zendezo.fourhead.app.Application;

public class ShowLatestClickListener implements View.OnClickListener {

    public final HomeFragment3.SectionAdapter parent;
    public final HomeFragment3.HomeViewHolder holder;

    public ShowLatestClickListener(HomeFragment3.SectionAdapter parent, HomeFragment3.HomeViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Application.startActivityWithTransition(parent.fragment.getActivity(),
                TvShowsGridActivity.createIntent(parent.fragment.getContext(),
                        R.string.label_recently_added_episodes, R.id.tvshow_latest,
                        holder.itemList.getAdapter().getAllItems()));
    }
}
