package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.nsd.NsdServiceInfo;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zendezo.fourhead.upnp.BrowserUpnpService;

import app.adapter.NsdDiscovery;
import app.adapter.PrefKey;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.kodi.KodiStandIn;

/**
 * The Kodi host's settings as a user meets them: the connection test, discovery of a host with a
 * login, the library of a login host, and the sound system screen of a player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class HostSettingsTest {

    private KodiStandIn kodi;
    /**
     * The activity a test leaves open for tearDown; a test that closes its own activity sets this
     * back to null so it is not closed twice.
     */
    private ActivityController<?> open;

    /**
     * These fields are static, so they outlive one activity or test and are set again before each
     * test; the sync time is reset to zero so an earlier test's value does not carry into this
     * one.
     */
    @Before
    public void setUp() {
        MainActivity.settingsPrompted = true;
        MainActivity.remoteShown = true;
        LibraryUpdater2.lastSyncTime = 0;
    }

    @After
    public void tearDown() throws Exception {
        if (open != null) {
            open.pause().stop().destroy();
        }
        if (kodi != null) {
            kodi.stop();
        }
        TestHost.settle();
    }

    @Test
    public void connectionTestFindsKodiOnItsPortOnly() throws Exception {
        // The player's host, HTTP port and websocket port go into the "player1" preferences that
        // the Kodi settings screen reads.
        kodi = TestHost.startKodi();
        SharedPreferences player = RuntimeEnvironment.getApplication().getSharedPreferences("player1", 0);
        player.edit().putString("player_display_name", "Kodi").putString("xbmc_server", "127.0.0.1")
                .putString("xbmc_port", String.valueOf(kodi.httpPort()))
                .putString("xbmc_notif_port", String.valueOf(kodi.wsPort())).commit();
        SettingsTestConnectActivity right = testConnection();
        assertEquals(String.valueOf(kodi.httpPort()), text(right, R.id.found_xbmc_http));
        assertEquals("Open", text(right, R.id.found_xbmc_websocket));
        assertTrue(kodi.calls().contains("Application.GetProperties"));

        int closed;
        // Binding port 0 takes a free port, and the try-with-resources closes the socket again, so
        // nothing listens on `closed` and the connection test must report the HTTP port as not
        // found.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        player.edit().putString("xbmc_port", String.valueOf(closed)).commit();
        SettingsTestConnectActivity wrong = testConnection();
        assertEquals("Not found", text(wrong, R.id.found_xbmc_http));

        // with the host field empty the Kodi settings offer to find players instead
        player.edit().putString("xbmc_server", "").commit();
        // The same settings screen is rebuilt with an empty host, and its toolbar menu is read
        // after the main looper idles.
        Menu menu = menu(kodiSettings());
        assertFalse(menu.findItem(R.id.action_test_connection).isVisible());
        assertTrue(menu.findItem(R.id.action_scan_connections).isVisible());
    }

    @Test
    public void discoveryFindsLoginHost() throws Exception {
        kodi = KodiStandIn.start(new File("stubs/kodi/library.json"), 0, 0);
        kodi.setCredentials("kodi", "secret");
        // no host set: Settings opens discovery
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        Intent next = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(SettingsDiscoverActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SettingsDiscoverActivity> controller = Robolectric.buildActivity(SettingsDiscoverActivity.class, next).setup();
        open = controller;
        SettingsDiscoverActivity activity = controller.get();

        // the system's service discovery resolves Kodi's announcement to this machine
        NsdServiceInfo service = new NsdServiceInfo();
        service.setServiceName("Kodi");
        service.setServiceType("_xbmc-jsonrpc-h._tcp");
        service.setHost(InetAddress.getByName("127.0.0.1"));
        service.setPort(kodi.httpPort());
        // The resolve callback runs on its own thread, as the system's discovery would deliver it,
        // so the test thread stays free to poll for the dialog.
        Thread resolver = new Thread(() -> new NsdDiscovery.ResolveHandler(activity.discoveryHelper.nsdManager, activity).onServiceResolved(service));
        resolver.start();
        // The title helper returns an empty string until a MaterialDialog is showing, so this
        // polls for up to 15 s without failing on a null dialog.
        assertTrue(TestHost.waitFor(() -> title(ShadowDialog.getLatestDialog()).startsWith("Login required"), 15000));
        // Before the login is entered, Application.GetProperties must not have been called.
        assertFalse(kodi.calls().contains("Application.GetProperties"));

        MaterialDialog login = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) login.getCustomView().findViewById(R.id.username)).setText("kodi");
        ((TextView) login.getCustomView().findViewById(R.id.password)).setText("secret");
        // The positive button sends the typed credentials, after which the host check reaches
        // Application.GetProperties.
        login.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(TestHost.waitFor(() -> kodi.calls().contains("Application.GetProperties"), 10000));
        // Kodi's websocket is looked for on its default port, where the stand-in (on a free port) isn't
        assertTrue(TestHost.waitFor(() -> title(ShadowDialog.getLatestDialog()).startsWith("Remote control disabled"), 15000));
        // Waits for the resolver thread to end so that it does not outlive the test.
        resolver.join(10000);
    }

    @Test
    public void loginHostLibrarySyncs() throws Exception {
        kodi = TestHost.startKodi();
        kodi.setCredentials("kodi", "secret");
        // The credentials go into the default preferences before the launcher starts, so its first
        // sync already uses them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("xbmc_username", "kodi").putString("xbmc_password", "secret").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        open = controller;
        assertTrue(TestHost.waitFor(() -> kodi.calls().contains("VideoLibrary.GetMovies") && kodi.calls().contains("VideoLibrary.GetTVShows"), 15000));
        assertTrue(TestHost.waitFor(() -> LibraryCache.getMovies().size() == 4, 20000));
    }

    @Test
    public void soundSystemScreenScans() throws Exception {
        // jUPnP is kept off this machine's network interfaces (no loopback either): it finds no network
        System.setProperty("org.jupnp.network.useInterfaces", "lo");
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), BrowserUpnpService.class);
        // Only create() is run on the service; binding it is left to the activity.
        ServiceController<BrowserUpnpService> service = Robolectric.buildService(BrowserUpnpService.class, bind).create();
        try {
            // the system binds the app's UPnP service
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(RuntimeEnvironment.getApplication(), BrowserUpnpService.class), service.get().onBind(bind));
            // Opens the UPnP sub-screen through the player screen's own preference intent, then
            // settles before the fragment is inspected.
            ActivityController<SettingsSubActivity> controller = Robolectric.buildActivity(SettingsSubActivity.class,
                    fromPlayerScreen("upnp_preferencescreen")).setup();
            open = controller;
            TestHost.settle();
            SettingsSubActivity.SettingsFragment fragment = (SettingsSubActivity.SettingsFragment) controller.get().getFragmentManager().findFragmentById(R.id.framelayout);
            assertEquals(controller.get().getString(R.string.pref_upnp_title), controller.get().getTitle().toString());
            // The scanner must have received the bound service and added its registry listener.
            assertNotNull(fragment.scanner.upnpService);
            assertTrue(fragment.scanner.upnpService.getRegistry().getListeners().contains(fragment.scanner.registryListener));
            ListPreference system = (ListPreference) fragment.findPreference(PrefKey.sound_system.name());
            // With no network for jUPnP, no device is found and the sound system list stays
            // disabled.
            assertFalse(system.isEnabled());
            // The activity is closed here, before the service is destroyed in finally, and open is
            // cleared so tearDown does not close it again.
            controller.pause().stop().destroy();
            open = null;
        } finally {
            // Runs even when an assertion fails, so the jUPnP property never leaks into later
            // tests.
            service.destroy();
            System.clearProperty("org.jupnp.network.useInterfaces");
        }
    }

    /** The intent of an entry of the first player's screen, opened as the player list opens it. */
    private static Intent fromPlayerScreen(String key) {
        // Opens the screen of player 1 with the "player1" preferences; the returned intent is
        // whatever the preference under `key` carries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsPlayerActivity.class)
                .putExtra("sharedPReferenceName", "player1").putExtra("playerId", 1);
        SettingsPlayerActivity player = Robolectric.buildActivity(SettingsPlayerActivity.class, intent).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) player.getFragmentManager().findFragmentById(R.id.framelayout);
        return fragment.findPreference(key).getIntent();
    }

    /**
     * Each call builds a new SettingsSubActivity, so a preference change made before the call is
     * seen by the new screen.
     */
    private static SettingsSubActivity kodiSettings() {
        return Robolectric.buildActivity(SettingsSubActivity.class, fromPlayerScreen("xbmc_preferencescreen")).setup().get();
    }

    private static Menu menu(SettingsSubActivity activity) {
        // Idles the main looper first, so work the activity posted during setup has run before the
        // toolbar menu is read.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Opens the Kodi settings and runs their connection test, until it ends. */
    private SettingsTestConnectActivity testConnection() throws Exception {
        SettingsSubActivity sub = kodiSettings();
        // The test menu item is visible only while a host is set.
        assertTrue(menu(sub).findItem(R.id.action_test_connection).isVisible());
        shadowOf(sub).clickMenuItem(R.id.action_test_connection);
        // The click only records the intent, so the test activity is built from it by hand.
        Intent next = shadowOf(sub).getNextStartedActivity();
        ActivityController<SettingsTestConnectActivity> controller = Robolectric.buildActivity(SettingsTestConnectActivity.class, next).setup();
        SettingsTestConnectActivity activity = controller.get();
        // The close button is shown once the connection test has ended, so this waits up to 15 s
        // for it.
        assertTrue(TestHost.waitFor(() -> activity.findViewById(R.id.button_close).isShown(), 15000));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Yields an empty string for null, for other dialog types or for a dismissed dialog, so
     * callers can use startsWith on the result without further checks.
     */
    private static String title(Dialog dialog) {
        return dialog instanceof MaterialDialog && dialog.isShowing() ? ((MaterialDialog) dialog).getTitleView().getText().toString() : "";
    }
}
