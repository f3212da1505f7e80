/*
 * Fetches one TV show by id through LibraryUpdater2.fetchTvShow on a background thread.
 * onPostExecute then calls onSuccess with the show when the inherited error field is null,
 * otherwise onError.
 */
package app.loader.tasks;

import app.adapter.BackgroundTask;
import app.library.provider.LibraryUpdater2;

import com.zendezo.fourhead.library.model.TvShow;

public final class TvShowLoadTask extends BackgroundTask<Void, Void, TvShow> {


    public final int showId;
    public final LoadCallback listener;

    public TvShowLoadTask(int showId, LoadCallback listener){
        this.showId = showId;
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
        return LibraryUpdater2.fetchTvShow(showId);
    }
}
