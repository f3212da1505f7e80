package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.library.provider.LibraryCache;
import app.library.provider.LibraryProvider;
import app.library.provider.LibraryUpdater2;
import app.player.PlayerManager;
import app.rpc.XbmcController;
import app.ui.BaseMovieListFragment;

import com.zendezo.fourhead.library.PlayerInstanceDB;
import com.zendezo.fourhead.library.model.Movie;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.kodi.KodiStandIn;

/**
 * The library sync as a new user meets it: the launcher's first sync from the Kodi stand-in, a FAST
 * sync after Kodi's scan, and Kodi's removal notification reaching the open movie grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class LibrarySyncTest {

    private KodiStandIn kodi;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity.settingsPrompted = false;
        MainActivity.remoteShown = true;
        // a new user: no library loaded, no sync yet, a player not yet connected
        LibraryCache.instance = null;
        LibraryCache.shared = null;
        LibraryUpdater2.lastSyncTime = 0;
        LibraryUpdater2.runningTasks.clear();
        LibraryUpdater2.taskMap.clear();
        PlayerManager.currentPlayer = new XbmcController();
        kodi = TestHost.startKodi();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
            TestHost.settle();
        }
        kodi.stop();
    }

    @Test
    public void firstSyncIsSavedToTheLibraryFiles() throws Exception {
        startAndSync();
        assertEquals(4, LibraryCache.getMovies().size());
        assertEquals(2, LibraryCache.getTvShows().size());
        // the sources are known after the first sync: the movies' one, not the TV shows'
        assertEquals("[Movies]", LibraryCache.getFeatureMap().keySet().toString());

        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "movie_db1");
        assertTrue(TestHost.waitFor(() -> saved.exists() && stored().movies.size() == 4, 10000));
        PlayerInstanceDB library = stored();
        assertEquals("[Movies]", library.movieSources.keySet().toString());
        assertEquals(2, library.tvShows.size());
    }

    @Test
    public void fastSyncAfterScanTakesChangedAddedAndRemovedMovies() throws Exception {
        startAndSync();
        kodi.changeLibrary(data -> {
            List<Map<String, Object>> movies = movies(data);
            Map<String, Object> elephants = movies.get(1);
            elephants.put("playcount", 1);
            elephants.put("lastplayed", "2026-12-10 20:00:00");
            elephants.put("resume", json("position", 300, "total", 654));
            Map<String, Object> added = new LinkedHashMap<>(movies.get(3));
            added.put("movieid", 5);
            added.put("title", "Cosmos Laundromat");
            added.put("label", "Cosmos Laundromat");
            added.put("imdbnumber", "");
            added.put("file", "/media/Movies/Cosmos Laundromat (2015)/Cosmos Laundromat.mkv");
            movies.add(added);
            movies.remove(2);
        });
        rpc("VideoLibrary.Scan", "{}");

        assertTrue(TestHost.waitFor(() -> LibraryCache.getMovie(5) != null && LibraryCache.getMovie(3) == null
                && idle(), 15000));
        Movie elephants = LibraryCache.getMovie(2);
        assertEquals(1, elephants.playCount);
        assertEquals(300, elephants.resumePosition);
        assertNotNull(elephants.lastPlayed);
        assertEquals(4, LibraryCache.getMovies().size());
    }

    @Test
    public void removalInKodiLeavesTheOpenGrid() throws Exception {
        startAndSync();
        MainActivity activity = controller.get();
        activity.navigateToPage("movie_all");
        TestHost.settle();
        BaseMovieListFragment grid = (BaseMovieListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(TestHost.waitFor(() -> shown(grid) == 4, 5000));

        rpc("VideoLibrary.RemoveMovie", "{\"movieid\":3}");

        assertTrue(TestHost.waitFor(() -> shown(grid) == 3, 5000));
        assertNull(LibraryCache.getMovie(3));
        assertTrue(activity.getTitle().toString(), activity.getTitle().toString().contains("3"));
    }

    // ---- helpers

    /** Starts the launcher with the stand-in as host and waits for the first sync to end. */
    private void startAndSync() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestHost.waitFor(() -> LibraryCache.isReady() && !LibraryUpdater2.runningTasks.isEmpty(), 10000));
        LibraryUpdater2.LibrarySyncTask t = LibraryUpdater2.runningTasks.get(0);
        assertTrue(TestHost.waitFor(this::idle, 20000));
        System.out.println("DEBUG mode " + t.mode + " pending " + t.pendingMovies.size() + " movies " + LibraryCache.getMovies().size());
        for (LibraryUpdater2.MovieRefreshTask m : t.pendingMovies) System.out.println("DEBUG pending error " + m.error);
    }

    /** No sync left running (a finished task is marked on the main looper). */
    private boolean idle() {
        synchronized (LibraryUpdater2.runningTasks) {
            for (LibraryUpdater2.LibrarySyncTask task : LibraryUpdater2.runningTasks) {
                if (task.status != app.adapter.BackgroundTask2.TaskStatus.FINISHED) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int shown(BaseMovieListFragment grid) {
        return grid.adapter == null ? -1 : grid.adapter.getItemCount();
    }

    private static PlayerInstanceDB stored() {
        return LibraryProvider.openLibrary().library;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> movies(Map<String, Object> data) {
        return (List<Map<String, Object>>) data.get("movies");
    }

    private static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** A JSON-RPC call to the stand-in, as another Kodi client sends it. */
    private String rpc(String method, String params) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + kodi.httpPort() + "/jsonrpc").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"jsonrpc\":\"2.0\",\"method\":\"" + method + "\",\"params\":" + params + ",\"id\":1}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertFalse(reply, reply.contains("\"error\""));
        return reply;
    }
}
