/*
 * Shows a dialog telling the user that remote control is disabled on a discovered server, with the
 * server's host under the title. The dialog uses a custom layout with OK and Cancel buttons. It
 * cannot be dismissed with back or an outside tap, so the user must press a button. Button presses
 * go to a LoginDialogCallback built for the same activity and server.
 */
package app.ui;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.SettingsDiscoverActivity;
import com.zendezo.fourhead.app.Application;


public final class RemoteControlDialogTask implements Runnable {
    @Override
    public final void run() {
        SettingsDiscoverActivity activity = this.activity;
        SettingsDiscoverActivity.ServerInfo item = this.item;
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(activity);
        StringBuilder sb = new StringBuilder();
        sb.append("Remote control disabled\n");
        sb.append(item.host);
        builder.title(sb.toString());
        builder.customView(R.layout.dialog_kodi_remote_control, true);
        builder.positiveText("OK");
        builder.negativeText("Cancel");
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        builder.callback(new LoginDialogCallback(activity, item));
        builder.theme(Application.getThemeMode());
        builder.backgroundColorRes(R.color.appPrimaryColor);
        builder.build().show();
    }

    public final SettingsDiscoverActivity activity;
    public final SettingsDiscoverActivity.ServerInfo item;

    public RemoteControlDialogTask(SettingsDiscoverActivity activity, SettingsDiscoverActivity.ServerInfo item) {
        this.activity = activity;
        this.item = item;
    }
}
