/*
 * Opens TvShowDetailsActivity with the show's xbmcId when a card from TvShowProgressAdapter is
 * tapped. If transitions are supported and the thumb has a bitmap, the thumb and its shadow become
 * shared elements. The indicator, title, episode count, divider, gradient, progress bar and shadow
 * fade. In landscape, the activity's bottom_center view is also shared as the details view.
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
import com.zendezo.fourhead.TvShowDetailsActivity;
import com.zendezo.fourhead.library.model.TvShow;

public final class TvShowFanartClickListener implements View.OnClickListener {

    public final TvShowProgressAdapter adapter;
    public final TvShow tvShow;
    public final TvShowProgressAdapter.TvShowProgressHolder holder;

    public TvShowFanartClickListener(TvShowProgressAdapter adapter, TvShow tvShow, TvShowProgressAdapter.TvShowProgressHolder holder) {
        this.adapter = adapter;
        this.tvShow = tvShow;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        TvShowProgressAdapter adapter = this.adapter;
        TvShow tvShow = this.tvShow;
        TvShowProgressAdapter.TvShowProgressHolder holder = this.holder;

        // A null context skips the click entirely.
        BaseActivity activity = (BaseActivity) adapter.context;
        if (activity != null) {
            Intent intent = new Intent(activity, TvShowDetailsActivity.class);
            // Only the id is passed; no show object goes in the intent.
            intent.putExtra("id", tvShow.xbmcId);
            if (DeviceUtils.supportsTransitions()) {
                final SharedElements transition = new SharedElements(activity);

                // Without a bitmap, no transition extra or views are added, but
                // startActivityWithTransitionAnimator is still called when transitions are
                // supported.
                if (holder.thumb.hasBitmap()) {
                    intent.putExtra("transition", "transition-fanart");

                    transition.addSharedView(MediaUtils.getStringById(R.string.transition_thumb), holder.thumb);
                    transition.addSharedView(MediaUtils.getStringById(R.string.transition_thumb_shadow), holder.itemView.findViewById(R.id.thumb_shadow));

                    transition.addAlphaView(holder.watchIndicator);
                    transition.addAlphaView(holder.titleView);
                    transition.addAlphaView(holder.episodeCountView);
                    transition.addAlphaView(holder.itemView.findViewById(R.id.divider));
                    transition.addAlphaView(holder.itemView.findViewById(R.id.thumb_gradient));
                    transition.addAlphaView(holder.progressBar);
                    transition.addAlphaView(holder.itemView.findViewById(R.id.shadow));

                    // Read from the configuration at click time. bottom_center comes from the
                    // activity, not from the card.
                    if (adapter.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        transition.addSharedView(MediaUtils.getStringById(R.string.transition_details), activity.findViewById(R.id.bottom_center));
                    }
                }

                activity.startActivityWithTransitionAnimator(intent, transition);
            } else {
                adapter.context.startActivity(intent);
            }
        }
    }
}
