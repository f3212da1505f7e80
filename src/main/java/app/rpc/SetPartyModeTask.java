package app.rpc;

import com.zendezo.fourhead.R;

import app.adapter.BackgroundTask;

/**
 * Sends party mode off for playerId and, when requested, party mode on, both in one batch.
 * Enabling therefore always resets the mode before setting it. The controller argument is not
 * kept.
 */
public class SetPartyModeTask extends BackgroundTask<Void, Void, Object> {

    public final int playerId;
    public final boolean partyMode;

    public SetPartyModeTask(XbmcController controller, int playerId, boolean partyMode) {
        this.playerId = playerId;
        this.partyMode = partyMode;
    }

    @Override
    public Object doInBackground(Void... params) {
        BatchRequest request = new BatchRequest();   
        
        request.addCommand(R.string.xbmc_rest_player_set_partymode, playerId, false);
        
        if (partyMode) {
            request.addCommand(R.string.xbmc_rest_player_set_partymode, playerId, true);
        }
        
        request.execute();
        
        return null;
    }
}
