/*
 * Sets the given movie entry's view to VISIBLE when run; like any view change, it must run on the
 * UI thread.
 */
package app.ui;

public class ShowViewRunnable3 implements Runnable {
    public final MovieListFragment.MovieEntry viewHolder;

    public ShowViewRunnable3(MovieListFragment.MovieItemHolder holder, MovieListFragment.MovieEntry viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        this.viewHolder.view.setVisibility(0);
    }
}
