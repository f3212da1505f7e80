/*
 * Settings screen that lets the user show or hide each navigation drawer entry. The activity sets
 * up the toolbar and hosts DrawerSettingsFragment, which builds its list in code. Each key in
 * NAV_ITEMS gets a switch stored under "drawer_show_<key>". "movie" and "tv" also get an
 * auto-expand checkbox stored under "drawer_autoexpend_<key>", whose enabled state is read from
 * MediaUtils.prefs when the list is built. So a change to either of those two switches schedules a
 * rebuild through the fragment's Handler, and the checkbox follows the switch.
 */
package com.zendezo.fourhead;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.couchpotato.MediaUtils;

/**
 * Settings activity that customizes nav drawer options
 *
 */
public class SettingsNavDrawerCustomizeActivity extends AppCompatActivity {
  // keys of the drawer entries, listed in this order; titles are looked up by adding "_title"
  public static final String[] NAV_ITEMS = new String[]{"movie", "tv", "music", "file", "addon", "pvr", "remote", "playlist"};

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_settings);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // The toolbar was just installed as the action bar, so this shows its Up arrow;
    // onOptionsItemSelected handles the arrow as android.R.id.home.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Display the selected preference page
    Fragment fragment = new DrawerSettingsFragment();
    // replace swaps out whatever fragment already sits in framelayout, including one the system
    // restored after a recreation, so only one list is ever shown.
    getFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commit();
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Up simply finishes this activity, so it behaves like Back instead of navigating to a
    // declared parent.
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    // The reverse slide is applied only while finishing, not when another screen merely covers
    // this one.
    if (isFinishing())
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  /**
   * This fragment generates a preference fragment with all the nav drawer items.
   */
  public static class DrawerSettingsFragment extends PreferenceFragment {
    public static final int DEFAULT_INDEX = 0;

    // Used to rebuild the list shortly after a switch changed
    public Handler handler = new Handler();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // pref_empty supplies the empty PreferenceScreen that populatePreferences clears and fills;
      // getPreferenceScreen needs it to be set first.
      addPreferencesFromResource(R.xml.pref_empty);
      populatePreferences();
    }

    public final void populatePreferences() {
      PreferenceScreen preferenceScreen = getPreferenceScreen();
      // The list is rebuilt from onCreate, onResume and the delayed rebuild, so it is cleared
      // first to avoid duplicate entries.
      preferenceScreen.removeAll();

      PreferenceCategory pref_customize_drawer_category = new PreferenceCategory(preferenceScreen.getContext());
      pref_customize_drawer_category.setTitle(R.string.pref_display_customize_drawer_subtitle);
      preferenceScreen.addPreference(pref_customize_drawer_category);

      for (String display : NAV_ITEMS) {
        // The title resource is found by name, e.g. "movie" looks up "movie_title".
        String targetTitle = MediaUtils.getStringResourceByName(display + "_title");
        // drawer_<item> pref to show selected screen
        SwitchPreference drawerScreenPref = new SwitchPreference(preferenceScreen.getContext());
        drawerScreenPref.setKey("drawer_show_" + display);
        drawerScreenPref.setTitle(targetTitle);
        drawerScreenPref.setSwitchTextOn(R.string.pref_display_show);
        drawerScreenPref.setSwitchTextOff(R.string.pref_display_hide);
        // Starts checked so an entry with no stored choice reads as shown, matching the default of
        // true read on the stored value below; once added, a stored value under the key is loaded
        // over it.
        drawerScreenPref.setChecked(true);
        pref_customize_drawer_category.addPreference(drawerScreenPref);
        // Movie and tv entries also get an auto-expand option, enabled only while the entry is shown
        if (display.equals("movie") || display.equals("tv")) {
          // Only these two switches have a dependent checkbox, so only they need the rebuild
          // listener.
          drawerScreenPref.setOnPreferenceChangeListener(drawerChangeListener);

          boolean isSelected = MediaUtils.prefs.getBoolean("drawer_show_" + display, true);
          CheckBoxPreference drawerScreenAutoExpendPref = new CheckBoxPreference(preferenceScreen.getContext());
          drawerScreenAutoExpendPref.setKey("drawer_autoexpend_" + display);
          drawerScreenAutoExpendPref.setTitle(R.string.pref_display_customize_drawer_auto_expand_title);
          drawerScreenAutoExpendPref.setSummary(R.string.pref_display_customize_drawer_auto_expand);
          // The checkbox can be toggled only while its entry is shown, e.g. hiding "tv" greys out
          // drawer_autoexpend_tv after the rebuild.
          drawerScreenAutoExpendPref.setEnabled(isSelected);
          pref_customize_drawer_category.addPreference(drawerScreenAutoExpendPref);
        }
      }
    }

    /**
     * Rebuilds the list shortly after a movie/tv switch changed, so its auto-expand option follows it
     */
    public final Preference.OnPreferenceChangeListener drawerChangeListener = new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(final Preference preference, Object newValue) {
        // The change listener runs before the new switch value is saved, so an immediate rebuild
        // would still read the old value; the 100 ms delay lets the save land first.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            populatePreferences();
          }
        }, 100);
        // Returning true accepts the change so the switch value is persisted.
        return true;
      }
    };

    @Override
    public void onResume() {
      super.onResume();
      // Rebuilding on every resume makes the list reflect values changed elsewhere, at the cost of
      // building it twice on first show.
      populatePreferences();
    }
  }
}
