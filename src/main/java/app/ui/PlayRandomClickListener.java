/*
 * Starts party mode on the current player when the placeholder row at the top of the song list is
 * tapped, running the request on the shared background executor.
 */
package app.ui;

import android.view.View;

import app.adapter.BackgroundTask2;
import app.player.PlayerManager;
import app.rpc.SetPartyModeTask;
import app.rpc.XbmcController;

public class PlayRandomClickListener implements View.OnClickListener {

    public PlayRandomClickListener(MusicSongListFragment.SongAdapter adapter) {
    }

    @Override
    public void onClick(View view) {
        XbmcController controller = (XbmcController) PlayerManager.currentPlayer;
        new SetPartyModeTask(controller, 0, true).executeOnExecutor(BackgroundTask2.executor);
    }
}
