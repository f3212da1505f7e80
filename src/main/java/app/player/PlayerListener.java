package app.player;

import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;

/** Listen to player events. */
public interface PlayerListener {
    /**
     * Only events sent by the current player reach these callbacks.
     */
    void onItemChanged(GetPlayerItemResponse.PlayerItem newItem);
    void onPause2();
    void onPlay();
    void onStop2();
    void onDisconnected();
}
