/*
 * Player event callbacks, fired by PlayerManager only for events coming from its current player.
 */
package app.player;

import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;

/** Listen to player events. */
public interface PlayerListener {
    void onItemChanged(GetPlayerItemResponse.PlayerItem newItem);
    void onPlaybackPaused();
    void onPlay();
    void onPlaybackStopped();
    void onDisconnected();
}
