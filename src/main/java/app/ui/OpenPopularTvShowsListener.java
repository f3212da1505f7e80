/*
 * Starts the TMDb grid activity for popular TV shows with a transition when clicked, passing the
 * title, request and screen identifiers as resource IDs in the intent extras.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowsTmdbGridActivity;
import com.zendezo.fourhead.app.Application;

public class OpenPopularTvShowsListener implements View.OnClickListener {
    public final HomeFragment2.HomeAdapter owner;

    public OpenPopularTvShowsListener(HomeFragment2.HomeAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View view) {
        androidx.fragment.app.FragmentActivity activity = owner.fragment.getActivity();
        Context context = owner.fragment.getContext();
        Intent intent = new Intent(context, TvShowsTmdbGridActivity.class);
        // These extras are int resource IDs, not resolved strings.
        intent.putExtra("title", R.string.label_tvshow_popular);
        intent.putExtra("req_id", R.string.tmdb_rest_get_tv_popular);
        intent.putExtra("screen_id_res", R.id.tvshow_tmdb_popular);
        Application.startActivityWithTransition(activity, intent);
    }
}
