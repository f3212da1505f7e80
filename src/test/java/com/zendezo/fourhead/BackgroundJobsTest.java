/*
 * Robolectric tests that drive the app's background parts against a Kodi host from
 * TestHost.startKodi, and check the effect on that host or on LibraryCache. Each test starts
 * MainActivity so the app connects. It then either changes the host through its HTTP JSON-RPC
 * endpoint, as another client would, or fires the app's own notification action, media button or
 * widget button. Robolectric only records service starts, so nextStart takes the queued start
 * intent and the test replays it into a ServiceController. Teardown closes the media service, then
 * the activity, then the host, then clears the media router static.
 */
package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.library.provider.LibraryCache;
import app.remote.MediaButtonReceiver;

import com.zendezo.fourhead.remotecontrol.RemoteMediaService;
import com.zendezo.fourhead.widget.PlayerWidgetProvider;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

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

import stubs.kodi.KodiStandIn;

/**
 * The jobs that run beside the screens, with the Kodi stand-in as the host: the library audit, the
 * media service's notification and media buttons, the player widget's buttons, and a library update
 * broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class BackgroundJobsTest {

    private KodiStandIn kodi;
    private ActivityController<MainActivity> main;
    private ServiceController<RemoteMediaService> media;

    @Before
    public void setUp() throws Exception {
        resetMediaRouter();
        // These are static flags on MainActivity. They outlive a single test in this JVM, so each
        // test sets them before building the activity.
        MainActivity.settingsPrompted = true;
        MainActivity.remoteShown = true;
        kodi = TestHost.startKodi();
        // the system's sticky connectivity state, which the player hears as it starts listening
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
    }

    @After
    public void tearDown() throws Exception {
        // Either controller is still null when a test never built it; auditListsWhatToReport and
        // itemUpdateOnHostRefreshesTheMovie never start the media service.
        if (media != null) {
            media.destroy();
        }
        if (main != null) {
            // The app side is shut down and settled first, then the host is stopped, then the
            // router static is cleared for the next test.
            main.pause().stop().destroy();
        }
        TestHost.settle();
        kodi.stop();
        resetMediaRouter();
    }

    /**
     * The media service joins the app's route to AndroidX's media router, whose global router is a
     * static that outlives a test while the platform router under it is made anew: each test starts
     * without one.
     */
    private static void resetMediaRouter() throws Exception {
        // sGlobal is private, so reflection sets it to null. The next MediaRouter.getInstance then
        // builds a new global router over the new platform router.
        Field global = androidx.mediarouter.media.MediaRouter.class.getDeclaredField("sGlobal");
        global.setAccessible(true);
        global.set(null, null);
    }

    /** A JSON-RPC call to the host from elsewhere (Kodi's own screen, another remote); returns the reply. */
    private String kodiRpc(String method, String params) throws Exception {
        // The request goes straight to the host's HTTP port on loopback, bypassing the app, so the
        // app learns of the change only from the host. The reply body is read whole as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + kodi.httpPort() + "/jsonrpc").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            // method and params are pasted in as they are, so params must already be valid JSON.
            // For example, kodiRpc("Player.Stop", "{\"playerid\":1}") sends
            // {"jsonrpc":"2.0","id":1,"method":"Player.Stop","params":{"playerid":1}}. The id is
            // fixed at 1 because each call uses its own connection.
            out.write(("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"" + method + "\",\"params\":" + params + "}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * This is true when player 1 on the host reports this speed, where 0 is paused and 1 is
     * playing. It matches on the reply text, and any exception counts as false, so waitFor keeps
     * polling until the host answers.
     */
    private boolean kodiSpeed(int speed) {
        try {
            return kodiRpc("Player.GetProperties", "{\"playerid\":1,\"properties\":[\"speed\"]}").contains("\"speed\":" + speed);
        } catch (Exception e) {
            return false;
        }
    }

    /** The next start of the service class the app asked the system for, waiting for it. */
    private Intent nextStart(Class<?> service, String action) throws InterruptedException {
        // The one-slot array lets the lambda hand the match back out, because captured locals must
        // be effectively final.
        Intent[] found = new Intent[1];
        TestHost.waitFor(() -> {
            Intent i;
            // Each poll drains the recorded starts in order. Starts for other services or actions
            // are consumed and dropped, so a later call cannot see them. A null action matches any
            // action.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service.getName().equals(i.getComponent().getClassName()) && (action == null || action.equals(i.getAction()))) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000);
        // On timeout found[0] is still null, and the assert fails with the service and action in
        // its message.
        assertNotNull(service.getSimpleName() + " " + action, found[0]);
        return found[0];
    }

    private void startMainWithLibrary() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for movie 2 as well as isReady makes sure the library has loaded up to the movie
        // that itemUpdateOnHostRefreshesTheMovie reads.
        assertTrue(TestHost.waitFor(() -> LibraryCache.isReady() && LibraryCache.getMovie(2) != null, 15000));
    }

    /** A movie plays on the host; the main screen sees it and starts the media service. */
    private void playMovieWithMediaService() throws Exception {
        // The movie is opened on the host before MainActivity is built, so the player is already
        // playing when the app connects.
        kodiRpc("Player.Open", "{\"item\":{\"movieid\":1}}");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The start the app requested is replayed into a ServiceController as start id 1. The
        // tests replay later starts as ids 2 and 3.
        media = Robolectric.buildService(RemoteMediaService.class, nextStart(RemoteMediaService.class, null)).create();
        media.startCommand(0, 1);
    }

    @Test
    public void auditListsWhatToReport() throws Exception {
        startMainWithLibrary();
        ActivityController<AuditActivity> audit = Robolectric.buildActivity(AuditActivity.class).setup();
        // Once the loading layout is GONE, each row of audit_layout is read as a title and text
        // pair. LinkedHashMap keeps the rows in order.
        assertTrue(TestHost.waitFor(() -> audit.get().findViewById(R.id.loading_layout).getVisibility() == View.GONE, 15000));
        Map<String, String> results = new LinkedHashMap<>();
        ViewGroup list = audit.get().findViewById(R.id.audit_layout);
        for (int i = 0; i < list.getChildCount(); i++) {
            View result = list.getChildAt(i);
            results.put(((TextView) result.findViewById(R.id.audit_title)).getText().toString(),
                    ((TextView) result.findViewById(R.id.audit_text)).getText().toString());
        }
        // a folder of a video source that no library item is in; no movie twice, none incomplete
        assertEquals("Folder \"/media/Movies/Trailers\" is not in library.\n", results.get("Folders not in the library:"));
        assertFalse(results.containsKey("Duplicate movies:"));
        assertFalse(results.containsKey("Incomplete movie profile in TMDB:"));
        // The audit controller is not a field, so this test tears it down itself.
        audit.pause().stop().destroy();
    }

    @Test
    public void notificationActionAndMediaButtonControlTheHost() throws Exception {
        playMovieWithMediaService();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Action[] pause = new Notification.Action[1];
        // This polls every posted notification for an action titled Pause and keeps that action
        // for the next step.
        assertTrue(TestHost.waitFor(() -> {
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                if (n.actions != null) {
                    for (Notification.Action a : n.actions) {
                        if ("Pause".contentEquals(a.title)) {
                            pause[0] = a;
                            return true;
                        }
                    }
                }
            }
            return false;
        }, 10000));

        // the notification's Pause
        pause[0].actionIntent.send();
        // Sending the PendingIntent only records a service start. That start is found by its
        // action and replayed as start 2, and then the host must report speed 0.
        media.withIntent(nextStart(RemoteMediaService.class, "action_pause")).startCommand(0, 2);
        assertTrue(TestHost.waitFor(() -> kodiSpeed(0), 5000));

        // the play/pause media button, which the system hands to the session's receiver
        new MediaButtonReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        // The receiver is expected to queue an action_play_pause start. Replaying it as start 3
        // must bring the host back to speed 1.
        media.withIntent(nextStart(RemoteMediaService.class, "action_play_pause")).startCommand(0, 3);
        assertTrue(TestHost.waitFor(() -> kodiSpeed(1), 5000));
    }

    @Test
    public void playerWidgetButtonsControlTheHost() throws Exception {
        playMovieWithMediaService();
        TestHost.settle();
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // Robolectric's widget manager creates a widget of this provider with the large player
        // layout. getViewFor returns the inflated view, so its buttons can be clicked directly.
        int id = shadowOf(widgets).createWidget(PlayerWidgetProvider.class, R.layout.widget_player_large);
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.buttons).getVisibility());

        // While the movie plays, the play/pause button is expected to queue action_pause, which is
        // replayed as start 2.
        widget.findViewById(R.id.button_play_pause).performClick();
        media.withIntent(nextStart(RemoteMediaService.class, "action_pause")).startCommand(0, 2);
        assertTrue(TestHost.waitFor(() -> kodiSpeed(0), 5000));

        widget.findViewById(R.id.button_stop).performClick();
        media.withIntent(nextStart(RemoteMediaService.class, "action_stop")).startCommand(0, 3);
        // Stop is checked in the host's log of calls, not by reading the speed.
        assertTrue(TestHost.waitFor(() -> kodi.calls().contains("Player.Stop"), 5000));
    }

    @Test
    public void itemUpdateOnHostRefreshesTheMovie() throws Exception {
        startMainWithLibrary();
        // The play count starts at 0, so a later value of 3 can only come from the change made on
        // the host.
        assertEquals(0, LibraryCache.getMovie(2).playCount);
        // marked watched on Kodi: the host tells VideoLibrary.OnUpdate, the app broadcasts the item update
        kodiRpc("VideoLibrary.SetMovieDetails", "{\"movieid\":2,\"playcount\":3}");
        // This polls for up to 10 s for the cached movie to pick up play count 3 from the host's
        // change.
        assertTrue(TestHost.waitFor(() -> LibraryCache.getMovie(2).playCount == 3, 10000));
    }
}
