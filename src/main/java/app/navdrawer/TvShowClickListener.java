/*
 * Opens the TV show details screen with the show's xbmcId as the "id" extra. With transition
 * support the start goes through BaseActivity, so the activity must be one. The poster and details
 * views are shared, and the "transition" extra set, only when the poster already has a bitmap.
 * Without support, Application starts it with its own transition.
 */
package app.navdrawer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import api.couchpotato.MediaUtils;
import app.adapter.DeviceUtils;
import app.ui.BaseActivity;
import app.ui.transition.SharedElements;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.ui.ImageView;

public final class TvShowClickListener implements View.OnClickListener {
    public final Activity activity;
    public final TvShow show;
    public final ImageView posterView;

    public TvShowClickListener(final Activity activity, final TvShow show, final ImageView posterView) {
        this.activity= activity;
        this.show= show;
        this.posterView= posterView;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent= new Intent(activity, TvShowDetailsActivity.class);
        intent.putExtra("id", show.xbmcId);
        if (DeviceUtils.supportsTransitions()) {
            final SharedElements elements= new SharedElements(activity);
            if (posterView.hasBitmap()) {
                elements.addSharedView(MediaUtils.getStringById(R.string.transition_poster), posterView);
                // The details view is looked up inside the clicked view, not passed in.
                elements.addSharedView(MediaUtils.getStringById(R.string.transition_details), view.findViewById(R.id.details));
                intent.putExtra("transition", "transition-poster");
            }
            ((BaseActivity)activity).startActivityWithTransitionAnimator(intent, elements);
        }
        else {
            Application.startActivityWithTransition(activity, intent);
        }
    }
}
