package app.ui;

import com.zendezo.fourhead.ui.RemoteDrawerHandle;

import app.player.PlayerManager;

/**
 * Shows a new connection state on the UI thread: the remote drawer handle's look, the options menu
 * (the power action depends on the state) and, once connected, the player bars.
 */
public final class ConnectionStateUpdater implements Runnable {
    public final MainActivity2 host;
    public final PlayerManager.ConnectionState state;

    public ConnectionStateUpdater(final MainActivity2 host, final PlayerManager.ConnectionState state) {
        this.host = host;
        this.state = state;
    }

    @Override
    public final void run() {
        if (this.host.remoteDrawerHandle instanceof RemoteDrawerHandle) {
            ((RemoteDrawerHandle) this.host.remoteDrawerHandle).updateHandleAppearance();
        }
        this.host.invalidateOptionsMenu();
        // Nothing is refreshed before setContentView has created the player bar.
        if (this.state == PlayerManager.ConnectionState.connected && this.host.playerBar != null) {
            this.host.refreshBars();
        }
    }
}
