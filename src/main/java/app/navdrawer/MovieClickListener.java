/*
 * Opens the movie details screen for a library movie, passing its xbmcId as the "id" extra. Where
 * DeviceUtils reports transition support, the start goes through BaseActivity with shared
 * elements, so the hosting activity must be a BaseActivity. Otherwise Application starts it with
 * its own transition.
 */
package app.navdrawer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import api.couchpotato.MediaUtils;
import app.adapter.DeviceUtils;
import app.ui.BaseActivity;
import app.ui.transition.SharedElements;
import com.zendezo.fourhead.MovieDetailsActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.ui.ImageView;

public final class MovieClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Movie movie;
    public final ImageView posterView;

    public MovieClickListener(final Activity activity, final Movie movie, final ImageView posterView) {
        this.activity= activity;
        this.movie= movie;
        this.posterView= posterView;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent= new Intent(activity, MovieDetailsActivity.class);
        intent.putExtra("id", movie.xbmcId);
        if (DeviceUtils.supportsTransitions()) {
            final SharedElements sharedElements= new SharedElements(activity);
            // The shared poster, indicator and details views and the "transition" extra are added
            // only once the poster has a bitmap. Without one, the activity still starts through
            // the animator but with no shared views.
            if (posterView.hasBitmap()) {
                sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_poster), posterView);
                // The indicator and details views are looked up inside the clicked view, not
                // passed in.
                sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_watched), view.findViewById(R.id.watch_indicator));
                sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_wanted), view.findViewById(R.id.wanted_indicator));
                sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_details), view.findViewById(R.id.details));
                sharedElements.addAlphaView(view.findViewById(R.id.own_indicator));
                intent.putExtra("transition", "transition-poster");
            }
            ((BaseActivity)activity).startActivityWithTransitionAnimator(intent, sharedElements);
        }
        else {
            Application.startActivityWithTransition(activity, intent);
        }
    }
}
