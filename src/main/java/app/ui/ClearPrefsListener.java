package app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zendezo.fourhead.SettingsPlayerActivity;

/**
 * Handles the confirm dialog for resetting player settings. A positive answer wipes every stored
 * preference of the settings fragment and closes its activity. A negative answer leaves everything
 * unchanged.
 */
public class ClearPrefsListener extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    public final SettingsPlayerActivity.PlayerSettingsFragment settingsFragment;

    public ClearPrefsListener(SettingsPlayerActivity.PlayerSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog input) {
        PreferenceManager manager = settingsFragment.getPreferenceManager();
        SharedPreferences prefs = manager.getSharedPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        // clear() drops every key in this preference file, not just the player ones, and apply()
        // writes the change in the background without blocking.
        edit.clear();
        edit.apply();
        Activity activity = settingsFragment.getActivity();
        // Closing the activity means the cleared values are not left showing in a stale preference
        // screen.
        activity.finish();
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {

    }
}
