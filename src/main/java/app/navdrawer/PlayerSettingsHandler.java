package app.navdrawer;

import android.content.Intent;

import com.zendezo.fourhead.SettingsPlayerListActivity;
import com.zendezo.fourhead.ui.RemoteControlLayout;

public class PlayerSettingsHandler extends d.a.a.g_2.b_2 {
    public final RemoteControlLayout layout;

    public PlayerSettingsHandler(RemoteControlLayout layout) {
        this.layout = layout;
    }

    @Override
    public void c(final d.a.a.g_2 dialog) {
        Intent intent = new Intent(layout.getContext(), SettingsPlayerListActivity.class);
        layout.getContext().startActivity(intent);
    }
}
