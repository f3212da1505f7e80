/*
 * Handles the buttons of a dialog shown by SettingsDiscoverActivity. The negative button ends the
 * activity with result code -98, and the positive button recreates the activity in place.
 */
package app.ui;

import com.zendezo.fourhead.SettingsDiscoverActivity;

public class DiscoverSettingsListener extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    public final SettingsDiscoverActivity activity;
    public DiscoverSettingsListener(SettingsDiscoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
        // The result is set before finish() so that the calling activity receives it.
        activity.setResult(-98);
        activity.finish();
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        activity.recreate();
    }
}
