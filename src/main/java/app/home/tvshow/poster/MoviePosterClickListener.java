/*
 * Opens MovieDetailsListActivity when a poster card is tapped, passing the ids of all adapter
 * items and the tapped item's position. If transitions are supported and the poster has a bitmap,
 * the watch indicator, detail area and poster are shared with the next screen, and the progress
 * bar and shadow fade. Otherwise the intent is sent with no transition views.
 */
package app.home.tvshow.poster;

import android.content.Intent;
import android.view.View;

import app.ui.BaseActivity;
import api.couchpotato.MediaUtils;
import app.ui.transition.SharedElements;
import app.adapter.DeviceUtils;
import com.zendezo.fourhead.MovieDetailsListActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;

public final class MoviePosterClickListener implements View.OnClickListener {

    public final MoviePosterAdapter adapter;
    public final Movie movie;
    public final MoviePosterAdapter.MoviePosterHolder holder;

    public MoviePosterClickListener(MoviePosterAdapter adapter, Movie movie, MoviePosterAdapter.MoviePosterHolder holder) {
        this.adapter = adapter;
        this.movie = movie;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        MoviePosterAdapter adapter = this.adapter;
        Movie movie = this.movie;
        MoviePosterAdapter.MoviePosterHolder holder = this.holder;

        // A null adapter context ends the click without starting anything.
        BaseActivity activity = (BaseActivity) adapter.context;
        if (activity != null) {
            Intent intent = new Intent(activity, MovieDetailsListActivity.class);
            // Each allItems entry is cast to Movie and its position matched by xbmcId. A later
            // duplicate id overwrites the earlier index, and if nothing matches the position extra
            // is never set.
            final int[] movies = new int[adapter.allItems.size()];
            for (int i = 0; i < adapter.allItems.size(); i++) {
                movies[i] = ((Movie) adapter.allItems.get(i)).xbmcId;
                if (movies[i] == movie.xbmcId) {
                    intent.putExtra("position", i);
                }
            }
            intent.putExtra("movies", movies);
            if (DeviceUtils.supportsTransitions()) {
                final SharedElements transition = new SharedElements(activity);

                // The transition extra and all shared views are skipped when there is no bitmap,
                // but the transition starter is still used.
                if (holder.thumb.hasBitmap()) {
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
