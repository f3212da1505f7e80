/*
 * Opens the person details screen, passing the TMDB id, name and picture URL as extras. With
 * transition support the poster and details views are always shared and the "transition" extra is
 * always set; there is no bitmap check as in the movie and show listeners. The activity must then
 * be a BaseActivity. Otherwise Application starts it with its own transition.
 */
package app.navdrawer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import api.couchpotato.MediaUtils;
import app.adapter.DeviceUtils;
import app.ui.BaseActivity;
import app.ui.transition.SharedElements;
import com.zendezo.fourhead.PersonDetailsActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.ui.LoadingImageViewPerson;

public final class PersonClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String name;
    public final int tmdbId;
    public final LoadingImageViewPerson posterView;
    public final String pictureUrl;
    public final View detailsView;

    public PersonClickListener(final Activity activity, final int tmdbId, final String name, final String pictureUrl, final LoadingImageViewPerson posterView, final View detailsView) {
        this.activity= activity;
        this.tmdbId= tmdbId;
        this.name= name;
        this.pictureUrl= pictureUrl;
        this.posterView= posterView;
        this.detailsView= detailsView;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent= new Intent(activity, PersonDetailsActivity.class);
        intent.putExtra("tmdbid", tmdbId);
        intent.putExtra("name", name);
        intent.putExtra("picture", pictureUrl);
        if (DeviceUtils.supportsTransitions()) {
            final SharedElements elements= new SharedElements(activity);
            // The shared views come from the constructor rather than from the clicked view, so
            // they can lie outside it.
            elements.addSharedView(MediaUtils.getStringById(R.string.transition_poster), posterView);
            elements.addSharedView(MediaUtils.getStringById(R.string.transition_details), detailsView);

            intent.putExtra("transition", "transition-poster");
            ((BaseActivity)activity).startActivityWithTransitionAnimator(intent, elements);
        }
        else {
            Application.startActivityWithTransition(activity, intent);
        }
    }
}
