/*
 * Loads one movie by id through LibraryUpdater2.fetchMovie on a background thread. onPostExecute
 * then reports to the LoadCallback: onSuccess with the movie when the inherited error field is
 * null, otherwise onError with that error.
 */
package app.loader.tasks;

import app.adapter.BackgroundTask;
import app.library.provider.LibraryUpdater2;

import com.zendezo.fourhead.library.model.Movie;

public final class MovieLoadTask extends BackgroundTask<Void, Void, Movie> {


    public final int movieId;
    public final LoadCallback listener;

    public MovieLoadTask(int movieId, LoadCallback listener){
        this.movieId = movieId;
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Movie movie) {
        super.onPostExecute(movie);
        if(error==null){
            listener.onSuccess(movie);
        }else{
            listener.onError(error);
        }
    }

    @Override
    public Movie doInBackground(Void... params) {
        return LibraryUpdater2.fetchMovie(movieId);
    }
}
