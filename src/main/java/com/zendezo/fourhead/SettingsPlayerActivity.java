/*
 * Edits the settings of one Kodi player, kept in its own SharedPreferences file. The file name
 * arrives in the intent extra "sharedPReferenceName" and the player number arrives in "playerId".
 * PlayerSettingsFragment points its PreferenceManager at that file before inflating pref_player.
 * It then stores the id, fills in a default display name when none exists, titles the activity
 * with that name, and passes the file name on to the XBMC and UPnP sub-screens. The toolbar delete
 * action reaches the fragment through playerFragment and opens a confirmation dialog whose buttons
 * are handled by ClearPrefsListener.
 */
package com.zendezo.fourhead;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.ClearPrefsListener;
import app.ui.PreferenceInitRunnable;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;

import com.zendezo.fourhead.app.Application;

import com.afollestad.materialdialogs.MaterialDialog;

public class SettingsPlayerActivity extends AppCompatActivity {

  /**
   * Set in onCreate; onOptionsItemSelected relies on it for the delete action.
   */
  public PlayerSettingsFragment playerFragment;

  /**
   * Shows the new value as summary and as title of the current activity.
   */
  public final static Preference.OnPreferenceChangeListener summaryChangeListener = new Preference.OnPreferenceChangeListener() {
    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
      String stringValue = value.toString();
      preference.setSummary(stringValue);
      // Sets the title on the activity returned by Application.getCurrentActivity, not on one
      // taken from the preference itself.
      Application.getCurrentActivity().setTitle(stringValue);
      // Returning true lets the new value be saved.
      return true;
    }
  };


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_settings);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Display the selected preference page
    playerFragment = new PlayerSettingsFragment();
    // The fragment is kept in playerFragment so the menu handler can call showDeleteConfirm on it.
    getFragmentManager().beginTransaction().replace(R.id.framelayout, playerFragment).commit();
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.settings_instance, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // After opening the dialog, the delete action falls through to super instead of returning
    // true.
    if (id == R.id.action_delete) {
      playerFragment.showDeleteConfirm();
    }
    else if (id == android.R.id.home) {
      finish();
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

  /**
   * This fragment shows the settings of the player given by the intent.
   */
  public static class PlayerSettingsFragment extends PreferenceFragment {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // This extra key must match, letter for letter, the one SettingsPlayerListActivity puts into
      // the intent.
      String sharedPreferenceName = getActivity().getIntent().getStringExtra("sharedPReferenceName");
      // This must run before any getSharedPreferences call or preference inflation, so that all
      // reads and writes below go to the player's file and not to the default one.
      getPreferenceManager().setSharedPreferencesName(sharedPreferenceName);

      // update the displayed id
      Intent intent = getActivity().getIntent();
      // Falls back to -1 when the intent carries no player number.
      final int playerId = intent.getIntExtra("playerId", -1);

      SharedPreferences.Editor editor = getPreferenceManager().getSharedPreferences().edit();
      editor.putInt(PrefKey.player_display_id.name(), playerId);

      // init displayed player name
      if (MediaUtils.isBlank(getPreferenceManager().getSharedPreferences().getString(PrefKey.player_display_name.name(), null))) {
        editor.putString(PrefKey.player_display_name.name(), "Kodi " + playerId);
      }

      // apply writes to disk in the background but updates the in-memory values at once, so the
      // next line already reads the new name.
      editor.apply();

      getActivity().setTitle(getPreferenceManager().getSharedPreferences().getString(PrefKey.player_display_name.name(), null));

      // Inflated after the edits so the preferences bound to these keys show the values just
      // written.
      addPreferencesFromResource(R.xml.pref_player);

      // The sub-screens' intents receive the same file name, so their fragments can edit this
      // player's file.
      findPreference("xbmc_preferencescreen").getIntent().putExtra("sharedPReferenceName", sharedPreferenceName);
      findPreference("upnp_preferencescreen").getIntent().putExtra("sharedPReferenceName", sharedPreferenceName);
    }

    @Override
    public void onResume() {
      super.onResume();

      final Preference displayNamePref = findPreference(PrefKey.player_display_name.name());
      final Activity activity = getActivity();
      if (activity != null) {
        // onResume runs on the UI thread, so runOnUiThread executes the runnable immediately; the
        // null check covers a fragment no longer attached.
        activity.runOnUiThread(new PreferenceInitRunnable(this, displayNamePref));
      }
    }

    public void showDeleteConfirm() {
      final int msgColor = getActivity().getResources().getColor(R.color.appColorAccent);
      MaterialDialog.Builder deleteConfirm = new MaterialDialog.Builder(getActivity());
      deleteConfirm.title(R.string.delete_dialog_title);
      deleteConfirm.content(R.string.delete_dialog_message);

      deleteConfirm = deleteConfirm.negativeText(R.string.delete_dialog_no);
      deleteConfirm.negativeColorRes(R.color.appPrimaryColorText);

      deleteConfirm.positiveText(R.string.delete_dialog_yes);
      deleteConfirm.positiveColor(msgColor);

      // With both cancel options off, the dialog closes only through its yes or no button.
      deleteConfirm.cancelable(false);
      deleteConfirm.canceledOnTouchOutside(false);
      // ClearPrefsListener is given this fragment and handles the button presses.
      deleteConfirm = deleteConfirm.callback(new ClearPrefsListener(this));
      deleteConfirm.theme(Application.getThemeMode());
      deleteConfirm.backgroundColorRes(R.color.appPrimaryColor);
      deleteConfirm.build().show();
    }
  }
}
