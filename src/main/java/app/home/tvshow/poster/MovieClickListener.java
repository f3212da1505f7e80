/*
 * Opens MovieTmdbDetailsListActivity when a movie poster is tapped, passing the adapter's whole
 * movie list and its paging state. It reads the adapter's movies, currentPage, totalPages and
 * requestId at the moment of the click, so the extras reflect whatever pages have loaded by then.
 * When the device supports transitions, it builds a SharedElements set from the tapped holder's
 * views before starting the activity.
 */
package app.home.tvshow.poster;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.MovieTmdbDetailsListActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.tmdb.response.GetMovieListResponse;

import app.ui.BaseActivity;
import app.adapter.DeviceUtils;
import app.adapter.Pair;
import api.couchpotato.MediaUtils;
import app.ui.transition.SharedElements;

import java.util.ArrayList;

/**
 * bindItem creates a new instance for each bind, so movie and holder refer to the item bound most
 * recently to that row.
 */
public class MovieClickListener implements View.OnClickListener {
    private final MovieListAdapter adapter;
    private final GetMovieListResponse.MovieResult movie;
    private final MovieListAdapter.MoviePosterHolder holder;

    public MovieClickListener(MovieListAdapter adapter, GetMovieListResponse.MovieResult movie, MovieListAdapter.MoviePosterHolder holder) {
        this.adapter = adapter;
        this.movie = movie;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context is cast to BaseActivity, which throws ClassCastException for any
        // other context. A null context ignores the click.
        BaseActivity activity = (BaseActivity) adapter.context;

        if (activity != null) {
            Intent intent = new Intent(activity, MovieTmdbDetailsListActivity.class);
            ArrayList<Pair> items = new ArrayList<>(adapter.movies.size());
            // Every loaded movie goes into the list as an (id, unmappedInteger) pair, not just the
            // tapped one. The position extra is the index whose id matches the tapped movie. If
            // several movies share that id, the last index wins because putExtra overwrites. If
            // none match, no position extra is set.
            for (int i = 0; i < adapter.movies.size(); i++) {
                GetMovieListResponse.MovieResult mv = (GetMovieListResponse.MovieResult) adapter.movies.get(i);
                items.add(new Pair(mv.id, mv.unmappedInteger));
                if (mv.id == movie.id) {
                    intent.putExtra("position", i);
                }
            }

            intent.putExtra("movies", items);
            // currentPage already points past the last fetched page here, because loadMovies
            // increments it after each successful request.
            intent.putExtra("page", adapter.currentPage);
            intent.putExtra("nb_pages", adapter.totalPages);
            intent.putExtra("req_id", adapter.requestId);
            intent.putExtra("tmdb_fanart", movie.backdropPath);
            intent.putExtra("tmdb_poster", movie.posterPath);
            intent.putExtra("title", movie.title);
            intent.putExtra("release_date", movie.releaseDate);

            if (DeviceUtils.supportsTransitions()) {
                SharedElements sharedElements = new SharedElements(activity);
                // Shared views are registered only once the poster bitmap is present. Without a
                // bitmap, the activity still starts through the transition animator, but with an
                // empty SharedElements and no transition extra.
                if (holder.thumb.hasBitmap()) {

                    intent.putExtra("transition", "transition-poster");
                    sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_poster), holder.thumb);
                    sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_watched), holder.watchIndicator);
                    sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_wanted), holder.wantedIndicator);
                    String transitionName = MediaUtils.getStringById(R.string.transition_details);
                    sharedElements.addSharedView(transitionName, holder.itemView.findViewById(R.id.thumb_detail));
                    sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_progress), holder.progressBar);
                    // The shadow is added as an alpha view rather than as a named shared view.
                    sharedElements.addAlphaView(holder.itemView.findViewById(R.id.shadow));
                }

                activity.startActivityWithTransitionAnimator(intent, sharedElements);
            } else {
                activity.startActivity(intent);
            }
        }
    }
}
