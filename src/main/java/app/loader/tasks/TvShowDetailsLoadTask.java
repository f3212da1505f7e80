/*
 * Reads "id" and "tmdbid" from the args bundle and loads the show with MediaUtils.loadTvShow on a
 * background thread. MediaUtils.currentShow is cleared before the load. The result or error
 * reaches the LoadCallback in onPostExecute, chosen by whether the inherited error field is null.
 */
package app.loader.tasks;

import android.os.Bundle;

import app.adapter.BackgroundTask;
import api.couchpotato.MediaUtils;
import app.error.SourceException;

import com.zendezo.fourhead.library.model.TvShow;

public final class TvShowDetailsLoadTask extends BackgroundTask<Void, Void, TvShow> {


    public final Bundle args;
    public final LoadCallback listener;

    public TvShowDetailsLoadTask(Bundle args, LoadCallback listener){
        this.args = args;
        this.listener = listener;
    }

    @Override
    public void onPostExecute(TvShow tvShow) {
        super.onPostExecute(tvShow);
        if(error==null){
            listener.onSuccess(tvShow);
        }else{
            listener.onError(error);
        }
    }

    @Override
    public TvShow doInBackground(Void... params) throws SourceException {
        MediaUtils.currentShow = null;
        // Each id falls back to -1 when its key is absent from the bundle.
        int showId = args.getInt("id", -1);
        int tmdbId = args.getInt("tmdbid", -1);
        return MediaUtils.loadTvShow(showId, tmdbId);
    }
}
