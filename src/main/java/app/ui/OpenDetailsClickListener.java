/*
 * Opens the TV show details screen for the show held by an episode details fragment. On click it
 * does nothing while the fragment has no activity; otherwise it starts TvShowDetailsActivity
 * through the fragment, passing the show's xbmcId as "id" and tmdbId as "tmdbid".
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zendezo.fourhead.TvShowDetailsActivity;

public final class OpenDetailsClickListener implements View.OnClickListener {
    public final TvShowEpisodeDetailsFragment fragment;

    public OpenDetailsClickListener(TvShowEpisodeDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TvShowEpisodeDetailsFragment fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, TvShowDetailsActivity.class);
            intent.putExtra("id", fragment.show.xbmcId);
            intent.putExtra("tmdbid", fragment.show.tmdbId);
            fragment.startActivity(intent);
        }
    }
}
