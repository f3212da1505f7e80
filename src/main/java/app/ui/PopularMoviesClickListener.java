/*
 * Opens the TMDB popular-movies grid from the home screen. It passes as "exclude" the ids of the
 * leading now-playing movies, or null when that list is empty, along with the same title, request
 * and screen-id extras as the other home rows.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.MoviesTmdbGridActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.tmdb.response.GetMovieListResponse;

import java.util.ArrayList;
import java.util.List;

import app.home.tvshow.poster.MovieListAdapter;

public class PopularMoviesClickListener 
implements View.OnClickListener
{
	public final HomeFragment2.HomeAdapter owner;
	public final HomeFragment2.RowViewHolder holder;
	
	
	public PopularMoviesClickListener(HomeFragment2.HomeAdapter owner, HomeFragment2.RowViewHolder holder)
	{
		this.owner = owner;
		this.holder = holder;
	}
	
	
	@Override
	public void onClick(View v)
	{
		// Stays null, and is sent as a null extra, while no now-playing movies are loaded.
		ArrayList<Integer> excludeIds = null;
		if (! owner.fragment.nowPlayingAdapter.movies.isEmpty()) {
			if (! owner.fragment.nowPlayingAdapter.movies.isEmpty()) {
				// The count is the smaller of the row adapter's getAllItems() size and the rounded-up poster
				// ratio, e.g. a ratio of 3.2 takes the first 4.
				final int max = Math.min(holder.itemsList.getAdapter().getAllItems().size(), (int) Math.ceil(MovieListAdapter.getPosterRatio(owner.fragment.getContext())));
				// subList is only a view, so the ids are copied into an ArrayList, which putExtra
				// carries as a Serializable.
				final List<GetMovieListResponse.MovieResult> excludeList = owner.fragment.nowPlayingAdapter.movies.subList(0, max);
				excludeIds = new ArrayList<Integer>(excludeList.size());
				for (GetMovieListResponse.MovieResult movie : excludeList) {
					excludeIds.add(movie.id);
				}
			}
		}
		
		 Application.startActivityWithTransition(
					owner.fragment.getActivity(),
					new Intent(owner.fragment.getContext(), MoviesTmdbGridActivity.class)
						.putExtra("title", R.string.label_movie_popular)
						.putExtra("req_id", R.string.tmdb_rest_get_movie_popular)
						.putExtra("screen_id_res", R.id.movie_tmdb_popular)
						.putExtra("exclude", excludeIds));
	}
}
