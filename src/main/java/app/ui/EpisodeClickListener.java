/*
 * Click handler for one episode cell: at click time it finds the episode through the holder's
 * adapter position in the fragment's item list. It puts the episode, its show id, season and
 * number into an intent for the details screen, then starts it with a shared thumbnail transition
 * or plainly.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.adapter.DeviceUtils;
import app.home.holder.EpisodeViewHolder;
import app.ui.transition.SharedElements;
import api.couchpotato.MediaUtils;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvEpisodesGridActivity;
import com.zendezo.fourhead.TvShowEpisodesDetailsActivity;
import com.zendezo.fourhead.library.model.TvShowEpisode;

/**
 * Opens the details of the clicked episode of the episodes grid, with its show id, season and
 * number, sharing its thumbnail where transitions are supported and the thumbnail is loaded.
 */
public final class EpisodeClickListener implements View.OnClickListener {

    public final TvEpisodesGridActivity.EpisodesGridFragment.EpisodeAdapter parent;
    public final EpisodeViewHolder holder;
    public final View rootView;

    public EpisodeClickListener(TvEpisodesGridActivity.EpisodesGridFragment.EpisodeAdapter parent, EpisodeViewHolder holder, View rootView) {
        this.parent = parent;
        this.holder = holder;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity activity = (BaseActivity) parent.fragment.getActivity();
        // A negative adapter position means the holder is not bound to a list item, and indexing
        // items with it would fail, so such clicks are ignored.
        if (activity != null && holder.getAdapterPosition() >= 0) {
            TvShowEpisode episode = parent.fragment.items.get(holder.getAdapterPosition());
            Intent intent = new Intent(activity, TvShowEpisodesDetailsActivity.class);
            intent.putExtra("tvshow_episode", episode);
            intent.putExtra("id", episode.tvShowXbmcId);
            intent.putExtra("season", episode.season);
            intent.putExtra("episode", episode.episode);
            // If either condition fails (a device without transition support, or a thumbnail with
            // no bitmap yet), the plain start below is used instead.
            if (DeviceUtils.supportsTransitions() && holder.posterView.hasBitmap()) {
                intent.putExtra("transition", "transition-fanart");
                SharedElements transition = new SharedElements(activity);
                transition.addSharedView(MediaUtils.getStringById(R.string.transition_thumb), holder.posterView);
                // The title, watched icon, air date and progress bar fade, while only the poster
                // is shared under the thumb transition name.
                transition.addAlphaView(holder.titleView);
                transition.addAlphaView(holder.watchedIcon);
                transition.addAlphaView(holder.airDateView);
                transition.addAlphaView(holder.progressBar);
                activity.startActivityWithTransitionAnimator(intent, transition);
            } else {
                activity.startActivity(intent);
            }
        }
    }
}
