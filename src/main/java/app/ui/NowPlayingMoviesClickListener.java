/*
 * Click listener for the home screen's now-playing row. It opens the TMDB movie grid, passing the
 * title, the REST request and the screen id as resource-id extras, and launches it with the
 * application's transition.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.MoviesTmdbGridActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;

public class NowPlayingMoviesClickListener 
implements View.OnClickListener
{
	public final HomeFragment2.HomeAdapter owner;
	
	
	public NowPlayingMoviesClickListener(HomeFragment2.HomeAdapter owner)
	{
		this.owner = owner;
	}
	
	
	@Override
	public void onClick(View v)
	{
		 Application.startActivityWithTransition(
					owner.fragment.getActivity(),
					new Intent(owner.fragment.getContext(), MoviesTmdbGridActivity.class)
						.putExtra("title", R.string.label_movie_now_playing)
						.putExtra("req_id", R.string.tmdb_rest_get_movie_now_playing)
						.putExtra("screen_id_res", R.id.movie_tmdb_now_playing));
	}
}
