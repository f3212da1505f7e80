/*
 * Receives the result of a show load for TvShowDetailsFragment. On success it stores the show on
 * the fragment and starts a TvShowLoadTask with itself as callback on the shared BackgroundTask2
 * executor; on failure it shows the error message and finishes the activity.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

import com.zendezo.fourhead.library.model.TvShow;

import app.adapter.BackgroundTask2;
import app.error.SourceException;
import app.loader.tasks.LoadCallback;

/**
 * The loader callback for loading shows.
 */
public class ShowLoadCallback implements LoadCallback {
    /**
     * The fragment to update.
     */
    public final TvShowDetailsFragment host;

    public ShowLoadCallback(TvShowDetailsFragment h){
        host = h;
    }

    @Override
    public void onSuccess(Object data) {
        TvShow show = (TvShow)data;
        host.tvShow = show;
        TvShowLoadTask episodeReload = new TvShowLoadTask(this);
        episodeReload.executeOnExecutor(
            BackgroundTask2.executor, new Void[0]);
    }

    @Override
    public void onError(SourceException ex) {
        Toast.makeText(host.getContext(),
            ex.getMessage(), Toast.LENGTH_SHORT).show();
        Activity activity = host.getActivity();
        // The activity is finished only if the fragment is still attached to one.
        if(activity != null){
            activity.finish();
        }
    }
}
