package com.zendezo.fourhead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.PrefKey;
import app.library.provider.LibraryProvider;
import app.library.provider.LibraryUpdater2;
import api.couchpotato.MediaUtils;

public class SettingsActivity extends AppCompatActivity {

    public static final int REQUEST_DISCOVER = 0;

    public String savedServer;
    public String savedSource;

    public static class SettingsFragment extends PreferenceFragment {

        /**
         * A preference value change listener that updates the preference's summary
         * to reflect its new value.
         */
        public final Preference.OnPreferenceChangeListener summaryChangeListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, Object value) {
                String stringValue = value.toString();

                if (preference instanceof ListPreference) {
                    // For list preferences, look up the correct display value in
                    // the preference's 'entries' list.
                    final ListPreference listPreference = (ListPreference) preference;
                    final int index = listPreference.findIndexOfValue(stringValue);

                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Set the summary to reflect the new value.
                                preference.setSummary(
                                        index >= 0
                                        ? listPreference.getEntries()[index]
                                        : null);
                            }
                        });
                    }
                } else {
                    // For all other preferences, set the summary to the value's
                    // simple string representation.
                    preference.setSummary(stringValue);
                }
                return true;
            }
        };


        /**
         * Binds a preference's summary to its value. More specifically, when the
         * preference's value is changed, its summary (line of text below the
         * preference title) is updated to reflect the value. The summary is also
         * immediately updated upon calling this method. The exact display format is
         * dependent on the type of preference.
         */
        public final void bindPreference(Preference preference) {
            if(preference != null) {
                // Set the listener to watch for value changes.
                preference.setOnPreferenceChangeListener(summaryChangeListener);

                // Trigger the listener immediately with the preference's
                // current value.
                summaryChangeListener.onPreferenceChange(preference,
                        PreferenceManager
                                .getDefaultSharedPreferences(preference.getContext())
                                .getString(preference.getKey(), ""));
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
        }

        @Override
        public void onResume() {
            super.onResume();

            bindPreference(this.findPreference(PrefKey.xbmc_server.name()));
            bindPreference(this.findPreference(PrefKey.xbmc_port.name()));
            bindPreference(this.findPreference(PrefKey.xbmc_notif_port.name()));
            bindPreference(this.findPreference(PrefKey.xbmc_username.name()));
            bindPreference(this.findPreference(PrefKey.couchpotato_server.name()));
            bindPreference(this.findPreference(PrefKey.couchpotato_port.name()));
            bindPreference(this.findPreference(PrefKey.couchpotato_key.name()));
            bindPreference(this.findPreference(PrefKey.sound_system.name()));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        savedServer = MediaUtils.getStringPref(PrefKey.xbmc_server, null);
        savedSource = LibraryProvider.currentLibraryName();

        // show wizard if server is not configured
        if(!MediaUtils.isXbmcConfigured()) {
            startActivityForResult(new Intent(this, SettingsDiscoverActivity.class), REQUEST_DISCOVER);
        }

        // Display the fragment as the main content.
        getFragmentManager().beginTransaction()
                .replace(R.id.framelayout, new SettingsFragment())
                .commit();

        MediaUtils.stopPlayerServices(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LibraryUpdater2.SyncMode mode = null;
        if((MediaUtils.objectsEqual(savedServer, MediaUtils.getStringPref(PrefKey.xbmc_server, null)) &&
                MediaUtils.objectsEqual(savedSource, LibraryProvider.currentLibraryName())) ||
                !MediaUtils.isXbmcConfigured()
        ) {
            mode = LibraryUpdater2.SyncMode.FAST;
        } else {
            // server or library changed
            mode = LibraryUpdater2.SyncMode.REBUILD;
        }

        LibraryUpdater2.startSync(mode);
    }

}
