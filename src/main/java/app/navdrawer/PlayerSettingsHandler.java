/*
 * Handles dialog button presses for the remote layout: the neutral button opens the player list
 * settings screen from the layout's context, and the other buttons keep the inherited callback
 * behavior.
 */
package app.navdrawer;

import android.content.Intent;

import com.zendezo.fourhead.SettingsPlayerListActivity;
import com.zendezo.fourhead.ui.RemoteControlLayout;

public class PlayerSettingsHandler extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    public final RemoteControlLayout layout;

    public PlayerSettingsHandler(RemoteControlLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onNeutral(final com.afollestad.materialdialogs.MaterialDialog dialog) {
        Intent intent = new Intent(layout.getContext(), SettingsPlayerListActivity.class);
        layout.getContext().startActivity(intent);
    }
}
