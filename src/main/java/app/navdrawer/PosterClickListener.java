/*
 * Opens the details screen for a movie or TV show poster, passing id, title, date and poster URL
 * as extras, and animates the poster into the new screen when transitions are supported.
 */
package app.navdrawer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.MovieDetailsActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.ui.ImageView;

import app.adapter.DeviceUtils;
import api.couchpotato.MediaUtils;
import app.ui.BaseActivity;
import app.ui.transition.SharedElements;

import java.util.Calendar;

public final class PosterClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int tmdbId;
    public final Calendar releaseDate;
    public final String title;
    public final String posterUrl;
    public final ImageView posterView;
    public final boolean isTvShow;

    public PosterClickListener(boolean isTvShow, Activity activity, int tmdbId, Calendar releaseDate, String title, String posterUrl, ImageView posterView) {
        this.isTvShow = isTvShow;
        this.activity = activity;
        this.tmdbId = tmdbId;
        this.releaseDate = releaseDate;
        this.title = title;
        this.posterUrl = posterUrl;
        this.posterView = posterView;
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        // TV shows store the date under premiered and movies under release_date; the other extra
        // keys are the same for both.
        if(isTvShow) {
            intent = new Intent(activity, TvShowDetailsActivity.class);
            intent.putExtra("tmdbid", tmdbId);
            intent.putExtra("premiered", releaseDate);
            intent.putExtra("title", title);
            intent.putExtra("tmdb_poster", posterUrl);
        }
        else {
            intent = new Intent(activity, MovieDetailsActivity.class);
            intent.putExtra("tmdbid", tmdbId);
            intent.putExtra("title", title);
            intent.putExtra("release_date", releaseDate);
            intent.putExtra("tmdb_poster", posterUrl);
        }

        // shared element transition when supported
        if (DeviceUtils.isTransitionSupported()) {
            // The activity must be a BaseActivity, because it is cast to one to start the
            // transition.
            SharedElements transitions = new SharedElements(activity);
            // Shared views are added only when the poster already shows a bitmap; otherwise the
            // screen still starts through the transition path with no shared elements. The wanted
            // indicator and details views are looked up inside the clicked view.
            if(posterView.hasBitmap()) {
                transitions.addSharedView(MediaUtils.getStringById(R.string.transition_poster), posterView);
                transitions.addSharedView(MediaUtils.getStringById(R.string.transition_wanted), view.findViewById(R.id.wanted_indicator));
                transitions.addSharedView(MediaUtils.getStringById(R.string.transition_details), view.findViewById(R.id.details));
                intent.putExtra("transition", "transition-poster");
            }
            ((BaseActivity) activity).startActivityWithTransitionAnimator(intent, transitions);
        } else {
            // Without transition support the screen starts through the application's helper.
            Application.startActivityWithTransition(activity, intent);
        }
    }

}
