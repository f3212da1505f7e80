/*
 * Opens the TV show grid labelled as unwatched, passing every item held by the clicked row's list
 * adapter. The activity is launched through the app's shared transition helper.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowsGridActivity;
import com.zendezo.fourhead.app.Application;

public class UnwatchedClickListener implements View.OnClickListener
{
    public UnwatchedClickListener( HomeFragment3.SectionAdapter sectionAdapter, HomeFragment3.HomeViewHolder item )
    {
        this.owner = sectionAdapter;
        this.item = item;
    }

    public final HomeFragment3.SectionAdapter owner;
    public final HomeFragment3.HomeViewHolder item;

    @Override
    public void onClick(View v)
    {
        // The items are read at tap time, so the grid receives whatever the row's adapter holds at
        // that moment.
        Application.startActivityWithTransition(
                owner.fragment.getActivity(),
                TvShowsGridActivity.createIntent(
                        owner.fragment.getContext(),
                        R.string.label_unwatched,
                        R.id.tvshow_unwatched,
                        item.itemList.getAdapter().getAllItems() ) );
    }
}
