package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.library.provider.LibraryCache;
import app.library.provider.LibraryProvider;
import app.library.provider.LibraryUpdater2;
import app.navdrawer.GridFragment;
import app.player.PlayerManager;
import app.ui.BaseMovieListFragment;
import app.ui.SearchFragment;

import com.zendezo.fourhead.library.PlayerInstanceDB;
import com.zendezo.fourhead.library.model.Movie;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowLooper;

import stubs.kodi.KodiStandIn;

/**
 * The library as a new user meets it with the Kodi stand-in as host: the launcher's first sync, a
 * FAST sync after Kodi's scan, Kodi's removal notifications reaching the open grids, the movie
 * list's sort and source filter, movie details' set-watched, and the library search.
 */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class LibraryTest {

    private KodiStandIn kodi;
    /**
     * Set by startAndSync; the details and search controllers are set only by the tests that open
     * those screens.
     */
    private ActivityController<MainActivity> controller;
    private ActivityController<MovieDetailsListActivity> details;
    private ActivityController<SearchActivity> search;

    @Before
    public void setUp() throws Exception {
        MainActivity.settingsPrompted = false;
        MainActivity.remoteShown = true;
        kodi = TestHost.startKodi();
    }

    @After
    public void tearDown() throws Exception {
        if (details != null) {
            details.pause().stop().destroy();
        }
        if (search != null) {
            search.pause().stop().destroy();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
            TestHost.settle();
        }
        PlayerManager.currentPlayer.stopUpdates();
        kodi.stop();
    }

    @Test
    public void firstSyncIsSavedToTheLibraryFiles() throws Exception {
        startAndSync();
        // On failure the message lists the cached titles.
        assertEquals(titles(LibraryCache.getMovies()), 4, LibraryCache.getMovies().size());
        assertEquals(2, LibraryCache.getTvShows().size());
        // the sources are known after the first sync: the movies' one, not the TV shows'
        assertEquals("[Movies]", LibraryCache.getFeatureMap().keySet().toString());

        // Saving runs after the cache fills, so the file is polled until it exists and reopening
        // it gives 4 movies.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "movie_db1");
        assertTrue(TestHost.waitFor(() -> saved.exists() && stored().movies.size() == 4, 10000));
        PlayerInstanceDB library = stored();
        assertEquals("[Movies]", library.movieSources.keySet().toString());
        assertEquals(2, library.tvShows.size());
    }

    @Test
    public void fastSyncAfterScanTakesChangedAddedAndRemovedMovies() throws Exception {
        startAndSync();
        // Starting from movie ids 1 to 4 in list order: the second movie gets watched with a
        // resume point of 300 of 654, and a copy of the fourth is appended as id 5. Then index 2
        // is removed; the append does not shift it, so [1,2,3,4,5] becomes [1,2,4,5] and id 3 is
        // gone.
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
        // Kodi's scan makes the app run a FAST sync, which must pick up the change, the addition
        // and the removal.
        rpc("VideoLibrary.Scan", "{}");

        // Waits for all three effects at once, and for no sync to be running, before values are
        // read.
        assertTrue(TestHost.waitFor(() -> LibraryCache.getMovie(5) != null && LibraryCache.getMovie(3) == null
                && idle(), 15000));
        Movie elephants = LibraryCache.getMovie(2);
        assertEquals(1, elephants.playCount);
        assertEquals(300, elephants.resumePosition);
        assertNotNull(elephants.lastPlayed);
        // 4 movies, less the removed one, plus the added one, gives 4.
        assertEquals(4, LibraryCache.getMovies().size());
    }

    @Test
    public void removalsInKodiLeaveTheOpenGrids() throws Exception {
        startAndSync();
        MainActivity activity = controller.get();
        BaseMovieListFragment grid = openMovieGrid(activity);
        // The grid's adapter is filled asynchronously, so its count is polled.
        assertTrue(TestHost.waitFor(() -> shown(grid) == 4, 5000));

        rpc("VideoLibrary.RemoveMovie", "{\"movieid\":3}");

        assertTrue(TestHost.waitFor(() -> shown(grid) == 3, 5000));
        assertNull(LibraryCache.getMovie(3));
        assertEquals("Movies (3)", activity.getTitle().toString());

        // a TV show's removal reaches the open TV show grid the same way
        activity.navigateToPage("tv_all");
        // Idles the main looper so the page's fragment transaction has been committed before the
        // content frame is read.
        ShadowLooper.idleMainLooper();
        GridFragment<?, ?> shows = (GridFragment<?, ?>) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(TestHost.waitFor(() -> shown(shows) == 2, 5000));
        rpc("VideoLibrary.RemoveTVShow", "{\"tvshowid\":1}");
        assertTrue(TestHost.waitFor(() -> shown(shows) == 1, 5000));
        assertNull(LibraryCache.getTvShow(1));
    }

    @Test
    public void movieListSortsAndFiltersBySource() throws Exception {
        // Edited before the first sync: a copy of the first movie becomes id 5 from 2013 under a
        // new Documentaries path, and a matching video source is added, so the first sync sees two
        // movie sources.
        kodi.changeLibrary(data -> {
            List<Map<String, Object>> movies = movies(data);
            Map<String, Object> documentary = new LinkedHashMap<>(movies.get(0));
            documentary.put("movieid", 5);
            documentary.put("title", "Caminandes");
            documentary.put("label", "Caminandes");
            documentary.put("year", 2013);
            documentary.put("imdbnumber", "");
            documentary.put("file", "/media/Documentaries/Caminandes (2013)/Caminandes.mkv");
            movies.add(documentary);
            ((List<Object>) ((Map<String, Object>) data.get("sources")).get("video"))
                    .add(json("file", "/media/Documentaries/", "label", "Documentaries"));
        });
        startAndSync();
        MainActivity activity = controller.get();
        BaseMovieListFragment grid = openMovieGrid(activity);
        assertTrue(TestHost.waitFor(() -> shown(grid) == 5, 5000));

        // sort by year, then the same item again for the other direction
        pickFilter(activity, activity.getString(R.string.ui_year));
        // Years ascend after the first pick of the year item, and the same pick again reverses
        // them.
        assertTrue(TestHost.waitFor(() -> years(grid).equals("[2006, 2008, 2010, 2012, 2013]"), 5000));
        pickFilter(activity, activity.getString(R.string.ui_year));
        assertTrue(TestHost.waitFor(() -> years(grid).equals("[2013, 2012, 2010, 2008, 2006]"), 5000));

        // the popup offers each source that holds movies; unchecking one leaves its movies out
        assertEquals("[Documentaries, Movies]", sourceItems(activity).toString());
        pickFilter(activity, "Documentaries");
        assertTrue(TestHost.waitFor(() -> years(grid).equals("[2012, 2010, 2008, 2006]"), 5000));
        pickFilter(activity, "Documentaries");
        assertTrue(TestHost.waitFor(() -> shown(grid) == 5, 5000));
    }

    @Test
    public void movieDetailsSetsWatched() throws Exception {
        startAndSync();
        MainActivity activity = controller.get();
        BaseMovieListFragment grid = openMovieGrid(activity);
        assertTrue(TestHost.waitFor(() -> shown(grid) == 4, 5000));
        // Position 2 holds the movie with id 3, the one checked in the cache below.
        assertEquals("Sintel", grid.items.get(2).title);
        grid.recyclerView.getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailsListActivity.class.getName(), opened.getComponent().getClassName());
        details = Robolectric.buildActivity(MovieDetailsListActivity.class, opened).setup();
        ShadowLooper.idleMainLooper();
        // The movie starts unwatched, so the later count of 1 comes from the menu action.
        assertEquals(0, LibraryCache.getMovie(3).playCount);

        shadowOf(details.get()).clickMenuItem(R.id.action_mark_watched);

        assertTrue(TestHost.waitFor(() -> LibraryCache.getMovie(3).playCount == 1, 10000));
        assertTrue(rpc("VideoLibrary.GetMovieDetails", "{\"movieid\":3,\"properties\":[\"playcount\"]}").contains("\"playcount\":1"));
    }

    @Test
    public void librarySearchFindsTwoNoneAndNothingForAnEmptyQuery() throws Exception {
        // A copy of the fourth movie becomes id 5 with a title that also matches "tears", so the
        // search finds two movies.
        kodi.changeLibrary(data -> {
            List<Map<String, Object>> movies = movies(data);
            Map<String, Object> sun = new LinkedHashMap<>(movies.get(3));
            sun.put("movieid", 5);
            sun.put("title", "Tears of the Sun");
            sun.put("originaltitle", "Tears of the Sun");
            sun.put("label", "Tears of the Sun");
            sun.put("imdbnumber", "");
            sun.put("file", "/media/Movies/Tears of the Sun (2003)/Tears of the Sun.mkv");
            movies.add(sun);
        });
        startAndSync();
        // The launcher's search item only records the intent; SearchActivity is built from it.
        shadowOf(controller.get()).clickMenuItem(R.id.action_search);
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchActivity.class, opened).setup();
        SearchActivity activity = search.get();
        ShadowLooper.idleMainLooper();
        SearchFragment results = (SearchFragment) activity.fragment;

        // Submitting the query fills the movie tab, at index 2, whose label then counts the
        // results.
        activity.searchView.setQuery("tears", true);
        assertTrue(TestHost.waitFor(() -> movieTab(results) != null && "[Tears of Steel, Tears of the Sun]".equals(titles(movieTab(results))), 5000));
        assertEquals(View.VISIBLE, activity.contentFrame.getVisibility());
        assertEquals(2, results.viewPager.getCurrentItem());
        assertEquals("Movies (2)", results.tabLayout.getTabAt(2).getText().toString());

        activity.searchView.setQuery("zeppelin", true);
        assertTrue(TestHost.waitFor(() -> "[]".equals(titles(movieTab(results))), 5000));
        assertEquals("Movies (0)", results.tabLayout.getTabAt(2).getText().toString());

        // An empty query hides the results frame rather than listing anything.
        activity.searchView.setQuery("", true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.contentFrame.getVisibility());
    }

    // ---- helpers

    /** The search's movie tab (the third of the tabs the launcher's search opens with). */
    private static SearchFragment.MovieSearchFragment movieTab(SearchFragment results) {
        // Index 2 is the movie tab, the same tab the search shows first.
        return (SearchFragment.MovieSearchFragment) results.pagerAdapter.getFragment(2);
    }

    private static String titles(BaseMovieListFragment list) {
        return titles(list.items);
    }

    private static String titles(List<Movie> movies) {
        List<String> titles = new ArrayList<>();
        // Walks a copy of the list, so the loop is not iterating the live list while the app
        // updates it.
        for (Movie movie : new ArrayList<>(movies)) {
            titles.add(movie.title);
        }
        return titles.toString();
    }

    /** Opens the sort and filter popup from the toolbar, as the user taps it. */
    private static ListView openFilterPopup(MainActivity activity) throws Exception {
        // Idles the main looper after the click so the popup window is attached before it is
        // searched for.
        activity.findViewById(R.id.action_sort_filter).performClick();
        ShadowLooper.idleMainLooper();
        // The popup has its own window, outside the activity's view tree, so the list of root
        // views is read by reflection from WindowManagerGlobal's mViews field.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field field = global.getClass().getDeclaredField("mViews");
        field.setAccessible(true);
        List<View> roots = new ArrayList<>((List<View>) field.get(global));
        // Walks the roots from the last one added, so the newest window with a shown ListView is
        // taken.
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView list = findList(roots.get(i));
            if (list != null) {
                return list;
            }
        }
        throw new AssertionError("no popup");
    }

    /**
     * Depth-first search that returns the first shown ListView, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Taps the popup's item of that title. */
    private static void pickFilter(MainActivity activity, String title) throws Exception {
        ListView list = openFilterPopup(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) list.getAdapter().getItem(i);
            // contentEquals compares against the item's CharSequence title, whatever type the
            // title has.
            if (title.contentEquals(item.getTitle())) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** The titles of the popup's checkable source items, and closes it. */
    private static List<String> sourceItems(MainActivity activity) throws Exception {
        ListView list = openFilterPopup(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) list.getAdapter().getItem(i);
            // Only the checked, checkable items of the source group count, which leaves out the
            // sort items.
            if (item.getGroupId() == R.id.source_group && item.isCheckable() && item.isChecked()) {
                titles.add(item.getTitle().toString());
            }
        }
        // A down and an up event for the back key dismiss the popup, so the next openFilterPopup
        // does not find this list again.
        list.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        return titles;
    }

    private static String years(BaseMovieListFragment grid) {
        List<Integer> years = new ArrayList<>();
        for (Movie movie : new ArrayList<>(grid.items)) {
            years.add(movie.year);
        }
        return years.toString();
    }

    /** Starts the launcher with the stand-in as host and waits for the first sync to end. */
    private void startAndSync() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Also waits for at least one sync task to be registered, because idle() is true for an
        // empty task list and would pass before any sync had started.
        assertTrue(TestHost.waitFor(() -> LibraryCache.isReady() && !LibraryUpdater2.runningTasks.isEmpty(), 10000));
        assertTrue(TestHost.waitFor(this::idle, 20000));
    }

    /** Opens the drawer's movie page, as picking it in the drawer does. */
    private static BaseMovieListFragment openMovieGrid(MainActivity activity) {
        // Same page key the drawer uses; idling the looper commits the fragment so it can be read
        // from the content frame.
        activity.navigateToPage("movie_all");
        ShadowLooper.idleMainLooper();
        return (BaseMovieListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** No sync left running (a finished task is marked on the main looper). */
    private boolean idle() {
        // Locks the task list while walking it; an empty list counts as idle.
        synchronized (LibraryUpdater2.runningTasks) {
            for (LibraryUpdater2.LibrarySyncTask task : LibraryUpdater2.runningTasks) {
                if (task.status != app.adapter.BackgroundTask2.TaskStatus.FINISHED) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int shown(GridFragment<?, ?> grid) {
        // Gives -1 before the adapter exists, so a wait for a count never passes early.
        return grid.adapter == null ? -1 : grid.adapter.getItemCount();
    }

    private static PlayerInstanceDB stored() {
        // Reads the library back through LibraryProvider, the same way the app opens it, rather
        // than from the cache.
        return LibraryProvider.openLibrary().library;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> movies(Map<String, Object> data) {
        return (List<Map<String, Object>>) data.get("movies");
    }

    /**
     * Takes alternating keys and values; each key at an even index must be a String, and insertion
     * order is kept.
     */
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
            // params is inserted as raw text, so callers pass valid JSON.
            out.write(("{\"jsonrpc\":\"2.0\",\"method\":\"" + method + "\",\"params\":" + params + ",\"id\":1}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertFalse(reply, reply.contains("\"error\""));
        return reply;
    }
}
