/*
 * Restores a TV show details pager to the page saved under "lastVisitedPage", which defaults to 0.
 * The index is capped at the adapter's page count, and savedState must not be null when this runs.
 */
package app.ui;

import android.os.Bundle;

import com.zendezo.fourhead.TvShowDetailsActivity;

public class TvShowDetailsRestorer implements Runnable {
    public final TvShowDetailsActivity activity;
    public final Bundle savedState;

    public TvShowDetailsRestorer(TvShowDetailsActivity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.savedState = savedInstanceState;
    }

    @Override
    public void run() {
        int lastPage = savedState.getInt("lastVisitedPage", 0);
        int pages = activity.pager.getAdapter().getCount();
        // restore the last visited page
        activity.pager.setCurrentItem(Math.min(lastPage, pages), false);
    }
}
