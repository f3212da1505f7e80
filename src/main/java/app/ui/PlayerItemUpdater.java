/*
 * Updates the now-playing sliding panel for a new player item, then restarts the progress ticker.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;

public final class PlayerItemUpdater implements Runnable {
    public final MainActivity2 host;
    public final GetPlayerItemResponse.PlayerItem item;

    public PlayerItemUpdater(final MainActivity2 host, final GetPlayerItemResponse.PlayerItem item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public final void run() {
        // The panel changes and the ticker repost all happen while holding progressTicker's
        // monitor.
        synchronized (this.host.progressTicker) {
            // A channel item hides play/pause and disables panel touch. The panel is expanded when
            // the action bar is hidden and collapsed otherwise.
            if (this.item != null && "channel".equals(this.item.type)) {
                this.host.playPauseIcon.setVisibility(View.INVISIBLE);

                if (this.host.actionBarHidden) {
                    this.host.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED);
                } else {
                    this.host.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                this.host.slidingPanel.setTouchEnabled(false);
            } else {
                this.host.playPauseIcon.setVisibility(View.VISIBLE);
                this.host.slidingPanel.setTouchEnabled(true);
                // Any other item brings a hidden panel up as the bar, expanded when the action
                // bar is hidden.
                if (this.item != null && this.host.slidingPanel.getPanelState() == com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.HIDDEN) {
                    this.host.slidingPanel.setPanelState(this.host.actionBarHidden
                            ? com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED
                            : com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
            // Removing before posting leaves exactly one pending ticker run.
            this.host.uiHandler.removeCallbacks(this.host.progressTicker);
            this.host.uiHandler.post(this.host.progressTicker);
        }
    }
}
