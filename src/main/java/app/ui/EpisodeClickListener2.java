/*
 * Opens the details screen for a tapped episode in a grid, passing the fragment's own arguments
 * plus the episode data as intent extras. When the device supports transitions, it gathers views
 * from the tapped row's holder to animate into the new screen: shared views carry over and alpha
 * views fade. In landscape it also picks a bottom anchor view on the left, centre or right,
 * depending on which grid column the episode sits in.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import app.adapter.DeviceUtils;
import app.home.holder.EpisodeViewHolder;
import app.ui.transition.SharedElements;
import api.couchpotato.MediaUtils;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowEpisodesDetailsActivity;
import com.zendezo.fourhead.library.model.TvShowEpisode;

public final class EpisodeClickListener2 implements View.OnClickListener {

    public final TvShowEpisodeGridFragment.EpisodeAdapter parent;
    public final EpisodeViewHolder holder;
    public final View rootView;

    public EpisodeClickListener2(TvShowEpisodeGridFragment.EpisodeAdapter parent, EpisodeViewHolder holder, View rootView) {
        this.parent = parent;
        this.holder = holder;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity activity = (BaseActivity) parent.fragment.getActivity();
        // getAdapterPosition is negative (RecyclerView.NO_POSITION) while the item is being
        // removed or is not yet laid out; indexing items with it would throw, so such clicks are
        // ignored.
        if (activity != null && holder.getAdapterPosition() >= 0) {
            TvShowEpisode episode = parent.fragment.items.get(holder.getAdapterPosition());

            Intent intent = new Intent(activity, TvShowEpisodesDetailsActivity.class);
            // Copying the fragment arguments first lets the explicit extras below override any key
            // they share.
            intent.putExtras(parent.fragment.getArguments());
            intent.putExtra("episode", episode.episode);
            // When the arguments lack this flag it is written as false, so the details screen
            // always receives a value.
            intent.putExtra("showLocalDownloadOnly",
                    parent.fragment.getArguments().getBoolean("showLocalDownloadOnly", false));
            intent.putExtra("tvshow_episode", episode);
            if (DeviceUtils.supportsTransitions()) {
                // initiate activity transition with shared elements
                intent.putExtra("transition", "transition-fanart");
                SharedElements e = new SharedElements(activity);
                // Shared and fading views are registered only once the poster holds a bitmap;
                // otherwise the transition starts with an empty element set.
                if (holder.posterView.hasBitmap()) {
                    e.addSharedView(MediaUtils.getStringById(R.string.transition_thumb), holder.posterView);
                    e.addSharedView(MediaUtils.getStringById(R.string.transition_thumb_shadow),
                            rootView.findViewById(R.id.tvshow_thumb_shadow));
                    e.addSharedView(MediaUtils.getStringById(R.string.transition_watched), holder.watchedIcon);

                    e.addAlphaView(holder.episodeView);
                    e.addAlphaView(holder.overviewView);

                    e.addAlphaView(holder.titleView);
                    e.addAlphaView(holder.airDateView);
                    e.addAlphaView(holder.ownedIcon);
                    e.addAlphaView(holder.progressBar);

                    e.addAlphaView(rootView.findViewById(R.id.divider));
                    e.addAlphaView(rootView.findViewById(R.id.tvshow_thumb_shadow));

                    Configuration config = parent.fragment.getResources().getConfiguration();
                    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Centre column index for zero-based columns: with spanCount 3 it is 1.0,
                        // so position 4 (4 % 3 = 1) is centred; with spanCount 2 it is 0.5, which
                        // no column equals, so column 0 goes left and column 1 goes right.
                        float centerColumn = (float) (parent.fragment.spanCount - 1) / 2.0F;
                        float currentColumn = (float) (holder.getAdapterPosition() % parent.fragment.spanCount);
                        if (currentColumn == centerColumn) {
                            // thumb is in the center column
                            e.addSharedView(MediaUtils.getStringById(R.string.transition_details), activity.findViewById(R.id.bottom_center));
                        } else if (currentColumn < centerColumn) {
                            // thumb is left of the center column
                            e.addSharedView(MediaUtils.getStringById(R.string.transition_details), activity.findViewById(R.id.bottom_left));
                        } else {
                            // thumb is right of the center column
                            e.addSharedView(MediaUtils.getStringById(R.string.transition_details), activity.findViewById(R.id.bottom_right));
                        }
                    }
                }
                activity.startActivityWithTransitionAnimator(intent, e);
            } else {
                parent.fragment.startActivity(intent);
            }
        }
    }
}
