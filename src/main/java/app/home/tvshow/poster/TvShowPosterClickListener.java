/*
 * Opens TvShowDetailsActivity with the show's xbmcId when a poster card from TvShowPosterAdapter
 * is tapped. If transitions are supported and the poster has a bitmap, the watch indicator, detail
 * area and poster are shared, and the progress bar and shadow fade. Without a bitmap the
 * transition starts with no views; without transition support, a plain startActivity is used.
 */
package app.home.tvshow.poster;

import android.content.Intent;
import android.view.View;

import app.ui.BaseActivity;
import api.couchpotato.MediaUtils;
import app.ui.transition.SharedElements;
import app.adapter.DeviceUtils;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowDetailsActivity;
import com.zendezo.fourhead.library.model.TvShow;

public final class TvShowPosterClickListener implements View.OnClickListener {

    public final TvShowPosterAdapter adapter;
    public final TvShow tvShow;
    public final TvShowPosterAdapter.TvShowPosterHolder holder;

    public TvShowPosterClickListener(TvShowPosterAdapter adapter, TvShow tvShow, TvShowPosterAdapter.TvShowPosterHolder holder) {
        this.adapter = adapter;
        this.tvShow = tvShow;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        TvShowPosterAdapter adapter = this.adapter;
        TvShow tvShow = this.tvShow;
        TvShowPosterAdapter.TvShowPosterHolder holder = this.holder;

        // Nothing happens if the adapter's context is null.
        BaseActivity activity = (BaseActivity) adapter.context;
        if (activity != null) {
            Intent intent = new Intent(activity, TvShowDetailsActivity.class);
            intent.putExtra("id", tvShow.xbmcId);
            if (DeviceUtils.supportsTransitions()) {
                final SharedElements transition = new SharedElements(activity);

                if (holder.thumb.hasBitmap()) {
                    // Sent only when the poster has a bitmap; otherwise the intent carries just
                    // the id.
                    intent.putExtra("transition", "transition-poster");

                    transition.addSharedView(MediaUtils.getStringById(R.string.transition_watched), holder.watchIndicator);
                    String detailsName = MediaUtils.getStringById(R.string.transition_details);
                    transition.addSharedView(detailsName, holder.itemView.findViewById(R.id.thumb_detail));
                    transition.addSharedView(MediaUtils.getStringById(R.string.transition_poster), holder.thumb);

                    transition.addAlphaView(holder.progressBar);
                    transition.addAlphaView(holder.itemView.findViewById(R.id.shadow));
                }

                activity.startActivityWithTransitionAnimator(intent, transition);
            } else {
                activity.startActivity(intent);
            }
        }
    }
}
