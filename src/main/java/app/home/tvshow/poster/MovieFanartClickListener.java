/*
 * Opens MovieDetailsListActivity when a fanart card is tapped, passing the xbmcId of every movie
 * in the adapter plus the tapped movie's index. If the device supports transitions and the thumb
 * has a bitmap, the thumb and detail area become shared elements and the card's overlay views
 * fade. If there is no bitmap, the transition is still started, just with no views added.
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

public final class MovieFanartClickListener implements View.OnClickListener {

    public final MovieFanartAdapter adapter;
    public final Movie movie;
    public final MovieFanartAdapter.MovieFanartHolder holder;

    public MovieFanartClickListener(MovieFanartAdapter adapter, Movie movie, MovieFanartAdapter.MovieFanartHolder holder) {
        this.adapter = adapter;
        this.movie = movie;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        MovieFanartAdapter adapter = this.adapter;
        Movie movie = this.movie;
        MovieFanartAdapter.MovieFanartHolder holder = this.holder;

        // The adapter's context is cast to BaseActivity to reach the transition starter. A null
        // context ends the click without starting anything.
        BaseActivity activity = (BaseActivity) adapter.context;
        if (activity != null) {
            Intent intent = new Intent(activity, MovieDetailsListActivity.class);
            // Every allItems entry is cast to Movie. The tapped movie's index is found by xbmcId:
            // with duplicate ids the last match wins, because putExtra overwrites; with no match
            // the position extra is left out.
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

                // Without a bitmap, the intent gets no transition extra and the SharedElements
                // stays empty, but it is still passed to startActivityWithTransitionAnimator.
                if (holder.thumb.hasBitmap()) {
                    intent.putExtra("transition", "transition-fanart");

                    String detailsName = MediaUtils.getStringById(R.string.transition_details);
                    // Shared views are keyed by names read from string resources. The card's
                    // remaining text, indicator and progress views are registered as fading views.
                    transition.addSharedView(detailsName, holder.itemView.findViewById(R.id.thumb_detail));
                    transition.addSharedView(MediaUtils.getStringById(R.string.transition_thumb), holder.thumb);
                    transition.addAlphaView(holder.itemView.findViewById(R.id.shadow));
                    transition.addAlphaView(holder.watchIndicator);
                    transition.addAlphaView(holder.title);
                    transition.addAlphaView(holder.duration);
                    transition.addAlphaView(holder.ratingLabel);
                    transition.addAlphaView(holder.rating);
                    transition.addAlphaView(holder.criticLabel);
                    transition.addAlphaView(holder.critic);
                    transition.addAlphaView(holder.progressBar);
                    transition.addAlphaView(holder.remaining);
                }

                activity.startActivityWithTransitionAnimator(intent, transition);
            } else {
                activity.startActivity(intent);
            }
        }
    }
}
