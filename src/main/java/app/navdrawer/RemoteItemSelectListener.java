/*
 * Handles a pick in the player list dialog: choosing a row other than the one checked when the
 * dialog opened switches the active player and restarts the screen. The dialog index maps straight
 * into playerIds, so that list must be in the same order as the dialog rows.
 */
package app.navdrawer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.MainActivity;
import app.player.PlayerManager;
import com.zendezo.fourhead.ui.RemoteControlLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public final class RemoteItemSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    public final RemoteControlLayout remoteLayout;
    public final int selectedIndex;
    public final List playerIds;

    public RemoteItemSelectListener(RemoteControlLayout remoteLayout, int selectedIndex,
                                    List playerIds) {
        this.remoteLayout = remoteLayout;
        this.selectedIndex = selectedIndex;
        this.playerIds = playerIds;
    }

    @Override
    public final boolean onSelection(final MaterialDialog dialog, final View view, final int index,
                           final CharSequence text) {
        // Picking the already-checked row changes nothing. Returning true in every case lets the
        // dialog accept the selection.
        if (index != this.selectedIndex) {
            PlayerManager.switchPlayer((Integer) this.playerIds.get(index));
            // restart the screen so it shows the newly selected player
            Activity activity = this.remoteLayout.activity;
            // Inside MainActivity the activity is recreated in place; from any other activity the
            // app navigates up to MainActivity instead.
            if (activity instanceof MainActivity) {
                activity.recreate();
            } else {
                activity.navigateUpTo(new Intent(this.remoteLayout.getContext(), MainActivity.class));
            }
        }
        return true;
    }
}
