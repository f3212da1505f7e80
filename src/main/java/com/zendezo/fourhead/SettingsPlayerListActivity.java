/*
 * Lists the configured Kodi players and starts a library sync when the screen closes. Players live
 * in SharedPreferences files "player1" to "player49". PlayerListFragment adds one entry for each
 * file that has a display name, plus a single "Add New" entry for the lowest unused number; each
 * entry opens SettingsPlayerActivity with the file name and number. The activity saves the server
 * address and library name on create and stops the player services. On destroy it compares those
 * saved values with the current ones and chooses a fast sync or a full rebuild.
 */
package com.zendezo.fourhead;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.library.provider.LibraryProvider;
import app.library.provider.LibraryUpdater2;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;

import com.zendezo.fourhead.app.Application;

public class SettingsPlayerListActivity extends AppCompatActivity{
  public String serverAddress;
  public String instanceId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_settings);

    // Snapshot taken before any edits; onDestroy compares against it.
    serverAddress = MediaUtils.getStringPref(PrefKey.xbmc_server, null);
    instanceId = LibraryProvider.currentLibraryName();

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Display the selected preference page
    Fragment fragment = new PlayerListFragment();
    getFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commit();
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    // Player services stay stopped while the list is open; the sync started in onDestroy follows
    // the edits.
    MediaUtils.stopPlayerServices(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.settings_instances, menu);
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // && binds tighter than ||, so this reads (same server and same library) or Kodi not
    // configured, e.g. a changed server with Kodi unconfigured still gets FAST.
    if (MediaUtils.objectsEqual(serverAddress, MediaUtils.getStringPref(PrefKey.xbmc_server, null)) &&
        MediaUtils.objectsEqual(instanceId, LibraryProvider.currentLibraryName()) ||
        !MediaUtils.isXbmcConfigured())  {
      LibraryUpdater2.startSync(LibraryUpdater2.SyncMode.FAST);
    } else {
      LibraryUpdater2.startSync(LibraryUpdater2.SyncMode.REBUILD);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    if (id == R.id.action_scan_connections) {
      Intent intent = new Intent(this, SettingsDiscoverActivity.class);
      // Opens the discovery screen with a scene transition.
      startActivity(intent, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    if (isFinishing())
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  public static class PlayerListFragment extends PreferenceFragment {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      addPreferencesFromResource(R.xml.pref_empty);
      populateInstances();
    }

    @Override
    public void onResume() {
      super.onResume();
      populateInstances();
    }

    public final void populateInstances() {
      PreferenceScreen preferenceScreen = getPreferenceScreen();
      // The list is rebuilt in both onCreate and onResume, so it is cleared first to avoid
      // duplicates.
      preferenceScreen.removeAll();

      SharedPreferences prefs = null;

      Preference addNew = null;

      // Player screen
      PreferenceCategory player_category = new PreferenceCategory(preferenceScreen.getContext());
      player_category.setTitle(R.string.pref_player_list_title);
      preferenceScreen.addPreference(player_category);

      Preference playerEntry = null;
      // Slots run from 1 to 49, so file "player0" is never read.
      for (int i = 1; i < 50; i++) {
        String playerSharedPreference = "player" + i;
        prefs = Application.instance.getSharedPreferences(
            playerSharedPreference,
            Activity.MODE_PRIVATE);

        // A stored display name is what marks a slot as configured; SettingsPlayerActivity writes
        // one as soon as it opens, so opening "Add New" creates a player even with no further
        // edits.
        if (prefs.getString(PrefKey.player_display_name.name(), null) != null) {
          playerEntry = new Preference(preferenceScreen.getContext());
          playerEntry.setKey("kodi" + i);
          playerEntry.setTitle(prefs.getString(PrefKey.player_display_name.name(), "Kodi " + i));
          // Stays "Volume: Kodi" unless sound_upnp is on and sound_system is not blank, e.g. a
          // sound_system of "AVR" gives "Volume: AVR".
          playerEntry.setSummary("Volume: Kodi");

          if (prefs.getBoolean(PrefKey.sound_upnp.name(), false)) {
            String soundSystem = prefs.getString(PrefKey.sound_system.name(), null);
            if (!MediaUtils.isBlank(soundSystem)) {
              playerEntry.setSummary("Volume: " + soundSystem);
            }
          }

          Intent intent = new Intent(preferenceScreen.getContext(), SettingsPlayerActivity.class);

          intent.putExtra("sharedPReferenceName", playerSharedPreference);
          intent.putExtra("playerId", i);
          playerEntry.setIntent(intent);

          player_category.addPreference(playerEntry);
        } else if (addNew == null) {
          addNew = new Preference(preferenceScreen.getContext());
          addNew.setKey("kodi" + i);
          addNew.setTitle("Add New");
          addNew.setSummary("Add a new Kodi instance");
          Intent intent = new Intent(preferenceScreen.getContext(), SettingsPlayerActivity.class);
          intent.putExtra("sharedPReferenceName", "player" + i);
          intent.putExtra("playerId", i);
          addNew.setIntent(intent);
        }
      }

      // Added after the loop so it sits last in the list; it is absent only when all 49 slots are
      // named.
      if (addNew != null) {
        player_category.addPreference(addNew);
      }
    }
  }
}
