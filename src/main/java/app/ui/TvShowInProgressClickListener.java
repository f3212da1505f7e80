/*
 * Click handler on a home section that opens the TV shows grid with the in-progress label and list
 * id. It passes every item of the row's list adapter, read at click time, so the grid gets
 * whatever the row is showing when tapped.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowsGridActivity;
import com.zendezo.fourhead.app.Application;

public class TvShowInProgressClickListener implements View.OnClickListener {

    public final HomeFragment3.SectionAdapter owner;
    public final HomeFragment3.HomeViewHolder holder;

    public TvShowInProgressClickListener(HomeFragment3.SectionAdapter owner, HomeFragment3.HomeViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Application.startActivityWithTransition(owner.fragment.getActivity(),
                TvShowsGridActivity.createIntent(owner.fragment.getContext(), R.string.label_in_progress_tv_show,
                        R.id.tvshow_in_progress, holder.itemList.getAdapter().getAllItems()));
    }
}
