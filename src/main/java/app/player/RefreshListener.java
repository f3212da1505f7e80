package app.player;

/** Called to indicate that the player state needs to be refreshed. */
public interface RefreshListener {
    /**
     * Called only on registered PlayerListeners that also implement this interface.
     */
    void refresh();
}
