/*
 * Play handler for a song row: it starts the player service, then plays the row's song in party
 * mode on the current player.
 */
package app.ui;

import android.view.View;

import app.player.PlayerManager;
import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.library.model.MusicSong;

public class SongPlayClickListener implements View.OnClickListener {

    public final MusicSongListFragment.SongAdapter owner;
    public final MusicSong song;

    public SongPlayClickListener(MusicSongListFragment.SongAdapter owner, MusicSong song) {
        this.owner = owner;
        this.song = song;
    }

    @Override
    public void onClick(View v) {
        MediaUtils.startPlayerService(owner.fragment.getContext());
        PlayerManager.currentPlayer.playSongInPartyMode(song);
    }
}
