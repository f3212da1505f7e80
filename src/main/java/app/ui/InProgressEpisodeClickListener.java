/*
 * Opens the episode grid listing in-progress TV episodes when this home section entry is tapped.
 * It uses the owning adapter's fragment for the context and activity, and starts the screen with
 * the app's transition.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvEpisodesGridActivity;
import com.zendezo.fourhead.app.Application;

public final class InProgressEpisodeClickListener implements View.OnClickListener {
    public final HomeFragment3.SectionAdapter owner;

    public InProgressEpisodeClickListener(final HomeFragment3.SectionAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        final HomeFragment3.SectionAdapter owner = this.owner;
        final Intent intent = TvEpisodesGridActivity.createIntent(owner.fragment.getContext(), R
                .string.label_in_progress_episode, R.id.tvshow_episode_in_progress);
        Application.startActivityWithTransition(owner.fragment.getActivity(), intent);
    }
}
