package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.zendezo.fourhead.remotecontrol.RemoteMediaService;
import com.zendezo.fourhead.remotecontrol.RemoteVolumeService;

import app.library.provider.LibraryCache;
import app.navdrawer.NavDrawerAdapter;
import app.player.PlayerManager;
import app.rpc.XbmcController;
import app.ui.MovieDetailsFragment;
import app.ui.PlaylistFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.kodi.KodiStandIn;

/**
 * The now-playing jobs as a user runs them from the launcher, with the Kodi stand-in set as the host:
 * the player bar, the playlist, the remote drawer, a switch to another host from the drawer, the
 * volume keys with the power menu and Wake-on-LAN, and the resume menu with local playback. What
 * plays on the host is set up and read back through the stand-in's own JSON-RPC; another app's
 * answer (MX Player) is given by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class NowPlayingTest {

    private KodiStandIn kodi;
    private ActivityController<MainActivity> controller;
    private final List<ServiceController<?>> services = new ArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Canvas frame;

    @Before
    public void setUp() throws Exception {
        MainActivity.settingsPrompted = true;
        MainActivity.remoteShown = true;
        kodi = TestHost.startKodi();
    }

    @After
    public void tearDown() throws Exception {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        TestHost.close(opened);
        if (controller != null) {
            controller.pause().stop().destroy();
            TestHost.settle();
        }
        kodi.stop();
    }

    /** Sends a JSON-RPC call to the stand-in from the host's own side (what plays there) and returns its reply. */
    private String host(String method, String params) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + kodi.httpPort() + "/jsonrpc").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"jsonrpc\":\"2.0\",\"method\":\"" + method + "\",\"params\":" + params + ",\"id\":1}").getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private MainActivity launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void playerBarShowsTheItemWithProgressSeekAndTransport() throws Exception {
        host("Player.Open", "{\"item\":{\"movieid\":1}}");
        host("Player.Seek", "{\"playerid\":1,\"value\":{\"percentage\":10}}");
        MainActivity activity = launch();
        assertTrue(waitFor(() -> activity.titleView.getText().toString().startsWith("Big Buck Bunny"), 10000));
        run(1000);
        assertEquals(PanelState.COLLAPSED, activity.slidingPanel.getPanelState());
        // 10 % into the movie is a tenth of the bar
        int progress = activity.progressBar.getProgress() * 100 / activity.progressBar.getMax();
        assertTrue("progress " + progress, progress >= 9 && progress <= 12);

        // a drag to the middle of the seek bar, held longer than a tap
        SeekBar seek = activity.seekBar;
        float y = seek.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, seek.getWidth() / 4f, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, seek.getWidth() / 2f, y, 0));
        Thread.sleep(200);
        seek.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, seek.getWidth() / 2f, y, 0));
        assertTrue(waitFor(() -> count("Player.Seek") == 2, 5000));
        double percentage = number(host("Player.GetProperties", "{\"playerid\":1,\"properties\":[\"percentage\"]}"), "percentage");
        assertTrue("seeked to " + percentage, percentage > 45 && percentage < 55);
        // the seek keeps the bar's fraction of a percent (the host's clock only moves it on)
        assertTrue("seeked to " + percentage, percentage > seek.getProgress() / 100.0 - 0.001);
        run(1000);
        progress = activity.progressBar.getProgress() * 100 / activity.progressBar.getMax();
        assertTrue("progress " + progress, progress >= 45 && progress <= 55);

        // play/pause pauses the host's player, through the app's media service
        activity.playerBar.findViewById(R.id.button_play_pause).performClick();
        services.add(Robolectric.buildService(RemoteMediaService.class, startedService("action_play_pause")).create().startCommand(0, 1));
        assertTrue(waitFor(() -> kodi.calls().contains("Player.PlayPause"), 5000));
        assertEquals(0, (int) number(host("Player.GetProperties", "{\"playerid\":1,\"properties\":[\"speed\"]}"), "speed"));

        // stop ends it on the host, and the bar's controls go
        activity.playerBar.findViewById(R.id.button_stop).performClick();
        assertTrue(waitFor(() -> host("Player.GetActivePlayers", "{}").contains("[]"), 5000));
        assertTrue(waitFor(() -> activity.playerBar.getVisibility() == View.GONE, 5000));
    }

    @Test
    public void playlistListsReordersRemovesPlaysAndClears() throws Exception {
        host("Player.Open", "{\"item\":{\"albumid\":1}}");
        host("Playlist.Add", "{\"playlistid\":0,\"item\":{\"albumid\":2}}");
        MainActivity activity = launch();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.now_playing_frame) instanceof PlaylistFragment, 10000));
        // the bar comes up, and the drawer's Playlist entry opens the panel on the list
        assertTrue(waitFor(() -> activity.slidingPanel.getPanelState() == PanelState.COLLAPSED, 5000));
        activity.navigateToPage("playlist");
        assertTrue(waitFor(() -> activity.slidingPanel.getPanelState() == PanelState.EXPANDED, 5000));
        PlaylistFragment playlist = (PlaylistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.now_playing_frame);
        RecyclerView list = playlist.recyclerView.getRecyclerView();
        assertTrue(waitFor(() -> list.getChildCount() == 6, 10000));
        assertEquals("Low Tide", title(list, 0));
        assertEquals("Kettle Song", title(list, 4));

        // a tap plays that entry
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(waitFor(() -> host("Player.GetItem", "{\"playerid\":0}").contains("Ferry at Nine"), 5000));
        assertTrue(waitFor(() -> ((XbmcController) PlayerManager.currentPlayer).properties.position == 2, 5000));
        run(500);

        // the handle drags an entry one down
        View row = list.findViewHolderForAdapterPosition(4).itemView;
        View handle = row.findViewById(R.id.drag_queue);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 8; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * 1.2f * i / 8);
            run(50);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.2f);
        assertTrue(waitFor(() -> labels().equals("Low Tide,Gulls,Ferry at Nine,Window Seat,Attic,Kettle Song"), 5000));

        // a swipe removes the first entry
        row = list.findViewHolderForAdapterPosition(0).itemView;
        y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, row.getWidth() * 0.2f, y);
        for (int i = 1; i <= 8; i++) {
            touch(list, MotionEvent.ACTION_MOVE, row.getWidth() * (0.2f + 0.7f * i / 8), y);
            run(20);
        }
        touch(list, MotionEvent.ACTION_UP, row.getWidth() * 0.9f, y);
        assertTrue(waitFor(() -> labels().equals("Gulls,Ferry at Nine,Window Seat,Attic,Kettle Song"), 5000));

        // clear, once confirmed
        activity.findViewById(R.id.playbar_playlist_clear_icon).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(waitFor(() -> labels().isEmpty(), 5000));
    }

    @Test
    public void remoteSendsKeysOpensWindowsAndTypes() throws Exception {
        MainActivity activity = launch();
        assertTrue(waitFor(() -> kodi.calls().contains("GUI.GetProperties"), 10000));
        activity.navigateToPage("remote");
        assertTrue(waitFor(() -> activity.drawerLayout.isDrawerOpen(Gravity.END), 5000));
        Toolbar toolbar = activity.findViewById(R.id.toolbar_remote);

        // the Music button opens Kodi's music library, the Home key goes back home
        activity.findViewById(R.id.button_music).performClick();
        assertTrue(waitFor(() -> window() == 10502, 5000));
        press(activity.findViewById(R.id.button_home));
        assertTrue(waitFor(() -> window() == 10000, 5000));

        // the d-pad, chosen in the remote's menu, sends its keys
        toolbar.getMenu().performIdentifierAction(R.id.action_dpad, 0);
        press(activity.findViewById(R.id.button_up));
        press(activity.findViewById(R.id.button_select));
        assertTrue(waitFor(() -> kodi.calls().contains("Input.Up") && kodi.calls().contains("Input.Select"), 5000));

        // the keyboard sends the text as it is typed, and once more when done
        toolbar.getMenu().performIdentifierAction(R.id.action_kodi_keyboard, 0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.getInputEditText();
        input.setText("Sintel");
        assertTrue(waitFor(() -> count("Input.SendText") >= 1, 5000));
        int typed = count("Input.SendText");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(waitFor(() -> count("Input.SendText") == typed + 1, 5000));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void drawerSwitchesToTheOtherHost() throws Exception {
        host("Player.Open", "{\"item\":{\"movieid\":1}}");
        KodiStandIn other = KodiStandIn.start(new File("stubs/kodi/library.json"), 0, 0);
        try {
            KodiStandIn[] hosts = {kodi, other};
            for (int i = 0; i < hosts.length; i++) {
                RuntimeEnvironment.getApplication().getSharedPreferences("player" + (i + 1), 0).edit()
                        .putString("player_display_name", "Kodi " + (i + 1)).putString("xbmc_server", "127.0.0.1")
                        .putString("xbmc_port", String.valueOf(hosts[i].httpPort()))
                        .putString("xbmc_notif_port", String.valueOf(hosts[i].wsPort())).commit();
            }
            MainActivity activity = launch();
            assertTrue(waitFor(() -> activity.titleView.getText().toString().startsWith("Big Buck Bunny"), 10000));
            // a command from the bar, after which the app checks its connection every 5 s
            activity.playerBar.findViewById(R.id.button_stop).performClick();
            assertTrue(waitFor(() -> kodi.calls().contains("Player.Stop"), 5000));
            XbmcController first = (XbmcController) PlayerManager.currentPlayer;

            // the drawer's header lists the hosts; a tap on the second one connects to it
            activity.switchPlayerInstance(null);
            ListView drawer = activity.leftDrawer.findViewById(R.id.left_drawer_list);
            int position = ((NavDrawerAdapter) drawer.getAdapter()).getPosition("2");
            drawer.performItemClick(null, position, 0);
            assertTrue(waitFor(() -> PlayerManager.currentPlayer != first
                    && PlayerManager.connectionState == PlayerManager.ConnectionState.connected, 10000));
            // past the next check of the connection, the first host's connection stays closed
            run(6000);
            assertTrue(first.socket.client == null || !first.socket.client.isOpen());
        } finally {
            other.stop();
        }
    }

    @Test
    public void volumeKeysPowerMenuAndWakeOnLan() throws Exception {
        host("Player.Open", "{\"item\":{\"movieid\":2}}");
        MainActivity activity = launch();
        assertTrue(waitFor(() -> PlayerManager.currentPlayer.getPlaybackState() == PlayerManager.PlaybackState.play, 10000));

        // while playing, the volume keys step Kodi's volume (60 in the library), through the volume service
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        services.add(Robolectric.buildService(RemoteVolumeService.class, startedService("action_set_volume_delta")).create().startCommand(0, 1));
        assertTrue(waitFor(() -> number(host("Application.GetProperties", "{\"properties\":[\"volume\"]}"), "volume") == 62, 5000));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        services.add(Robolectric.buildService(RemoteVolumeService.class, startedService("action_set_volume_delta")).create().startCommand(0, 2));
        assertTrue(waitFor(() -> number(host("Application.GetProperties", "{\"properties\":[\"volume\"]}"), "volume") == 60, 5000));

        // connected, the remote's power button offers Kodi's power menu
        activity.navigateToPage("remote");
        assertTrue(waitFor(() -> activity.drawerLayout.isDrawerOpen(Gravity.END), 5000));
        Menu remoteMenu = ((Toolbar) activity.findViewById(R.id.toolbar_remote)).getMenu();
        remoteMenu.performIdentifierAction(R.id.action_kodi_power, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView actions = TestHost.findView(popup.getContentView(), ListView.class);
        assertEquals(activity.getString(R.string.ui_suspend), actions.getAdapter().getItem(1).toString());
        actions.performItemClick(null, 1, actions.getItemIdAtPosition(1));
        assertTrue(waitFor(() -> kodi.calls().contains("System.Suspend"), 5000));

        // the host gone to sleep, the power button wakes it by Wake-on-LAN to the host's address
        // (127.0.0.1, the app's own setting) once its MAC address is set
        kodi.stop();
        assertTrue(waitFor(() -> PlayerManager.connectionState != PlayerManager.ConnectionState.connected, 10000));
        ShadowToast.reset();
        // the magic packet goes to UDP port 7 of the host; it is read there where this machine lets the test have that port
        DatagramSocket port7 = null;
        try {
            port7 = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 7));
        } catch (SocketException e) {
            System.out.println("Wake-on-LAN: port 7 not available here, the packet is not read: " + e);
        }
        try {
            remoteMenu.performIdentifierAction(R.id.action_kodi_power, 0);
            run(200);
            assertEquals(0, ShadowToast.shownToastCount());
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("xbmc_server_mac", "00:11:22:aa:bb:cc").commit();
            remoteMenu.performIdentifierAction(R.id.action_kodi_power, 0);
            run(200);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Waking up"));
            if (port7 != null) {
                DatagramPacket packet = new DatagramPacket(new byte[200], 200);
                port7.setSoTimeout(5000);
                port7.receive(packet);
                byte[] magic = Arrays.copyOf(packet.getData(), packet.getLength());
                assertEquals(6 + 16 * 6, magic.length);
                assertEquals(-1, magic[0]);
                assertEquals(-1, magic[5]);
                assertEquals(0x11, magic[7]);
                assertEquals((byte) 0xcc, magic[magic.length - 1]);
            }
        } finally {
            if (port7 != null) {
                port7.close();
            }
        }
    }

    @Test
    public void resumeMenuPlaysLocallyInMxPlayerAndReportsWhereItStopped() throws Exception {
        launch();
        assertTrue(waitFor(() -> LibraryCache.isReady() && LibraryCache.getMovie(2) != null, 10000));
        // Elephants Dream, 2:00 into its 654 s, opened from a list as the app opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class).putExtra("id", 2);
        MovieDetailsActivity activity = TestHost.open(opened, MovieDetailsActivity.class, open);
        run(500);

        // the action bar's play-on menu sends it to MX Player
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_hardware_cast, 0);
        ListView targets = TestHost.findView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        assertEquals(activity.getString(R.string.ui_mx_player), targets.getAdapter().getItem(1).toString());
        targets.performItemClick(null, 1, targets.getItemIdAtPosition(1));

        // the play button offers Play and Resume from 2:00; Resume starts MX Player there, on the host's file
        MovieDetailsFragment fragment = (MovieDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        assertTrue(waitFor(() -> fragment.getView() != null && fragment.getView().findViewById(R.id.button_play).findViewById(R.id.icon).isShown(), 5000));
        fragment.getView().findViewById(R.id.button_play).findViewById(R.id.icon).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.action_button_menu_frame) != null, 5000));
        View menu = activity.getSupportFragmentManager().findFragmentById(R.id.action_button_menu_frame).getView();
        List<TextView> labels = new ArrayList<>();
        collectLabels(menu, labels);
        assertEquals("Play", labels.get(0).getText().toString());
        assertEquals("Resume from 2:00", labels.get(1).getText().toString());
        ((View) labels.get(1).getParent()).findViewById(R.id.button_action1).performClick();
        run(200);
        ShadowActivity.IntentForResult mx = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.mxtech.videoplayer.ad", mx.intent.getPackage());
        assertEquals("http://127.0.0.1:" + kodi.httpPort() + "/vfs/" + Uri.encode("/media/Movies/Elephants Dream (2006)/Elephants Dream.mkv"),
                mx.intent.getData().toString());
        assertEquals(120000, mx.intent.getIntExtra("position", 0));

        // MX Player answers when the user stops it at 5:00; the app keeps that as the movie's resume point on the host
        activity.launchTime -= 5 * 60 * 1000; // the minutes watched in MX Player
        shadowOf(activity).receiveResult(mx.intent, Activity.RESULT_OK,
                new Intent().putExtra("position", 300000).putExtra("duration", 654000).putExtra("end_by", "user"));
        assertTrue(waitFor(() -> host("VideoLibrary.GetMovieDetails", "{\"movieid\":2,\"properties\":[\"resume\"]}").contains("\"position\":300"), 5000));
        assertEquals(300, LibraryCache.getMovie(2).resumePosition);
    }

    private static void collectLabels(View view, List<TextView> labels) {
        if (view instanceof TextView) {
            labels.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLabels(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }

    /** Presses and releases a remote key as a finger does. */
    private void press(View key) throws InterruptedException {
        touch(key, MotionEvent.ACTION_DOWN, key.getWidth() / 2f, key.getHeight() / 2f);
        run(50);
        touch(key, MotionEvent.ACTION_UP, key.getWidth() / 2f, key.getHeight() / 2f);
    }

    /** The host's current window. */
    private int window() {
        return (int) number(host("GUI.GetProperties", "{\"properties\":[\"currentwindow\"]}"), "currentwindow\":{\"id");
    }

    /** The labels of the host's music playlist, in order. */
    private String labels() {
        Matcher m = Pattern.compile("\"label\":\"([^\"]*)\"").matcher(host("Playlist.GetItems", "{\"playlistid\":0}"));
        List<String> labels = new ArrayList<>();
        while (m.find()) {
            labels.add(m.group(1));
        }
        return String.join(",", labels);
    }

    private long touchDown;

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDown = now;
        }
        MotionEvent event = MotionEvent.obtain(touchDown, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Runs the app until the condition holds, for at most the given time: the main looper's clock
     * goes on with the real one (the bar's ticker runs every 800 ms), and the screen is drawn as the
     * display does (the panel's slide and the list's drag and swipe move on drawn frames).
     */
    private boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (controller != null) {
                View root = controller.get().getWindow().getDecorView();
                if (frame == null) {
                    frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
                }
                root.draw(frame);
            }
        }
        return true;
    }

    private void run(long millis) throws InterruptedException {
        waitFor(() -> false, millis);
    }

    /** The last service start the app asked for with this action (the system would run it). */
    private static Intent startedService(String action) {
        Intent found = null;
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (action.equals(i.getAction())) {
                found = i;
            }
        }
        assertTrue(action, found != null);
        return found;
    }

    private int count(String method) {
        int n = 0;
        for (String call : kodi.calls()) {
            if (call.equals(method)) {
                n++;
            }
        }
        return n;
    }

    private static double number(String reply, String key) {
        Matcher m = Pattern.compile(Pattern.quote("\"" + key + "\":") + "(-?[0-9.]+)").matcher(reply);
        assertTrue(reply, m.find());
        return Double.parseDouble(m.group(1));
    }
}
