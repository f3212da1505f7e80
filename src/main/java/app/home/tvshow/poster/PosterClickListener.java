/*
 * Opens the TV show details screen when a poster is tapped, passing the show's id, first air date,
 * name and poster path as intent extras. When transitions are supported, it registers the loaded
 * poster, the watched indicator and the details block as shared elements and fades the shadow
 * view. Otherwise it falls back to Application's transition start. The result is fixed at
 * construction, so the adapter sets a new instance on every bind.
 */
package app.home.tvshow.poster;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.tmdb.response.GetTvShowListResponse;

import app.adapter.DeviceUtils;
import api.couchpotato.MediaUtils;
import app.ui.BaseActivity;
import app.ui.TvShowDetailsFragment;
import app.ui.transition.SharedElements;

public class PosterClickListener implements View.OnClickListener {

    public final GetTvShowListResponse.TvShowResult result;
    public final TvShowPosterAdapter2 adapter;
    public final TvShowPosterAdapter2.TvShowPosterHolder holder;

    public PosterClickListener(TvShowPosterAdapter2 adapter, GetTvShowListResponse.TvShowResult result, TvShowPosterAdapter2.TvShowPosterHolder holder) {
        this.adapter = adapter;
        this.result = result;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context is cast to BaseActivity, so the adapter needs a BaseActivity
        // context. A null context makes the tap do nothing.
        BaseActivity activity = (BaseActivity) adapter.context;
        if (activity != null) {
            Intent intent = new Intent(activity, TvShowDetailsActivity.class);
            intent.putExtra("tmdbid", result.id);
            intent.putExtra("premiered", result.firstAirDate);
            intent.putExtra("title", result.name);
            intent.putExtra("tmdb_poster", result.posterPath);


            if (DeviceUtils.supportsTransitions()) {
                SharedElements sharedElements = new SharedElements(activity);
                // Shared elements are added only once the thumbnail has a bitmap. With no image
                // yet, the activity still starts through the transition animator, but with an
                // empty SharedElements set.
                if (holder.thumbView.hasBitmap()) {
                    int tagId = TvShowDetailsActivity.TAG_ID_DEFAULT;
                    int flags = TvShowDetailsFragment.NO_FLAGS;
                    intent.putExtra("transition", "transition-poster");
                    sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_poster), holder.thumbView);
                    sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_watched), holder.watchIndicator);
                    sharedElements.addAlphaView(holder.itemView.findViewById(R.id.shadow));

                    // Poster layouts differ: a row with a tvshow_content view uses it as the
                    // details element, and any other row uses thumb_detail.
                    if (holder.itemView.findViewById(R.id.tvshow_content) != null) {
                        sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_details), holder.itemView.findViewById(R.id.tvshow_content));
                    } else {
                        sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_details), holder.itemView.findViewById(R.id.thumb_detail));
                    }
                }
                activity.startActivityWithTransitionAnimator(intent, sharedElements);
            } else {
                Application.startActivityWithTransition(activity, intent);
            }
        }

    }
}
