/*
 * Hosts one settings screen whose content is picked by the launching intent's data string ("xbmc",
 * "couchpotato", "display", "upnp" and so on). The activity supplies the toolbar, slide animations
 * and a test-connection or scan menu, while the nested fragment loads the matching preference XML
 * and wires up dependencies between checkboxes. Summaries are kept in sync through one shared
 * change listener that bindPreferences attaches on each resume. An optional "sharedPReferenceName"
 * extra redirects both the fragment and the menu logic to a named SharedPreferences file instead
 * of the default one.
 */
package com.zendezo.fourhead;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.zendezo.fourhead.app.Application;

import api.couchpotato.MediaUtils;
import app.core.common.discovery.DeviceScanner;
import app.adapter.PrefKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * Activity shell around SettingsFragment; every branching decision here reads the same intent data
 * string the fragment uses to choose its preference XML.
 */
public class SettingsSubActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment is replaced on every onCreate, so a recreated activity gets a fresh
        // fragment that re-reads the intent.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getFragmentManager().beginTransaction().replace(R.id.framelayout, new SettingsSubActivity.SettingsFragment()).commit();
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Player services are stopped whenever a settings screen opens.
        MediaUtils.stopPlayerServices(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is only inflated for the two server screens; other screens get an empty menu,
        // which is why onPrepareOptionsMenu only touches items for those two.
        String data = this.getIntent().getDataString();
        if ("xbmc".equals(data) || "couchpotato".equals(data)) {
            this.getMenuInflater().inflate(R.menu.settings_sub, menu);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // On teardown, the player-specific store "player" + id (id defaulting to 1) and the shared
        // MediaUtils.prefs are handed to MediaUtils.copyPreferences, so edits made on this screen
        // are reconciled with the per-player file.
        SharedPreferences prefs = MediaUtils.prefs;
        int playerId = MediaUtils.getIntPrefOr(PrefKey.player_display_id, 1);
        MediaUtils.copyPreferences(Application.instance.getSharedPreferences("player" + playerId, 0), prefs);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up navigation simply finishes; onPause then plays the reverse slide.
        if (itemId == android.R.id.home) {
            this.finish();
            return true;
        } else if (itemId == R.id.action_test_connection) {
            Intent intent = new Intent(this, SettingsTestConnectActivity.class);
            // The named preference file is forwarded so the test screen checks the same settings
            // that were just edited.
            String sharedPreName = this.getIntent().getStringExtra("sharedPReferenceName");
            if (sharedPreName != null) {
                intent.putExtra("sharedPReferenceName", sharedPreName);
            }
            // Any data other than "xbmc" reaching this branch is treated as CouchPotato, since the
            // menu only exists on those two screens.
            if ("xbmc".equals(this.getIntent().getDataString())) {
                intent.putExtra("scanKodi", true);
            } else {
                intent.putExtra("scanCouchpotato", true);
            }

            this.startActivity(intent, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        } else if (itemId == R.id.action_scan_connections) {
            this.startActivity(new Intent(this, SettingsDiscoverActivity.class), androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }

        // Test and scan branches do not return early; their result comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a finishing activity gets the reverse slide, so pausing to open another screen
        // keeps the default transition.
        if (this.isFinishing()) {
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String data = this.getIntent().getDataString();
        if ("xbmc".equals(data)) {
            String sharedPref = this.getIntent().getStringExtra("sharedPReferenceName");
            // Reads from the same file the fragment edits: the named file when the extra is
            // present, otherwise default preferences.
            SharedPreferences menuPrefs = sharedPref != null ? Application.instance.getSharedPreferences(sharedPref, 0) : PreferenceManager.getDefaultSharedPreferences(this);
            // Example: with xbmc_server blank, only "scan" is shown so the user can discover a
            // server; once a server is stored, only "test" is shown.
            if (MediaUtils.isBlank(menuPrefs.getString(PrefKey.xbmc_server.name(), null))) {
                menu.findItem(R.id.action_test_connection).setVisible(false);
                menu.findItem(R.id.action_scan_connections).setVisible(true);
            } else {
                menu.findItem(R.id.action_test_connection).setVisible(true);
                menu.findItem(R.id.action_scan_connections).setVisible(false);
            }
        } else if ("couchpotato".equals(data)) {
            menu.findItem(R.id.action_test_connection).setVisible(true);
            menu.findItem(R.id.action_scan_connections).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds the preference screen for the intent's data string and keeps summaries, enabled
     * states and the sound-system choices consistent as values change.
     */
    public static class SettingsFragment extends PreferenceFragment {
        /**
         * Attaches summaryListener and fires it once with the stored value so the summary is
         * correct before any edit. Work is posted to the UI thread because onDevicesChanged may
         * call bindPreferences from a scanner callback; a detached fragment (null activity) does
         * nothing.
         */
        public final void bindPreference(final Preference preference) {
            Activity activity = this.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // findPreference yields null when a key is absent from the loaded XML, so
                        // missing keys are skipped.
                        if (preference != null) {
                            preference.setOnPreferenceChangeListener(SettingsFragment.this.summaryListener);
                            String sharedPrefValues = null;
                            if (preference instanceof MultiSelectListPreference) {
                                // Multi-select values are a string set (empty when unset); the
                                // listener turns it into text with toString.
                                SettingsFragment.this.summaryListener.onPreferenceChange(preference, SettingsFragment.this.getPreferenceManager().getSharedPreferences().getStringSet(preference.getKey(), new HashSet<>()));
                            } else {
                                sharedPrefValues = SettingsFragment.this.getPreferenceManager().getSharedPreferences().getString(preference.getKey(), "");
                                // Any non-blank value under a key containing "password" is shown
                                // as asterisks; a blank one stays blank so the user can see it is
                                // unset.
                                if (preference.getKey().contains("password") && !MediaUtils.isBlank(sharedPrefValues)) {
                                    sharedPrefValues = "******";
                                }

                                SettingsFragment.this.summaryListener.onPreferenceChange(preference, sharedPrefValues);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Chooses which keys get live summaries per screen; "playback" binds nothing, and
         * "library" or "openactions" fall through every inner test and bind nothing either.
         */
        public final void bindPreferences() {
            Activity activity = this.getActivity();
            if (activity != null) {
                String data = activity.getIntent().getDataString();
                if ("xbmc".equals(data)) {
                    this.bindPreference(this.findPreference(PrefKey.xbmc_server.name()));
                    this.bindPreference(this.findPreference(PrefKey.xbmc_server_mac.name()));
                    this.bindPreference(this.findPreference(PrefKey.xbmc_port.name()));
                    this.bindPreference(this.findPreference(PrefKey.xbmc_notif_port.name()));
                    this.bindPreference(this.findPreference(PrefKey.xbmc_username.name()));
                    this.bindPreference(this.findPreference(PrefKey.xbmc_password.name()));
                    this.bindPreference(this.findPreference(PrefKey.xbmc_shared_db_name.name()));
                } else if ("couchpotato".equals(data)) {
                    this.bindPreference(this.findPreference(PrefKey.couchpotato_server.name()));
                    this.bindPreference(this.findPreference(PrefKey.couchpotato_port.name()));
                    this.bindPreference(this.findPreference(PrefKey.couchpotato_key.name()));
                } else if ("datasources".equals(data)) {
                    this.bindPreference(this.findPreference(PrefKey.tmdb_preferred_language.name()));
                    this.bindPreference(this.findPreference(PrefKey.tmdb_additional_language1.name()));
                    this.bindPreference(this.findPreference(PrefKey.tmdb_additional_language2.name()));
                    this.bindPreference(this.findPreference(PrefKey.ratings_source.name()));
                } else if (!"playback".equals(data)) {
                    if ("display".equals(data)) {
                        this.bindPreference(this.findPreference(PrefKey.display_theme.name()));
                    } else if ("remote".equals(data)) {
                        this.bindPreference(this.findPreference(PrefKey.remote_vibrations.name()));
                    } else if ("upnp".equals(data)) {
                        this.bindPreference(this.findPreference(PrefKey.sound_system.name()));
                        this.bindPreference(this.findPreference(PrefKey.sound_server.name()));
                        this.bindPreference(this.findPreference(PrefKey.sound_protocol.name()));
                    }
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preference file name must be set before addPreferencesFromResource so the loaded
            // preferences read and write that file.
            Intent intent = this.getActivity().getIntent();
            String sharedPref = intent.getStringExtra("sharedPReferenceName");
            if (sharedPref != null) {
                this.getPreferenceManager().setSharedPreferencesName(sharedPref);
            }

            String extra = this.getActivity().getIntent().getDataString();

            // Each branch sets the title and loads one XML; unknown data ends at the final else,
            // which finishes the activity.
            if ("xbmc".equals(extra)) {
                this.getActivity().setTitle(R.string.pref_xbmc_title);
                this.addPreferencesFromResource(R.xml.pref_xbmc);
                CheckBoxPreference mXbmcOnlyWifiCheckBox = (CheckBoxPreference) this.findPreference(PrefKey.xbmc_wifi_only.name());
                CheckBoxPreference mDownloadOnlyWifiCheckBox = (CheckBoxPreference) this.findPreference(PrefKey.xbmc_download_wifi_only.name());
                // Turning on Wi-Fi-only for the server forces download Wi-Fi-only on and locks it;
                // turning it off only unlocks the box and leaves its checked state as it was.
                mXbmcOnlyWifiCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        if (((Boolean) newValue)) {
                            mDownloadOnlyWifiCheckBox.setChecked(true);
                            mDownloadOnlyWifiCheckBox.setEnabled(false);
                            mDownloadOnlyWifiCheckBox.setSelectable(false);
                        } else {
                            mDownloadOnlyWifiCheckBox.setEnabled(true);
                            mDownloadOnlyWifiCheckBox.setSelectable(true);
                        }

                        return true;
                    }
                });
                // The change listener fires only on edits, so the locked state is applied here for
                // a value already stored as true.
                if (mXbmcOnlyWifiCheckBox.isChecked()) {
                    mDownloadOnlyWifiCheckBox.setChecked(true);
                    mDownloadOnlyWifiCheckBox.setEnabled(false);
                    mDownloadOnlyWifiCheckBox.setSelectable(false);
                }

                CheckBoxPreference mGuiUseSharedCheckBox = (CheckBoxPreference) this.findPreference(PrefKey.xbmc_shared_db.name());
                final Preference mGuiUseSharedPreference = this.findPreference(PrefKey.xbmc_shared_db_name.name());
                // The shared database name is editable only while the shared-database checkbox is
                // on.
                mGuiUseSharedCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        if (((Boolean) newValue)) {
                            mGuiUseSharedPreference.setEnabled(true);
                            mGuiUseSharedPreference.setSelectable(true);
                        } else {
                            mGuiUseSharedPreference.setEnabled(false);
                            mGuiUseSharedPreference.setSelectable(false);
                        }

                        return true;
                    }
                });
                // Same initial sync as above, for a stored unchecked state.
                if (!mGuiUseSharedCheckBox.isChecked()) {
                    mGuiUseSharedPreference.setEnabled(false);
                    mGuiUseSharedPreference.setSelectable(false);
                }
            } else if ("couchpotato".equals(extra)) {
                this.getActivity().setTitle(R.string.pref_couchpotato_title);
                this.addPreferencesFromResource(R.xml.pref_couchpotato);
            } else if ("remote".equals(extra)) {
                this.getActivity().setTitle(R.string.pref_remote_title);
                this.addPreferencesFromResource(R.xml.pref_remote);
            } else if ("display".equals(extra)) {
                this.getActivity().setTitle(R.string.pref_display_title);
                this.addPreferencesFromResource(R.xml.pref_display);
                // On SDK below 22 the disable_transitions option is removed from the "other"
                // category, hiding it entirely.
                int supportsTransitions = Build.VERSION.SDK_INT >= 22 ? 1 : 0;
                if (supportsTransitions == 0) {
                    ((PreferenceCategory) this.findPreference("other")).removePreference(this.findPreference(PrefKey.disable_transitions.name()));
                }

                // Registered on the fragment's preference file so a theme change is applied as
                // soon as it is saved.
                this.getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this.themeListener);
            } else if ("library".equals(extra)) {
                this.getActivity().setTitle(R.string.pref_library_sync_title);
                this.addPreferencesFromResource(R.xml.pref_library);
            } else if ("playback".equals(extra)) {
                this.getActivity().setTitle(R.string.pref_playback_title);
                this.addPreferencesFromResource(R.xml.pref_playback);
                CheckBoxPreference enableNotif = (CheckBoxPreference) this.findPreference(PrefKey.enable_notification.name());
                final CheckBoxPreference enableBatterySaver = (CheckBoxPreference) this.findPreference(PrefKey.enable_battery_saver.name());
                // The battery saver option follows the notification checkbox: disabled and
                // unselectable whenever notifications are off, with its own value left untouched.
                enableNotif.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        enableBatterySaver.setEnabled(((Boolean) newValue));
                        enableBatterySaver.setSelectable(((Boolean) newValue));
                        return true;
                    }
                });
                // Initial state mirrors the stored notification setting because the listener above
                // only runs on changes.
                enableBatterySaver.setEnabled(enableNotif.isChecked());
                enableBatterySaver.setSelectable(enableNotif.isChecked());
            } else if ("openactions".equals(extra)) {
                this.getActivity().setTitle(R.string.pref_openactions_title);
                this.addPreferencesFromResource(R.xml.pref_openactions);
                Preference tmdbOpenWithPref = this.findPreference("tmdb_open_with");
                Preference mapItOpenWithPref = this.findPreference("share_to_kodi");
                // One listener serves both checkboxes and picks the component from which
                // preference changed.
                Preference.OnPreferenceChangeListener mupdateListener = new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // 1 and 2 are PackageManager's enabled and disabled states; the flag 1
                        // passed below is DONT_KILL_APP, so toggling does not kill the app.
                        int state = (true == ((Boolean) newValue).booleanValue() ? 1 : 2);
                        Class componentClass = preference == tmdbOpenWithPref ? OpenTmdbLinkActivity.class : ShareActivity.class;
                        SettingsFragment.this.getActivity().getPackageManager().setComponentEnabledSetting(new ComponentName(SettingsFragment.this.getActivity(), componentClass), state, 1);
                        return true;
                    }
                };
                tmdbOpenWithPref.setOnPreferenceChangeListener(mupdateListener);
                mapItOpenWithPref.setOnPreferenceChangeListener(mupdateListener);
            } else if ("datasources".equals(extra)) {
                this.getActivity().setTitle(R.string.pref_datasources_title);
                this.addPreferencesFromResource(R.xml.pref_datasources);
                // Builds two parallel lists indexed alike: language codes as entry values and
                // display names as entries.
                Locale[] availableLocales = Locale.getAvailableLocales();
                ArrayList<CharSequence> countrieslist = new ArrayList();
                ArrayList<CharSequence> languagelist = new ArrayList();
                for (int i = 0; i < availableLocales.length; i++) {
                    // Deduplicates by language code, keeping the first locale's display name; for
                    // example en_US and en_GB both give "en", so only one "en" entry with its name
                    // is added.
                    if (!countrieslist.contains(availableLocales[i].getLanguage())) {
                        countrieslist.add(availableLocales[i].getLanguage());
                        languagelist.add(availableLocales[i].getDisplayLanguage());
                    }
                }

                ListPreference listLPPref = (ListPreference) this.findPreference(PrefKey.tmdb_preferred_language.name());
                ListPreference listLPPref2 = (ListPreference) this.findPreference(PrefKey.tmdb_additional_language1.name());
                ListPreference listLPPref3 = (ListPreference) this.findPreference(PrefKey.tmdb_additional_language2.name());
                listLPPref.setEntries(languagelist.toArray(new String[0]));
                listLPPref.setEntryValues(countrieslist.toArray(new String[0]));

                listLPPref2.setEntries(languagelist.toArray(new String[0]));
                listLPPref2.setEntryValues(countrieslist.toArray(new String[0]));

                listLPPref3.setEntries(languagelist.toArray(new String[0]));
                listLPPref3.setEntryValues(countrieslist.toArray(new String[0]));

                // When no preferred language is stored, it defaults to the device language, and
                // the first additional language to English unless the device language already is
                // English.
                if (MediaUtils.isBlank(MediaUtils.getStringPref(PrefKey.tmdb_preferred_language, null))) {
                    listLPPref.setValue(Locale.getDefault().getLanguage());
                    if (!Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                        listLPPref2.setValue(Locale.ENGLISH.getLanguage());
                    }
                }
            } else if ("upnp".equals(extra)) {
                this.getActivity().setTitle(R.string.pref_upnp_title);
                this.addPreferencesFromResource(R.xml.pref_upnp);
                ListPreference listLPPref = (ListPreference) this.findPreference(PrefKey.sound_system.name());
                // Stays disabled until the scanner reports devices.
                listLPPref.setEnabled(false);
                final ListPreference listLPProtocolPref = (ListPreference) this.findPreference(PrefKey.sound_protocol.name());
                // The scanner callback can fire after the fragment detaches, hence the null
                // activity check inside.
                this.scanner = new DeviceScanner(this.getActivity(), new DeviceScanner.ScanListener() {
                    // Refreshes the choices from the scanner's full device list rather than the
                    // passed list, then re-enables and rebinds the summaries, all on the UI thread.
                    public void onDevicesChanged(ArrayList<CharSequence> devices) {
                        Activity activity = SettingsFragment.this.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SettingsFragment.this.populateEntries(listLPPref, listLPProtocolPref.getValue(), SettingsFragment.this.scanner.getDevices());
                                listLPPref.setEnabled(!devices.isEmpty());
                                SettingsFragment.this.bindPreferences();
                            }
                        });
                    }
                });
                // Fills the choices immediately from whatever the scanner already knows, before
                // any callback arrives.
                this.populateEntries(listLPPref, listLPProtocolPref.getValue(), this.scanner.getDevices());
            } else {
                this.getActivity().finish();
            }
        }

        @Override
        public void onDestroy() {
            // Only the "upnp" screen creates a scanner; other screens skip all cleanup.
            if (this.scanner != null) {
                if (this.scanner.upnpService != null) {
                    // The registry listener is removed first so no further device callbacks reach
                    // this fragment.
                    this.scanner.upnpService.getRegistry().removeListener(this.scanner.registryListener);
                }

                if (this.scanner.context != null && this.scanner.serviceConnection != null) {
                    try {
                        // Exceptions are swallowed because unbindService throws
                        // IllegalArgumentException when the connection is no longer bound.
                        this.scanner.context.unbindService(this.scanner.serviceConnection);
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
            super.onDestroy();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Rebinding on each resume refreshes summaries after returning from screens such as
            // discovery that may have written new values.
            this.bindPreferences();
        }

        /**
         * Created only on the "upnp" screen; summaryListener and populateEntries read its device
         * list.
         */
        public DeviceScanner scanner;
        /**
         * Shared by every bound preference. List preferences show the entry label matching the
         * value, or no summary when the value is not among the entries; other types show the value
         * text, with passwords masked.
         */
        public final Preference.OnPreferenceChangeListener summaryListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                String newValue = value.toString();

                if (preference instanceof ListPreference) {
                    ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(newValue);
                    preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
                } else {
                    if (preference.getKey().contains("password") && !MediaUtils.isBlank(newValue)) {
                        newValue = "******";
                    }

                    preference.setSummary(newValue);
                }

                // Sound settings depend on each other, so any sound_ change recomputes the system
                // choices and the server field.
                if (preference.getKey().startsWith("sound_")) {
                    // The change listener runs before the new value is persisted, so stored values
                    // are read and then overridden by the incoming value for whichever key is
                    // changing.
                    String proto = SettingsFragment.this.getPreferenceManager().getSharedPreferences().getString(PrefKey.sound_protocol.name(), "upnp");
                    String sys = SettingsFragment.this.getPreferenceManager().getSharedPreferences().getString(PrefKey.sound_system.name(), null);
                    String newProto = proto;
                    String newSys = sys;

                    if (PrefKey.sound_protocol.name().equals(preference.getKey())) {
                        newProto = (String) value;
                    }

                    if (PrefKey.sound_system.name().equals(preference.getKey())) {
                        newSys = (String) value;
                    }

                    ListPreference mSoundSystemListPreference = (ListPreference) SettingsFragment.this.findPreference(PrefKey.sound_system.name());
                    Preference mSoundServerPreference = SettingsFragment.this.findPreference(PrefKey.sound_server.name());
                    SettingsFragment.this.populateEntries(mSoundSystemListPreference, newProto, SettingsFragment.this.scanner.getDevices());
                    // Example: protocol "upnp" keeps the server field disabled whatever the
                    // system; any other protocol with system "Other" enables it.
                    mSoundServerPreference.setEnabled(!"upnp".equals(newProto) && "Other".equals(newSys));
                }

                Activity activity = SettingsFragment.this.getActivity();
                if (activity != null) {
                    // Recreates the options menu so onPrepareOptionsMenu can re-evaluate test
                    // versus scan after a server value changes.
                    activity.invalidateOptionsMenu();
                }

                return true;
            }
        };
        /**
         * Reacts only to display_theme; other keys saved in the same file are ignored.
         */
        public final SharedPreferences.OnSharedPreferenceChangeListener themeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                if (PrefKey.display_theme.name().equals(key)) {
                    Application.applyThemeSetting();
                }
            }
        };

        /**
         * Rebuilds a list preference's choices from device names, with the same list used for
         * labels and values. Duplicates are dropped, and an "Other" choice is appended unless the
         * protocol is "upnp"; for example {"A","A","B"} with a non-upnp protocol gives A, B,
         * Other, and null entries with "upnp" give an empty list.
         */
        public void populateEntries(ListPreference listLPPref, String protocol, CharSequence[] entries) {
            ArrayList<CharSequence> busses = new ArrayList<CharSequence>();
            if (entries != null) {
                // Locks on the preference object while copying, since scanner callbacks and UI
                // code both call this with the same preference.
                synchronized (listLPPref) {
                    for (CharSequence entry : entries) {
                        if (!busses.contains(entry)) {
                            busses.add(entry);
                        }
                    }
                }
            }
            if (!"upnp".equals(protocol)) {
                busses.add("Other");
            }
            listLPPref.setEntries(busses.toArray(new CharSequence[0]));
            listLPPref.setEntryValues(busses.toArray(new CharSequence[0]));
        }
    }

}
