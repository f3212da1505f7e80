/*
 * Each run formats the active-players template with the fixed argument 17899 and sends the
 * resulting string raw through the socket handler's sendRaw.
 */
package app.rpc;

import com.zendezo.fourhead.R;

import api.couchpotato.MediaUtils;

public class ActivePlayersRunnable implements Runnable {

    public final XbmcController.SocketHandler callback;

    public ActivePlayersRunnable(XbmcController.SocketHandler callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        int uriTemplate = R.string.xbmc_rest_player_get_actives;

        String msg = MediaUtils.getFormattedString(uriTemplate, 17899);

        callback.sendRaw(msg);
    }
}
