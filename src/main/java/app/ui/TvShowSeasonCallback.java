/*
 * Receives the result of loading a TV show for TvShowEpisodeGridFragment. On success it stores the
 * show, selects the season named by the fragment's "season" argument and reloads the grid; on
 * failure it shows the error message and finishes the activity.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

import app.error.SourceException;
import app.loader.tasks.LoadCallback;

import com.zendezo.fourhead.library.model.TvShow;

public class TvShowSeasonCallback implements LoadCallback {
    public final TvShowEpisodeGridFragment fragment;

    public TvShowSeasonCallback(TvShowEpisodeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(SourceException ex) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        fragment.tvShow = (TvShow) obj;
        // A missing "season" argument gives -1, which is passed on to getSeason unchanged.
        fragment.seasonNumber = fragment.getArguments().getInt("season", -1);
        fragment.season = fragment.tvShow.getSeason(fragment.seasonNumber);
        fragment.forceReload();
    }
}
