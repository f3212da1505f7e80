/*
 * Runs the app's TMDb and OMDb screens and its library sync against TMDb and OMDb services started
 * on local ports, with the Kodi host from TestHost. setUp starts the three servers and writes
 * their ports into the app's tmdb_server_url and omdb_server_url preferences before any activity
 * is opened, so every request the app makes goes to them. Each test opens activities through
 * open(), which records them in opened so that tearDown can close them. The tests then poll with
 * TestHost.waitFor until the screen or the saved library files show the expected data. Finally
 * they check what each server recorded in calls().
 */
package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zendezo.fourhead.library.PlayerInstanceDB;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MovieCollection;
import com.zendezo.fourhead.library.model.MovieGenre;
import com.zendezo.fourhead.tmdb.response.GetMovieListResponse;

import app.library.provider.LibraryCache;
import app.library.provider.LibraryProvider;
import app.library.provider.LibraryUpdater2;
import app.tmdb.task.ConfigRequest;
import app.ui.HomeFragment2;
import app.ui.SearchActivity2;
import app.ui.SearchGridFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.kodi.KodiStandIn;
import stubs.omdb.OmdbStandIn;
import stubs.tmdb.TmdbStandIn;

/**
 * The jobs that use TMDb and OMDb, run from the program's screens against the TMDb and OMDb stand-ins
 * (stubs/tmdb, stubs/omdb), which the app's own preferences tmdb_server_url and omdb_server_url point at,
 * with the Kodi stand-in as the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class TmdbOmdbTest {

    /**
     * Kodi host that each test runs against, started in setUp and stopped in tearDown.
     */
    private KodiStandIn kodi;
    private TmdbStandIn tmdb;
    private OmdbStandIn omdb;
    /**
     * Controllers of every activity started through open(); tearDown closes them all before it
     * stops the servers.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // These static MainActivity flags are set before any activity opens, so each test starts
        // MainActivity in the same state.
        MainActivity.settingsPrompted = false;
        MainActivity.remoteShown = true;
        kodi = TestHost.startKodi();
        // Port 0 is passed in and the port in use is read back with port(), so the preference URLs
        // below are built from that port.
        tmdb = TmdbStandIn.start(new File("stubs/tmdb/tmdb.json"), 0);
        omdb = OmdbStandIn.start(new File("stubs/omdb/omdb.json"), 0);
        // commit() writes the preferences synchronously, so the URLs are in place before the first
        // activity reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("tmdb_server_url", "http://127.0.0.1:" + tmdb.port() + "/")
                .putString("omdb_server_url", "http://127.0.0.1:" + omdb.port() + "/")
                .commit();
    }

    @After
    public void tearDown() throws Exception {
        // Activities are closed and pending work settled before the servers stop, so no screen is
        // still talking to a server that has gone.
        TestHost.close(opened);
        TestHost.settle();
        kodi.stop();
        tmdb.stop();
        omdb.stop();
        // Static state is cleared here because it outlives the test: the next test starts with no
        // TMDb configuration and a last sync time of zero.
        ConfigRequest.configuration = null;
        LibraryUpdater2.lastSyncTime = 0;
    }

    /**
     * The app as a user has it when reaching a screen from within: started from the launcher, its
     * library open (a first open purges the TMDb replies cached by an older version).
     */
    private void startApp() throws Exception {
        // Opened through open() so the launcher activity is closed in tearDown like the others.
        open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Fails the test unless the library cache becomes ready within 10 seconds.
        assertTrue(TestHost.waitFor(LibraryCache::isReady, 10000));
    }

    /**
     * Each activity started here is tracked in opened, whatever its type.
     */
    private <A extends Activity> A open(Class<A> type, Intent intent) {
        return TestHost.open(opened, type, intent);
    }

    @Test
    public void discoverTabShowsTmdbRows() throws Exception {
        // This test does not call startApp, because it only needs the TMDb rows and not the
        // library.
        MainActivity activity = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TestHost.settle();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Page index 2 of the main pager is where the HomeFragment2 rows are shown.
        pager.setCurrentItem(2);
        // the rows fill in as TMDb answers; a user scrolls down to the last and up again
        Set<String> seen = new HashSet<>();
        // A one-element array, so that the lambda can change the counter. Calls alternate: count 0
        // scrolls to the last item, count 1 scrolls back to 0, count 2 to the last again, and so
        // on, so rows off screen get bound and their titles collected.
        int[] scrolls = {0};
        assertTrue(seen.toString(), TestHost.waitFor(() -> {
            seen.addAll(texts(activity));
            // discover() returns null until the fragment is attached, and the adapter may still be
            // null, so nothing is scrolled until both exist.
            RecyclerView list = discover(activity) == null ? null : discover(activity).recyclerView.getRecyclerView();
            if (list != null && list.getAdapter() != null) {
                list.scrollToPosition(scrolls[0]++ % 2 == 0 ? list.getAdapter().getItemCount() - 1 : 0);
            }
            // Titles collected on earlier polls stay in seen, so a row only has to have been
            // visible once, not all at the same moment.
            return seen.containsAll(Arrays.asList("Now playing", "Popular movies", "Popular shows", "On the air"));
        }, 15000));
        assertTrue(tmdb.calls().contains("/movie/now_playing"));
        assertTrue(tmdb.calls().contains("/tv/on_the_air"));
        HomeFragment2 discover = discover(activity);
        List<String> nowPlaying = new ArrayList<>();
        // The rows are read from the adapters' data, not from the screen, so their order can be
        // checked exactly.
        for (GetMovieListResponse.MovieResult movie : discover.nowPlayingAdapter.movies) {
            nowPlaying.add(movie.title);
        }
        assertEquals("[Laundry Planet, Spring Spirit, Sintel]", nowPlaying.toString());
        // the popular row leaves out the now-playing movies shown above it
        List<String> popular = new ArrayList<>();
        for (GetMovieListResponse.MovieResult movie : discover.popularAdapter.movies) {
            popular.add(movie.title);
        }
        assertEquals("[The Glass Garden, Big Buck Bunny, Elephants Dream]", popular.toString());
        // Only the first popular show and the count of on-the-air shows are checked; the order of
        // the movie rows is checked in full above.
        assertEquals("Night Ferry", discover.popularTvShowsAdapter.shows.get(0).name);
        assertEquals(2, discover.onTheAirAdapter.shows.size());
        // the row's button opens the grid of its list
        discover.recyclerView.getRecyclerView().scrollToPosition(0);
        TestHost.settle();
        // The title's parent is taken as the row, so that the row's own action button is clicked
        // and not that of another row.
        View row = (View) find(activity.getWindow().getDecorView(), "Now playing").getParent();
        row.findViewById(R.id.button_action1).performClick();
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviesTmdbGridActivity.class.getName(), grid.getComponent().getClassName());
        // The grid is told which list to show by the string resource id in req_id; 0 is the value
        // if the extra is missing.
        assertEquals(R.string.tmdb_rest_get_movie_now_playing, grid.getIntExtra("req_id", 0));
    }

    /**
     * Returns the first HomeFragment2 in the main activity's fragment manager, or null while none
     * is attached. The activity is cast to MainActivity, so it must be one.
     */
    private static HomeFragment2 discover(Activity activity) {
        for (androidx.fragment.app.Fragment f : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment2) {
                return (HomeFragment2) f;
            }
        }
        return null;
    }

    /**
     * Depth-first search from view for the first TextView that is shown and whose text equals
     * text. contentEquals compares characters, so styled text matches too. Returns null if there
     * is no match.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tmdbSearchFindsAMatchAndShowsEmptyForNone() throws Exception {
        // The query goes in through SearchActivity2.createIntent, as the search screen gets it.
        Intent intent = SearchActivity2.createIntent(RuntimeEnvironment.getApplication(), SearchTmdbActivity.class, null, "sintel");
        intent.putExtra("EXTRA_PAGE", 0);
        // The app and its library are started first, so the search screen is opened from inside a
        // running app.
        startApp();
        SearchTmdbActivity activity = open(SearchTmdbActivity.class, intent);
        assertTrue(tmdb.calls() + " " + texts(activity), TestHost.waitFor(() -> texts(activity).contains("Sintel"), 10000));

        Intent none = SearchActivity2.createIntent(RuntimeEnvironment.getApplication(), SearchTmdbActivity.class, null, "nothing like this");
        none.putExtra("EXTRA_PAGE", 0);
        SearchTmdbActivity empty = open(SearchTmdbActivity.class, none);
        SearchGridFragment results = (SearchGridFragment) empty.fragment;
        // results stays null until the search returns, so this wait tells apart a search with no
        // hits from one that has not finished.
        assertTrue(TestHost.waitFor(() -> results.results != null, 10000));
        TestHost.settle();
        assertTrue(results.results.isEmpty());
        // The empty result has to leave the grid with no child views as well as show the empty
        // message.
        assertEquals(0, results.recyclerView.getRecyclerView().getChildCount());
        assertTrue(texts(empty).contains("Nothing to show"));
    }

    @Test
    public void personDetailsListsCredits() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDetailsActivity.class);
        // Only the TMDb person id and name are passed in; the credits come from TMDb.
        intent.putExtra("tmdbid", 80003);
        intent.putExtra("name", "Mina Okafor");
        startApp();
        PersonDetailsActivity activity = open(PersonDetailsActivity.class, intent);
        assertTrue(tmdb.calls() + " " + texts(activity), TestHost.waitFor(() -> texts(activity).contains("Laundry Planet"), 10000));
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("Sintel"));
        // Character names are shown with the credit in the form As "name".
        assertTrue(texts.toString(), texts.contains("As \"Victor\""));
    }

    @Test
    public void movieDetailsShowOmdbBadges() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class);
        intent.putExtra("tmdbid", 900001);
        intent.putExtra("title", "Laundry Planet");
        startApp();
        MovieDetailsActivity activity = open(MovieDetailsActivity.class, intent);
        // If the wait fails, the message shows both servers' call logs and the texts on screen.
        assertTrue(tmdb.calls() + " " + omdb.calls() + " " + texts(activity),
                TestHost.waitFor(() -> texts(activity).contains("74"), 15000));
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("IMDb"));
        assertTrue(texts.toString(), texts.contains("7.7"));
        // The OMDb request is checked by the IMDb id it was made with.
        assertTrue(omdb.calls().contains("tt9100001"));
    }

    @Test
    public void syncFillsGenresLanguagesCollectionsAndIsSaved() throws Exception {
        MainActivity activity = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The library name is part of each saved file's name, so each file read below belongs to
        // the library that was just opened.
        String gid = LibraryProvider.currentLibraryName();
        // what the sync saved, read back from the app's files
        assertTrue(TestHost.waitFor(() -> saved("movie_db" + gid).movies.size() == 4
                && saved("genre_db" + gid).movieGenres.size() == 4, 20000));
        TestHost.settle();
        PlayerInstanceDB movies = saved("movie_db" + gid);
        List<String> genres = new ArrayList<>();
        for (MovieGenre genre : saved("genre_db" + gid).movieGenres.values()) {
            // Each genre is shown as its name and the number of its movies, and the list is sorted
            // so that the order is fixed, e.g. Animation with three movies becomes "Animation 3".
            genres.add(genre.name + " " + genre.movies.size());
        }
        genres.sort(null);
        assertEquals("[Animation 3, Comedy 1, Fantasy 1, Science Fiction 1]", genres.toString());
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("en", "nl")), saved("language_db" + gid).movieLanguages.keySet());
        MovieCollection collection = saved("movie_coll_db" + gid).movieCollections.get("500001");
        assertEquals("Open Movie Collection", collection.name);
        // Both sides are put into TreeSets, so the check ignores order and duplicates in movieIds.
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList(10378, 9761, 45745)), new java.util.TreeSet<>(collection.movieIds));
        for (Movie movie : movies.movies) {
            // the movie TMDb doesn't know keeps its Kodi data and no TMDb id
            assertEquals(movie.title, "Tears of Steel".equals(movie.title), movie.tmdbId == null || movie.tmdbId < 1);
        }
        // the Genres page, opened by its link on Home
        find(activity.getWindow().getDecorView(), "Genres").performClick();
        // Waits for the Genres page heading to appear before its entries are read.
        assertTrue(TestHost.waitFor(() -> texts(activity).contains("Movie genres"), 5000));
        TestHost.settle();
        assertTrue(texts(activity).toString(), texts(activity).containsAll(java.util.Arrays.asList("Animation", "Comedy", "Fantasy", "Science Fiction")));
    }

    /**
     * Runs the app's DbLoader.doInBackground directly on the test thread to read the saved
     * database named by file. A null result becomes an empty PlayerInstanceDB, so a file that is
     * not written yet reads as empty instead of failing.
     */
    private static PlayerInstanceDB saved(String file) {
        Object db = new LibraryProvider.DbLoader().doInBackground(new Object[]{PlayerInstanceDB.class, file});
        return db == null ? new PlayerInstanceDB() : (PlayerInstanceDB) db;
    }

    /**
     * The texts currently visible anywhere in the activity's window.
     */
    private static List<String> texts(Activity activity) {
        return TestHost.visibleTexts(activity.getWindow().getDecorView());
    }
}
