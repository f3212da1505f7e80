package app.player;

/**
 * A PlayerListener that also implements this gets every state change instead of onDisconnected
 * calls.
 */
public interface ConnectionStateListener {
    /** Notify the listener that the connection state has changed.*/
    void onConnectionStateChanged(final PlayerManager.ConnectionState state);
}
