/*
 * Opens the TMDB TV show grid for shows that are on the air when clicked. The intent carries
 * resource ids rather than text: a title string id, a request string id and a screen view id. It
 * is started with the fragment's activity through Application.startActivityWithTransition.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowsTmdbGridActivity;
import com.zendezo.fourhead.app.Application;

public class TvShowsOnAirClickListener implements View.OnClickListener {

    public final HomeFragment2.HomeAdapter owner;

    public TvShowsOnAirClickListener(HomeFragment2.HomeAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        androidx.fragment.app.FragmentActivity activity = owner.fragment.getActivity();
        Context context = owner.fragment.getContext();
        Intent intent = new Intent(context, TvShowsTmdbGridActivity.class);
        intent.putExtra("title", R.string.label_tvshow_on_the_air);
        intent.putExtra("req_id", R.string.tmdb_rest_get_tv_on_the_air);
        intent.putExtra("screen_id_res", R.id.tvshow_tmdb_on_the_air);
        Application.startActivityWithTransition(activity, intent);
    }
}
