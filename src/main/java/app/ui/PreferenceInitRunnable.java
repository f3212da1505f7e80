/*
 * Sets up one preference of the player settings screen. It attaches the shared
 * summaryChangeListener and calls it once with the value already stored, so the summary reflects
 * the saved setting before any change is made. A null preference is skipped.
 */
package app.ui;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.zendezo.fourhead.SettingsPlayerActivity;

public class PreferenceInitRunnable implements Runnable {
    public final SettingsPlayerActivity.PlayerSettingsFragment settingsFragment;
    public final Preference preference;

    public PreferenceInitRunnable(SettingsPlayerActivity.PlayerSettingsFragment settingsFragment, Preference pref) {
        this.settingsFragment = settingsFragment;
        this.preference = pref;
    }

    @Override
    public void run() {
        if (this.preference != null) {
            Preference.OnPreferenceChangeListener l = SettingsPlayerActivity.summaryChangeListener;
            this.preference.setOnPreferenceChangeListener(SettingsPlayerActivity.summaryChangeListener);
            PreferenceManager manager = settingsFragment.getPreferenceManager();
            SharedPreferences prefs = manager.getSharedPreferences();
            // The stored value is read as a String with null as the default, so a key never saved
            // reaches the listener as null.
            String prefValue = prefs.getString(this.preference.getKey(), null);

            ((Preference.OnPreferenceChangeListener)l).onPreferenceChange(this.preference, prefValue);
        }
    }
}
