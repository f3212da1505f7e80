/*
 * Runs LibraryUpdater2.refreshShowIfNeeded on the given show on a background thread and returns
 * that same object. onSuccess therefore receives the caller's own instance, as left by the
 * refresh, and onError is called instead when the inherited error field is set.
 */
package app.loader.tasks;

import app.adapter.BackgroundTask;
import app.library.provider.LibraryUpdater2;

import com.zendezo.fourhead.library.model.TvShow;

public final class TvShowSaveTask extends BackgroundTask<Void, Void, TvShow> {

    public final TvShow show;
    public final LoadCallback listener;

    public TvShowSaveTask(TvShow show, LoadCallback listener){
        this.show = show;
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
    public TvShow doInBackground(Void... params) {
        LibraryUpdater2.refreshShowIfNeeded(show);
        return show;
    }
}
