/*
 * On click, opens a single-choice dialog listing every configured player by display name, with the
 * current player checked. Row picks go to RemoteItemSelectListener, and button presses go to
 * PlayerSettingsHandler.
 */
package app.navdrawer;

import android.view.View;

import com.zendezo.fourhead.R;
import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.app.Application;
import app.adapter.PrefKey;
import app.player.PlayerManager;
import app.ui.transition.RevealDialogBuilder;
import com.zendezo.fourhead.ui.RemoteControlLayout;

import java.util.ArrayList;
import java.util.List;

public final class ShowPlayerListListener implements View.OnClickListener {

    public final RemoteControlLayout layout;

    public ShowPlayerListListener(RemoteControlLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(final View view) {
        RemoteControlLayout remoteLayout = this.layout;
        List<Integer> playerIds = PlayerManager.getConfiguredPlayerIds();
        int currentPlayerId = MediaUtils.getIntPref(PrefKey.player_display_id);
        ArrayList<Integer> idList = (ArrayList) playerIds;
        String[] names = new String[idList.size()];
        int selectedIndex = 0;
        // Names follow the order of playerIds, which RemoteItemSelectListener relies on to map a
        // row back to an id. Example: ids [3, 7, 9] with current id 7 check row 1; if the current
        // id is absent, row 0 stays checked.
        for (int index = 0; index < idList.size(); index++) {
            PlayerManager.PlayerInfo player = PlayerManager.getPlayerInfo(idList.get(index).intValue());
            if (currentPlayerId == idList.get(index).intValue()) {
                selectedIndex = index;
            }
            names[index] = player.displayName;
        }
        RevealDialogBuilder builder = new RevealDialogBuilder(remoteLayout.activity, remoteLayout.toolbar);
        builder.title(R.string.pref_player_list_title);
        builder.items(names);
        // Runs the selection callback on every tap rather than on a confirm button, so a pick
        // takes effect at once.
        builder.alwaysCallSingleChoiceCallback();
        builder.itemsCallbackSingleChoice(selectedIndex, new RemoteItemSelectListener(remoteLayout, selectedIndex, playerIds));
        builder.callback(new PlayerSettingsHandler(remoteLayout));
        builder.negativeText("Cancel");
        builder.negativeColorRes(R.color.appPrimaryColorText);
        // The neutral button opens player management through the dialog callback set above.
        builder.neutralText(builder.getContext().getText(R.string.drawer_player_manage));
        builder.neutralColorRes(R.color.appPrimaryColorText);
        builder.theme(Application.getThemeMode());
        builder.backgroundColorRes(R.color.appPrimaryColor);
        builder.build().show();
    }
}
