package app.ui;

import com.zendezo.fourhead.SettingsDiscoverActivity;

/**
 * Dialog callbacks for the discover settings screen.
 */
public class DiscoverSettingsListener extends d.a.a.g_2.b_2 {
    public final SettingsDiscoverActivity activity;
    public DiscoverSettingsListener(SettingsDiscoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(d.a.a.g_2 dialog) {
        // Returns result code -98 to the caller and closes the activity.
        activity.setResult(-98);
        activity.finish();
    }

    @Override
    public void d(d.a.a.g_2 dialog) {
        activity.recreate();
    }
}
