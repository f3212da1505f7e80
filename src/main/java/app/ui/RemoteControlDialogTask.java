package app.ui;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.SettingsDiscoverActivity;
import com.zendezo.fourhead.app.Application;


/**
 * Runnable that shows a dialog for a server whose remote control is disabled. The message puts the
 * host on the second line, and the dialog_kodi_remote_control layout is used.
 */
public final class RemoteControlDialogTask implements Runnable {
    @Override
    public final void run() {
        SettingsDiscoverActivity activity = this.activity;
        SettingsDiscoverActivity.ServerInfo item = this.item;
        d.a.a.g_2.a builder = new d.a.a.g_2.a(activity);
        StringBuilder sb = new StringBuilder();
        sb.append("Remote control disabled\n");
        sb.append(item.host);
        builder.b = sb.toString();
        builder.e(R.layout.dialog_kodi_remote_control, true);
        builder.m_2 = "OK";
        builder.o = "Cancel";
        builder.B = false;
        builder.C = false;
        // LoginDialogCallback receives the same activity and server item.
        builder.c(new LoginDialogCallback(activity, item));
        // The dialog follows the app's current theme mode.
        builder.A = Application.getThemeMode();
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
