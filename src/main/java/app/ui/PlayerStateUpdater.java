package app.ui;

/**
 * Refreshes the player bars on the UI thread after the player started, paused or stopped.
 */
public final class PlayerStateUpdater implements Runnable {
    public final MainActivity2 host;

    public PlayerStateUpdater(final MainActivity2 host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.refreshBars();
    }
}
