/*
 * Robolectric tests of the app's CouchPotato features against a local CouchPotato server loaded
 * from stubs/couchpotato/couchpotato.json with the key "cp-key", plus Kodi, TMDb and OMDb servers
 * when the library is needed. Before any activity is built, each test resets app state and points
 * the app at these servers by writing their loopback host and ports into the default
 * SharedPreferences. The tests check three things: the wanted list after a library sync, adding a
 * movie from its details with a chosen profile, and the settings connection test with the right
 * key and a wrong one. They read both the app's views and each server's recorded calls.
 */
package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;

import app.library.provider.LibraryCache;
import app.ui.MovieDetailsFragment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.couchpotato.CouchPotatoStandIn;
import stubs.kodi.KodiStandIn;
import stubs.omdb.OmdbStandIn;
import stubs.tmdb.TmdbStandIn;

/** The CouchPotato jobs against the CouchPotato stand-in set in the app's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class CouchPotatoTest {

    private CouchPotatoStandIn couchPotato;
    private KodiStandIn kodi;
    private TmdbStandIn tmdb;
    private OmdbStandIn omdb;

    @Before
    public void setUp() throws Exception {
        MainActivity.settingsPrompted = false;
        MainActivity.remoteShown = true;
        // no library, sync, wanted list or profiles left from an earlier test in this JVM
        TestHost.resetApp();
        // The server is started on port 0, so no port is hard-coded. The port in use is read back
        // through port() when the preferences are written.
        couchPotato = CouchPotatoStandIn.start(new File("stubs/couchpotato/couchpotato.json"), 0, "cp-key");
        TestHost.connectWifi();
        // The app reads CouchPotato's server, port and key from these preferences, so they are
        // written before any activity exists.
        setCouchPotato("cp-key");
    }

    @After
    public void tearDown() {
        couchPotato.stop();
        // Only some tests start kodi, tmdb and omdb, so each is stopped only if it was set.
        // startTmdbAndOmdb sets tmdb and omdb together, so one check covers both.
        if (kodi != null) {
            kodi.stop();
        }
        if (tmdb != null) {
            tmdb.stop();
            omdb.stop();
        }
    }

    private void startTmdbAndOmdb() throws Exception {
        tmdb = TmdbStandIn.start(new File("stubs/tmdb/tmdb.json"), 0);
        omdb = OmdbStandIn.start(new File("stubs/omdb/omdb.json"), 0);
        // Both URLs end in "/" and point at the loopback servers. commit writes synchronously, so
        // the app sees them as soon as it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("tmdb_server_url", "http://127.0.0.1:" + tmdb.port() + "/")
                .putString("omdb_server_url", "http://127.0.0.1:" + omdb.port() + "/").commit();
    }

    private void setCouchPotato(String key) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("couchpotato_server", "127.0.0.1")
                .putString("couchpotato_port", String.valueOf(couchPotato.port()))
                .putString("couchpotato_key", key)
                .commit();
    }

    @Test
    public void librarySyncTakesTheActiveWantedList() throws Exception {
        kodi = TestHost.startKodi();
        startTmdbAndOmdb();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Wanted movie 900001 appearing in the cache shows that the sync has brought in the wanted
        // list.
        assertTrue(TestHost.waitFor(() -> LibraryCache.getWantedMovie(900001) != null, 20000));
        // profiles and qualities come first, and only the active movies are wanted
        assertEquals("profile.list", couchPotato.calls().get(0));
        assertNull(LibraryCache.getWantedMovie(900003));
        // the Discover tab's TMDb rows mark the wanted movie's poster
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2);
        // shownCount walks the whole window, so exactly one visible marker means one poster is
        // marked and no other.
        assertTrue(TestHost.waitFor(() -> shownCount(controller.get().getWindow().getDecorView(), R.id.wanted_indicator) == 1, 15000));
        controller.pause().stop().destroy();
        TestHost.settle();
    }

    @Test
    public void movieAddedFromItsDetailsIsWanted() throws Exception {
        kodi = TestHost.startKodi();
        startTmdbAndOmdb();
        // the app started from the launcher, its library open, then the movie reached
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestHost.waitFor(LibraryCache::isReady, 10000));
        MovieDetailsActivity details = openDetails(900002);
        View add = details.findViewById(R.id.button_play).findViewById(R.id.icon);
        // the add button works once TMDb's details of the movie are in
        assertTrue(tmdb.calls().toString(), TestHost.waitFor(() -> add.isShown() && detailsFragment(details).tmdbDetails != null, 15000));
        // The movie is not wanted yet, so its marker starts hidden.
        assertEquals(View.GONE, details.findViewById(R.id.wanted_indicator).getVisibility());
        add.performClick();
        assertTrue(TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 10000));
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        TestHost.settle();
        // the profiles in CouchPotato's order; the second is HD
        assertEquals("HD", ((TextView) picker.getRecyclerView().getChildAt(1).findViewById(R.id.md_title)).getText().toString());
        // Clicking row 1 picks HD. The server must then list tt9100002 as wanted with the profile
        // id "p-hd", and the cache must hold the movie as wanted.
        picker.getRecyclerView().getChildAt(1).performClick();
        assertTrue(TestHost.waitFor(() -> couchPotato.wantedImdbIds().contains("tt9100002"), 10000));
        assertEquals("p-hd", couchPotato.wantedProfile("tt9100002"));
        TestHost.settle();
        assertTrue(LibraryCache.getWantedMovie(900002) != null);
        details.finish();
        // The reopened details screen is a fresh activity, so the marker it shows comes from the
        // stored wanted state, not from the first screen.
        MovieDetailsActivity again = openDetails(900002);
        assertTrue(TestHost.waitFor(() -> again.findViewById(R.id.wanted_indicator).isShown(), 15000));
    }

    /**
     * A depth-first count of views with this id for which isShown is true, meaning the view and
     * all its ancestors are visible. For example, a group holding the id on one visible child and
     * one GONE child counts 1.
     */
    private static int shownCount(View view, int id) {
        int count = view.getId() == id && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += shownCount(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return count;
    }

    /**
     * Returns the first attached MovieDetailsFragment. If none is attached yet, it returns a new,
     * unattached one whose tmdbDetails is null, so the waitFor condition stays false instead of
     * failing on null.
     */
    private static MovieDetailsFragment detailsFragment(MovieDetailsActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MovieDetailsFragment) {
                return (MovieDetailsFragment) fragment;
            }
        }
        return new MovieDetailsFragment();
    }

    private MovieDetailsActivity openDetails(int tmdbId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class);
        // This screen is keyed by TMDb id through the "tmdbid" extra. DownloadTest opens a library
        // movie through "id" instead.
        intent.putExtra("tmdbid", tmdbId);
        return Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void connectionTestFindsTheServerAndTellsAWrongKey() throws Exception {
        TextView version = runConnectionTest();
        assertEquals("stand-in 3.0.1", version.getText().toString());

        setCouchPotato("wrong-key");
        version = runConnectionTest();
        // With a wrong key the version stays empty and the key turns red, while the port is still
        // shown because the server itself was reached.
        assertEquals("", version.getText().toString());
        TextView key = version.getRootView().findViewById(R.id.found_couchpotato_key);
        assertEquals(ContextCompat.getColor(key.getContext(), R.color.red), key.getCurrentTextColor());
        assertEquals(String.valueOf(couchPotato.port()),
                ((TextView) version.getRootView().findViewById(R.id.found_couchpotato_port)).getText().toString());
    }

    /** Settings, CouchPotato, Test connection: the screen's version line once the test has run. */
    private TextView runConnectionTest() throws Exception {
        // The VIEW intent with the data "couchpotato" opens the CouchPotato page of the settings.
        SettingsSubActivity settings = Robolectric.buildActivity(SettingsSubActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("couchpotato"))).setup().get();
        // The menu item only records the start of the test screen. The recorded intent is taken
        // and used to build SettingsTestConnectActivity directly.
        shadowOf(settings).clickMenuItem(R.id.action_test_connection);
        Intent test = shadowOf(settings).getNextStartedActivity();
        SettingsTestConnectActivity screen = Robolectric.buildActivity(SettingsTestConnectActivity.class, test).setup().get();
        TextView host = screen.findViewById(R.id.found_couchpotato_host);
        // The close button becomes visible when the test has finished, so the results are read
        // only after that.
        assertTrue(TestHost.waitFor(() -> screen.findViewById(R.id.button_close).getVisibility() == View.VISIBLE, 10000));
        assertEquals("127.0.0.1", host.getText().toString());
        TextView version = screen.findViewById(R.id.found_couchpotato_version);
        assertNotNull(version);
        return version;
    }
}
