/*
 * Runnable that closes the now-playing UI on MainActivity2: hides the sliding panel and
 * remaining-time view, clears the now-playing fragment, then refreshes the remote player bar when
 * one exists.
 */
package app.ui;

import android.view.View;

// Hides the sliding player panel and refreshes the remote player bar
public final class HidePlayerBarTask implements Runnable {

    public final MainActivity2 activity;

    public HidePlayerBarTask(final MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.HIDDEN);
        activity.remainingTimeView.setVisibility(View.GONE);
        activity.showNowPlayingFragment(null, null);
        if (activity.remotePlayerBar != null) activity.remotePlayerBar.refresh();
    }
}
