package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import api.couchpotato.MediaUtils;
import app.adapter.PrefKey;
import app.library.provider.LibraryUpdater2;
import app.navdrawer.NavDrawerAdapter;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.kodi.KodiStandIn;

/**
 * The screens around the host's settings: the drawer's pages, About, a setting read back by the code
 * that uses it, and the titles and values of the settings and help screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class SettingsScreensTest {

    private KodiStandIn kodi;
    /**
     * Only one controller is tracked, the one tearDown closes; screens opened beyond it are closed
     * or dropped by the test that made them.
     */
    private ActivityController<?> open;

    @Before
    public void setUp() {
        // Statics outlive a test in the same JVM, so these are set again before every test.
        MainActivity.settingsPrompted = true;
        MainActivity.remoteShown = true;
        // startKodi also clears this, but not every test calls startKodi.
        LibraryUpdater2.lastSyncTime = 0;
    }

    @After
    public void tearDown() throws Exception {
        if (open != null) {
            // Runs the lifecycle down in the system's order: paused, then stopped, then destroyed.
            open.pause().stop().destroy();
        }
        if (kodi != null) {
            kodi.stop();
        }
        TestHost.settle();
    }

    @Test
    public void drawerOpensEachPage() throws Exception {
        kodi = TestHost.startKodi();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        open = controller;
        MainActivity activity = controller.get();
        NavDrawerAdapter drawer = activity.drawerAdapter;
        ListView list = activity.findViewById(R.id.left_drawer_list);
        // Each pair is a drawer key and the simple class name of the fragment that page must show.
        String[][] pages = {{"movie_all", "BaseMovieListFragment"}, {"movie_genre", "MovieGenreList"},
                {"movie_language", "LanguageList"}, {"movie_collection", "MovieCollectionsFragment"},
                {"movie_download", "DownloadedMoviesFragment"}, {"tv_all", "TvShowListFragment"},
                {"tv_genre", "GenrePagerFragment"}, {"tv_download", "DownloadListFragment"}, {"music", "MusicPagerFragment"},
                {"pvr", "PvrPagerFragment"}, {"file", "MediaTabsFragment"}, {"addon", "AddonPagerFragment"},
                {"home", "HomeTabsFragment"}};
        for (String[] page : pages) {
            // A negative position means the row is not listed yet because its group is collapsed.
            if (drawer.getPosition(page[0]) < 0) {
                // the movie and TV rows open their group
                String group = page[0].substring(0, page[0].indexOf('_'));
                drawer.getView(drawer.getPosition(group), null, list).performClick();
            }
            // The row id is not read by the drawer here, so 0 is passed.
            list.performItemClick(null, drawer.getPosition(page[0]), 0);
            // Runs the fragment transaction that the click posted, so the content frame holds the
            // new page.
            ShadowLooper.idleMainLooper();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(page[0], page[1], shown.getClass().getSimpleName());
            assertNotNull(page[0], shown.getView());
            // Picking a page also stores its key as the drawer page preference.
            assertEquals(page[0], MediaUtils.getStringPref(PrefKey.main_drawer_page, null));
        }
        // Settings and Help start their own screens instead of swapping the content fragment.
        list.performItemClick(null, drawer.getPosition("settings"), 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, drawer.getPosition("help"), 0);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsLicences() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        open = main;
        shadowOf(main.get()).clickMenuItem(R.id.action_about);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        WebView webview = about.findViewById(R.id.webview);
        String url = shadowOf(webview).getLastLoadedUrl();
        assertEquals("file:///android_asset/licenses.html", url);
        // Strips the asset URL prefix to get the path inside the app's assets.
        try (InputStream in = about.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The \A delimiter makes the whole stream one token, so next() returns the full file.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("jUPnP"));
        }
    }

    @Test
    public void remoteOnStartupSettingIsReadByLauncher() throws Exception {
        kodi = TestHost.startKodi();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        PreferenceFragment general = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(R.id.framelayout);
        // The remote entry on the general screen carries the intent for its sub-screen.
        Intent remote = general.findPreference("remote").getIntent();
        ActivityController<SettingsSubActivity> sub = Robolectric.buildActivity(SettingsSubActivity.class, remote).setup();
        PreferenceFragment fragment = (PreferenceFragment) sub.get().getFragmentManager().findFragmentById(R.id.framelayout);
        assertEquals(sub.get().getString(R.string.pref_remote_title), sub.get().getTitle().toString());
        CheckBoxPreference onStartup = (CheckBoxPreference) fragment.findPreference(PrefKey.show_remote_on_startup.name());
        // opening the screen keeps what the launcher does with nothing set
        assertTrue(onStartup.isChecked());
        assertTrue(launcherOpensRemote());
        // the user unticks it
        PreferenceScreen screen = fragment.getPreferenceScreen();
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // The entry's order is passed as its list position, which is what a tap on that row sends.
        screen.onItemClick(list, null, onStartup.getOrder(), 0);
        assertFalse(onStartup.isChecked());
        // Both settings screens are closed before the launcher reads the preference again.
        sub.pause().stop().destroy();
        settings.pause().stop().destroy();
        assertFalse(launcherOpensRemote());
    }

    @Test
    public void settingsAndHelpScreensShowTheirTitlesAndValues() throws Exception {
        kodi = TestHost.startKodi();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(settings.getString(R.string.settings_title), settings.getTitle().toString());
        PreferenceFragment general = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.framelayout);
        assertEquals(settings.getString(R.string.pref_player_list_title), opened(general, "players").getTitle().toString());
        Activity drawer = opened(general, "drawer");
        assertEquals(settings.getString(R.string.ui_pref_drawer), drawer.getTitle().toString());
        PreferenceFragment items = (PreferenceFragment) drawer.getFragmentManager().findFragmentById(R.id.framelayout);
        assertEquals(settings.getString(R.string.pref_display_customize_drawer_auto_expand_title),
                items.findPreference("drawer_autoexpend_movie").getTitle().toString());
        // Summaries are compared as shown, here the default cache size and music volume steps.
        assertEquals("200 MB", summary(opened(general, "library"), PrefKey.cache_max_size.name()));
        assertEquals("2", summary(opened(general, "remote"), PrefKey.volume_steps_music.name()));

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(help.getString(R.string.help_title), help.getTitle().toString());
        help.findViewById(R.id.help_xbmc_ip).performClick();
        TutorialXbmcIpActivity tutorial = Robolectric.buildActivity(TutorialXbmcIpActivity.class,
                shadowOf(help).getNextStartedActivity()).setup().get();
        assertEquals(help.getString(R.string.ui_pref_tutorial_xbmc_ip), tutorial.getSupportActionBar().getTitle().toString());
        // Checks the up arrow flag is set in the action bar's display options bit mask.
        assertTrue((tutorial.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Tapping home must finish the tutorial rather than open a new screen.
        shadowOf(tutorial).clickMenuItem(android.R.id.home);
        assertTrue(tutorial.isFinishing());
    }

    /** Opens the screen that a settings entry opens. */
    private static Activity opened(PreferenceFragment fragment, String key) {
        Intent intent = fragment.findPreference(key).getIntent();
        Class<? extends Activity> screen;
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // Wrapped so the helper needs no throws clause and a wrong class name fails the test.
            throw new AssertionError(e);
        }
        // The screen is fully set up (created, started, resumed, shown) before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String summary(Activity screen, String key) {
        PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(R.id.framelayout);
        // String.valueOf turns a missing summary into the text "null" instead of throwing.
        return String.valueOf(fragment.findPreference(key).getSummary());
    }

    private boolean launcherOpensRemote() throws Exception {
        // Cleared before the launcher is built, so this launcher does not see the remote as
        // already shown; setUp sets it true for the other launchers.
        MainActivity.remoteShown = false;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the launcher run what it posted at startup, where the drawer is opened.
        ShadowLooper.idleMainLooper();
        // The remote counts as opened when the end-side drawer is open.
        boolean opened = controller.get().drawerLayout.isDrawerOpen(Gravity.END);
        // Closed here so each call starts from a launcher that was not open before.
        controller.pause().stop().destroy();
        return opened;
    }

}
