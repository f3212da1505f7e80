/*
 * Runnable that reloads the seasons of a TV show details screen by passing the callback's activity
 * and saved state to the static refreshSeasons when it runs.
 */
package app.ui;

import com.zendezo.fourhead.TvShowDetailsActivity;

public class ShowDetailsRunnable
implements Runnable
{
    public final TvShowDetailsActivity.RefreshCallback detailsTask;
    
    
    public ShowDetailsRunnable(TvShowDetailsActivity.RefreshCallback owner)
    {
        this.detailsTask = owner;
    }
    
    
    @Override
    public void run()
    {
        final TvShowDetailsActivity parent = detailsTask.activity;
        TvShowDetailsActivity.refreshSeasons(parent, detailsTask.savedState);
    }
}
