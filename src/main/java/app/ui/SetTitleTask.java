/*
 * Runnable that sets the activity title from the movie count: 12 gives "Movies (12)", and zero or
 * less gives plain "Movies".
 */
package app.ui;

import android.app.Activity;


public class SetTitleTask implements Runnable {
    public final int movieCount;
    public final Activity activity;

    public SetTitleTask(BaseMovieListFragment host, int movieCount, Activity activity) {
        this.movieCount = movieCount;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (movieCount > 0) {
            activity.setTitle(new StringBuilder("Movies (").append(movieCount).append(")").toString());
        } else {
            activity.setTitle("Movies");
        }
    }
}
