/*
 * Opens TvShowEpisodesDetailsActivity when an episode card in a TvShowFanartAdapter is tapped,
 * passing the episode object along with its show id, season and episode number. If transitions are
 * supported and the thumb has a bitmap, the thumb and its shadow are shared, and the card's text,
 * divider, gradient and progress views fade. In landscape, the activity's bottom_center view is
 * also shared as the details element.
 */
package app.home.tvshow.poster;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import app.ui.BaseActivity;
import api.couchpotato.MediaUtils;
import app.ui.transition.SharedElements;
import app.adapter.DeviceUtils;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowEpisodesDetailsActivity;
import com.zendezo.fourhead.library.model.TvShowEpisode;

public final class TvShowEpisodeClickListener implements View.OnClickListener {

    public final TvShowFanartAdapter adapter;
    public final TvShowEpisode episode;
    public final TvShowFanartAdapter.TvShowFanartHolder holder;

    public TvShowEpisodeClickListener(TvShowFanartAdapter adapter, TvShowEpisode episode, TvShowFanartAdapter.TvShowFanartHolder holder) {
        this.adapter = adapter;
        this.episode = episode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        TvShowFanartAdapter adapter = this.adapter;
        TvShowEpisode episode = this.episode;
        TvShowFanartAdapter.TvShowFanartHolder holder = this.holder;

        // A null adapter context ends the click without starting anything.
        BaseActivity activity = (BaseActivity) adapter.context;
        if (activity != null) {
            Intent intent = new Intent(activity, TvShowEpisodesDetailsActivity.class);
            // For this putExtra overload to compile, the episode must be Parcelable or
            // Serializable. The show id, season and episode number are also sent as separate
            // primitive extras.
            intent.putExtra("tvshow_episode", episode);
            intent.putExtra("id", episode.tvShowXbmcId);
            intent.putExtra("season", episode.season);
            intent.putExtra("episode", episode.episode);
            if (DeviceUtils.supportsTransitions()) {
                final SharedElements transition = new SharedElements(activity);

                // Without a bitmap, no transition extra or views are set, but the transition
                // starter is still used when transitions are supported.
                if (holder.thumb.hasBitmap()) {
                    intent.putExtra("transition", "transition-fanart");

                    transition.addSharedView(MediaUtils.getStringById(R.string.transition_thumb), holder.thumb);
                    transition.addSharedView(MediaUtils.getStringById(R.string.transition_thumb_shadow), holder.itemView.findViewById(R.id.thumb_shadow));

                    transition.addAlphaView(holder.watchIndicator);
                    transition.addAlphaView(holder.titleView);
                    transition.addAlphaView(holder.episodeNumberView);
                    transition.addAlphaView(holder.itemView.findViewById(R.id.divider));
                    transition.addAlphaView(holder.itemView.findViewById(R.id.thumb_gradient));
                    transition.addAlphaView(holder.progressBar);
                    transition.addAlphaView(holder.remainingView);
                    transition.addAlphaView(holder.itemView.findViewById(R.id.shadow));

                    // Orientation is read from the current configuration at click time.
                    // bottom_center is looked up in the activity, not in the card.
                    if (adapter.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        transition.addSharedView(MediaUtils.getStringById(R.string.transition_details), activity.findViewById(R.id.bottom_center));
                    }
                }

                activity.startActivityWithTransitionAnimator(intent, transition);
            } else {
                // adapter.context is the same object as activity here, so this is a plain start
                // with no transition.
                adapter.context.startActivity(intent);
            }
        }
    }
}
