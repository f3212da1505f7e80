/*
 * Opens the episode grid for recently added episodes with a transition. The fragment that owns the
 * section adapter supplies both the launching activity and the intent's context.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvEpisodesGridActivity;
import com.zendezo.fourhead.app.Application;

public class ShowEpisodesClickListener implements View.OnClickListener {
    public final HomeFragment3.SectionAdapter owner;

    public ShowEpisodesClickListener(HomeFragment3.SectionAdapter parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(View view) {
        Application.startActivityWithTransition(
                this.owner.fragment.getActivity(),
                TvEpisodesGridActivity.createIntent(
                        this.owner.fragment.getContext(),
                        R.string.label_recently_added_episodes,
                        R.id.tvshow_episode_latest));
    }
}
