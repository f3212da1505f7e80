package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import app.adapter.BackgroundTask2;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.tmdb.task.ConfigRequest;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.kodi.KodiStandIn;
import stubs.tmdb.TmdbStandIn;

/**
 * The TV show jobs that use TMDb, with the Kodi stand-in as the host and the TMDb stand-in
 * (stubs/tmdb) that the preference tmdb_server_url points at: a library show's details with TMDb's
 * extras, and shows opened by their TMDb id only (a TMDb link, and a library show whose TMDb id the
 * sync found by its TVDB id).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class TvShowTmdbTest {

    private KodiStandIn kodi;
    private TmdbStandIn tmdb;
    private final TvShowScreens screens = new TvShowScreens();

    @Before
    public void setUp() throws Exception {
        MainActivity.settingsPrompted = false;
        MainActivity.remoteShown = true;
        kodi = TestHost.startKodi();
        tmdb = TmdbStandIn.start(new File("stubs/tmdb/tmdb.json"), 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("tmdb_server_url", "http://127.0.0.1:" + tmdb.port() + "/")
                .commit();
    }

    @After
    public void tearDown() throws Exception {
        screens.stop();
        TestHost.settle();
        kodi.stop();
        tmdb.stop();
        ConfigRequest.configuration = null;
        LibraryUpdater2.lastSyncTime = 0;
    }

    @Test
    public void libraryShowDetailsCarryTmdbExtras() throws Exception {
        screens.startMain();
        // the sync finds the show's TMDb id by its TVDB id
        assertTrue(TestHost.waitFor(() -> LibraryCache.getTvShow(1) != null
                && Integer.valueOf(700001).equals(LibraryCache.getTvShow(1).tmdbId), 20000));
        assertTrue(tmdb.calls().contains("/find/300001"));
        // and is done with the shows, as when the user opens one after the start
        assertTrue(TestHost.waitFor(() -> {
            synchronized (LibraryUpdater2.runningTasks) {
                return LibraryUpdater2.runningTasks.stream().allMatch(task -> task.status == BackgroundTask2.TaskStatus.FINISHED);
            }
        }, 20000));
        TvShowDetailsActivity details = screens.startDetails(new Intent().putExtra("id", 1));
        View overview = TvShowScreens.overview(details).getView();
        assertTrue(TestHost.waitFor(() -> TestHost.visibleTexts(overview).contains("Videos"), 20000));
        List<String> texts = TestHost.visibleTexts(overview);
        assertEquals("[Cast, Joris Vale, Tom, Mina Okafor, Ruth, Created by, Ada Brinkman]",
                texts.subList(texts.indexOf("Cast"), texts.indexOf("Created by") + 2).toString());
        assertTrue(texts.toString(), texts.containsAll(List.of("3 watched / 5", "Trailer")));
        assertEquals(List.of("Overview", "Season 1", "Season 2"), TvShowScreens.tabTitles(details));
        // season 2 lists TMDb's third episode beside the library's two
        details.pager.setCurrentItem(2);
        TestHost.settle();
        View season = ((TvShowDetailsActivity.SeasonPagerAdapter) details.pager.getAdapter()).getFragment(2).getView();
        assertTrue(TestHost.waitFor(() -> TestHost.visibleTexts(season).containsAll(List.of("Spring", "Visitors", "Last Light")), 10000));
    }

    @Test
    public void showsOpenByTmdbIdOnly() throws Exception {
        screens.startMain();
        // a TMDb link to a show the library doesn't hold
        OpenTmdbLinkActivity link = Robolectric.buildActivity(OpenTmdbLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.themoviedb.org/tv/700003-night-ferry"))).setup().get();
        assertTrue(link.isFinishing());
        TvShowDetailsActivity details = screens.startDetails(shadowOf(link).getNextStartedActivity());
        // a link to a TMDb list, not to one movie, opens nothing
        OpenTmdbLinkActivity list = Robolectric.buildActivity(OpenTmdbLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.themoviedb.org/movie/popular"))).setup().get();
        assertTrue(list.isFinishing());
        assertNull(shadowOf(list).getNextStartedActivity());
        View overview = TvShowScreens.overview(details).getView();
        assertTrue(TestHost.waitFor(() -> TestHost.visibleTexts(overview).contains("The Captain"), 10000));
        assertTrue(TestHost.visibleTexts(overview).contains("Night Ferry"));
        assertEquals(List.of("Overview", "Season 1"), TvShowScreens.tabTitles(details));
        details.pager.setCurrentItem(1);
        TestHost.settle();
        View season = ((TvShowDetailsActivity.SeasonPagerAdapter) details.pager.getAdapter()).getFragment(1).getView();
        assertTrue(TestHost.waitFor(() -> TestHost.visibleTexts(season).contains("Departure"), 10000));
        // a library show opened by the TMDb id that the sync found by its TVDB id
        assertTrue(TestHost.waitFor(() -> LibraryCache.getTvShow(1) != null
                && Integer.valueOf(700001).equals(LibraryCache.getTvShow(1).tmdbId), 20000));
        TvShowDetailsActivity library = screens.startDetails(new Intent().putExtra("tmdbid", 700001));
        View libraryOverview = TvShowScreens.overview(library).getView();
        assertTrue(TestHost.waitFor(() -> TestHost.visibleTexts(libraryOverview).contains("Ruth"), 10000));
        assertEquals(1, library.show.xbmcId);
        assertTrue(TestHost.visibleTexts(libraryOverview).contains("3 watched / 5"));
    }
}
