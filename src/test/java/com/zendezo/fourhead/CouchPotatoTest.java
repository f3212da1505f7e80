package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;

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
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.couchpotato.CouchPotatoStandIn;
import stubs.kodi.KodiStandIn;

/** The CouchPotato jobs against the CouchPotato stand-in set in the app's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class CouchPotatoTest {

    private CouchPotatoStandIn couchPotato;
    private KodiStandIn kodi;

    @Before
    public void setUp() throws Exception {
        MainActivity.settingsPrompted = false;
        MainActivity.remoteShown = true;
        couchPotato = CouchPotatoStandIn.start(new File("stubs/couchpotato/couchpotato.json"), 0, "cp-key");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        setCouchPotato("cp-key");
    }

    @After
    public void tearDown() {
        couchPotato.stop();
        if (kodi != null) {
            kodi.stop();
        }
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
        LibraryUpdater2.lastPeriodicTime = 0;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestHost.waitFor(() -> LibraryCache.getWantedMovie(900001) != null, 20000));
        // profiles and qualities come first, and only the active movies are wanted
        assertEquals("profile.list", couchPotato.calls().get(0));
        assertNull(LibraryCache.getWantedMovie(900003));
        controller.pause().stop().destroy();
        TestHost.settle();
    }

    @Test
    public void connectionTestFindsTheServerAndTellsAWrongKey() throws Exception {
        TextView version = runConnectionTest();
        assertEquals("stand-in 3.0.1", version.getText().toString());

        setCouchPotato("wrong-key");
        version = runConnectionTest();
        assertEquals("", version.getText().toString());
        TextView key = version.getRootView().findViewById(R.id.found_couchpotato_key);
        assertEquals(ContextCompat.getColor(key.getContext(), R.color.red), key.getCurrentTextColor());
        assertEquals(String.valueOf(couchPotato.port()),
                ((TextView) version.getRootView().findViewById(R.id.found_couchpotato_port)).getText().toString());
    }

    /** Settings, CouchPotato, Test connection: the screen's version line once the test has run. */
    private TextView runConnectionTest() throws Exception {
        SettingsSubActivity settings = Robolectric.buildActivity(SettingsSubActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("couchpotato"))).setup().get();
        shadowOf(settings).clickMenuItem(R.id.action_test_connection);
        Intent test = shadowOf(settings).getNextStartedActivity();
        SettingsTestConnectActivity screen = Robolectric.buildActivity(SettingsTestConnectActivity.class, test).setup().get();
        TextView host = screen.findViewById(R.id.found_couchpotato_host);
        assertTrue(TestHost.waitFor(() -> screen.findViewById(R.id.button_close).getVisibility() == View.VISIBLE, 10000));
        assertEquals("127.0.0.1", host.getText().toString());
        TextView version = screen.findViewById(R.id.found_couchpotato_version);
        assertNotNull(version);
        return version;
    }
}
