/*
 * Click handler on the home screen's section list that opens the episodes grid with the
 * last-watched label and the in-progress list id, through the application's transition helper; it
 * reaches the fragment through its owning adapter at click time.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvEpisodesGridActivity;
import com.zendezo.fourhead.app.Application;

public class LastWatchedClickListener implements View.OnClickListener {

    public final HomeFragment3.SectionAdapter owner;

    public LastWatchedClickListener(HomeFragment3.SectionAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Application.startActivityWithTransition(owner.fragment.getActivity(), TvEpisodesGridActivity
                .createIntent(owner.fragment.getContext(), R.string.label_last_watched,
                R.id.tvshow_in_progress));
    }
}
