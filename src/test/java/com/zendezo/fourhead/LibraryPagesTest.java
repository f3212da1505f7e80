package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.download.DownloadController;
import app.library.provider.LibraryCache;
import app.player.PlayerManager;
import app.rpc.XbmcController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import stubs.kodi.KodiStandIn;

/**
 * Music, live TV, files and add-ons as a user runs them from the drawer, with the Kodi stand-in as
 * the host: the lists fill from the host with no "nothing to show" over them, and the plays, queues,
 * recordings, slideshows and downloads reach the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class LibraryPagesTest {

    private KodiStandIn kodi;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MainActivity.settingsPrompted = true;
        MainActivity.remoteShown = true;
        kodi = TestHost.startKodi();
        // the player of an earlier test talks to a stand-in that is gone
        PlayerManager.currentPlayer.stopUpdates();
        PlayerManager.currentPlayer = new XbmcController();
    }

    @After
    public void tearDown() throws Exception {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        idle(200);
        kodi.stop();
    }

    @Test
    public void musicListsPlayAndQueue() throws Exception {
        MainActivity activity = openPage("music");
        assertTrue(waitFor(() -> shownText(activity, "The Paper Boats") != null, 10000));
        selectTab(activity, 1);
        View album = waitForText(activity, "Harbour Lights");
        menu(row(album).findViewById(R.id.overflow), R.id.action_play_queue);
        assertTrue(waitFor(() -> kodi.calls().contains("Playlist.Add"), 5000));
        assertTrue(rpc("Playlist.GetItems", "{\"playlistid\":0}").contains("Low Tide"));

        selectTab(activity, 2);
        row(waitForText(activity, "Gulls")).performClick();
        assertTrue(waitFor(() -> kodi.calls().contains("Player.Open"), 5000));
        waitFor(() -> rpcQuietly("Player.GetItem", "{\"playerid\":0}").contains("Gulls"), 5000);
        assertTrue(rpc("Player.GetItem", "{\"playerid\":0}").contains("Gulls"));
    }

    @Test
    public void albumDownloadRecordsEachSong() throws Exception {
        MainActivity activity = openPage("music");
        selectTab(activity, 1);
        View album = waitForText(activity, "Harbour Lights");
        menu(row(album).findViewById(R.id.overflow), R.id.action_download);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        DownloadController.ensureLoaded();
        DownloadController.downloads.mediaDownloads.clear();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMusic")));
        idle(200);
        List<String> keys = new ArrayList<>(DownloadController.downloads.mediaDownloads.keySet());
        String songs = rpc("AudioLibrary.GetSongs", "{\"filter\":{\"albumid\":1},\"properties\":[\"title\"]}");
        int count = songs.split("\"songid\"").length - 1;
        assertTrue(count > 1);
        assertEquals(keys.toString(), count, keys.size());
        assertTrue(keys.toString(), keys.stream().allMatch(k -> k.startsWith("song_")));
    }

    @Test
    public void liveTvChannelsGuideAndRecordings() throws Exception {
        MainActivity activity = openPage("pvr");
        assertNotNull(waitForText(activity, "All channels"));
        assertNoEmptyView(activity);
        selectTab(activity, 2);
        assertNotNull(waitForText(activity, "Nature Now"));
        assertNoEmptyView(activity);
        selectTab(activity, 0);

        row(waitForText(activity, "All channels")).performClick();
        Activity channels = open(shadowOf(activity).getNextStartedActivity());
        View channel = waitForText(channels, "Channel One");
        assertNotNull(waitForText(channels, "News 24"));
        assertNoEmptyView(channels);
        row(channel).performClick();
        assertTrue(waitFor(() -> rpcQuietly("Player.GetItem", "{\"playerid\":1}").contains("Channel One"), 5000));
        menu(row(channel).findViewById(R.id.overflow), R.id.action_record);
        assertTrue(waitFor(() -> kodi.calls().contains("PVR.Record"), 5000));
        menu(row(channel).findViewById(R.id.overflow), R.id.action_guide);
        Activity guide = open(shadowOf(channels).getNextStartedActivity());
        assertNotNull(waitForText(guide, "Morning Film"));
        assertNotNull(waitForText(guide, "Quiz Hour"));
    }

    @Test
    public void filesSourcesFolderPlayQueueAndShuffledSlideshow() throws Exception {
        MainActivity activity = openPage("file");
        assertNotNull(waitForText(activity, "Movies"));
        selectTab(activity, 2);
        waitForText(activity, "Pictures");
        // Music's songs page selects the third tab, the files page saved last
        drawer(activity, "music");
        selectTab(activity, 2);
        drawer(activity, "file");
        View pictures = waitForText(activity, "Pictures");
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertNoEmptyView(activity);
        menu(row(pictures).findViewById(R.id.overflow), R.id.action_play_slideshow_shuffled);
        assertTrue(waitFor(() -> rpcQuietly("Player.GetItem", "{\"playerid\":2}").contains("family.png"), 5000));
        assertTrue(rpc("Player.GetProperties", "{\"playerid\":2,\"properties\":[\"shuffled\"]}").contains("\"shuffled\":true"));

        selectTab(activity, 1);
        row(waitForText(activity, "Music")).performClick();
        Activity folder = open(shadowOf(activity).getNextStartedActivity());
        View unsorted = waitForText(folder, "Unsorted");
        assertNoEmptyView(folder);
        menu(row(unsorted).findViewById(R.id.overflow), R.id.action_play_queue);
        // the file list queues on the playing player's playlist, the slideshow's
        assertTrue(waitFor(() -> rpcQuietly("Playlist.GetItems", "{\"playlistid\":2}").contains("demo.flac"), 5000));
        // played through the video playlist
        menu(row(unsorted).findViewById(R.id.overflow), R.id.action_play);
        assertTrue(waitFor(() -> rpcQuietly("Player.GetItem", "{\"playerid\":1}").contains("demo.flac"), 5000));
    }

    @Test
    public void addonsListAndPluginBrowsed() throws Exception {
        MainActivity activity = openPage("addon");
        View addon = waitForText(activity, "Example Videos");
        assertNoEmptyView(activity);
        row(addon).performClick();
        Activity plugin = open(shadowOf(activity).getNextStartedActivity());
        assertNotNull(waitForText(plugin, "Featured"));
        assertNotNull(waitForText(plugin, "Live stream.strm"));
        assertNoEmptyView(plugin);
        assertTrue(kodi.calls().contains("Files.GetDirectory"));
    }

    // ---- driving the screens

    /** Starts the launcher with the stand-in as the host and picks the page from the drawer. */
    private MainActivity openPage(String page) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        MainActivity activity = controller.get();
        // the library loads from the host once a process
        waitFor(LibraryCache::isReady, 10000);
        idle(300);
        drawer(activity, page);
        return activity;
    }

    private void drawer(MainActivity activity, String page) throws Exception {
        ListView list = activity.findViewById(R.id.left_drawer_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (page.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle(300);
                return;
            }
        }
        throw new AssertionError("no drawer row " + page);
    }

    /** Opens the screen that an intent the app started names. */
    private Activity open(Intent intent) throws Exception {
        assertNotNull(intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle(300);
        return controller.get();
    }

    private void selectTab(Activity activity, int index) throws Exception {
        TabLayout tabs = activity.findViewById(R.id.actionbar_tabs);
        tabs.getTabAt(index).select();
        // the pager scrolls to the page on each frame drawn, which nothing draws here
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < 40; i++) {
            idle(20);
            pager.computeScroll();
        }
    }

    private static void menu(View overflow, int itemId) throws Exception {
        overflow.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(itemId).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle(200);
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private View waitForText(Activity activity, String text) throws Exception {
        waitFor(() -> shownText(activity, text) != null, 10000);
        View view = shownText(activity, text);
        if (view == null) dump(activity.getWindow().getDecorView(), "");
        assertNotNull("not shown: " + text, view);
        return view;
    }

    private static View shownText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** A list that has items shows no "nothing to show" over it. */
    private static void assertNoEmptyView(Activity activity) {
        assertNull("empty view shown over a full list", find(activity.getWindow().getDecorView(), v -> v.getId() == R.id.empty));
    }

    private static void dump(View v, String ind) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " shown=" + v.isShown() + " x=" + at[0] + " w=" + v.getWidth() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v instanceof ViewPager ? " cur=" + ((ViewPager) v).getCurrentItem() + " sx=" + v.getScrollX() : ""));
        if (v instanceof ViewGroup && v.isShown()) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    private interface Match {
        boolean test(View v);
    }

    /** The first shown view inside the window's bounds that matches. */
    private static View find(View view, Match match) {
        if (!view.isShown()) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View root = view.getRootView();
        if (at[0] >= root.getWidth() || at[0] + view.getWidth() <= 0) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- time and the host

    /** Runs the main looper, its clock going on, for about the given time. */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(40);
        }
        return true;
    }

    /** Asks the stand-in, as Kodi's JSON-RPC client would, for its state. */
    private String rpc(String method, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + kodi.httpPort() + "/jsonrpc").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"jsonrpc\":\"2.0\",\"method\":\"" + method + "\",\"params\":" + params + ",\"id\":1}").getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private String rpcQuietly(String method, String params) {
        try {
            return rpc(method, params);
        } catch (Exception e) {
            return "";
        }
    }
}
