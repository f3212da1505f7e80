package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import api.couchpotato.MediaUtils;
import app.adapter.PrefKey;
import app.library.provider.LibraryCache;
import app.ui.TvShowListFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.kodi.KodiStandIn;

/**
 * The TV show jobs as a user runs them with the Kodi stand-in as the host: the shows list from the
 * drawer, a show's details, an episode's watched toggle, play all from an episode, and a show the
 * library doesn't hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class TvShowsTest {

    private KodiStandIn kodi;
    private final TvShowScreens screens = new TvShowScreens();

    @Before
    public void setUp() throws Exception {
        MainActivity.settingsPrompted = false;
        MainActivity.remoteShown = true;
        kodi = TestHost.startKodi();
    }

    @After
    public void tearDown() {
        screens.stop();
        kodi.stop();
    }

    @Test
    public void showsListOpensShow() throws Exception {
        MainActivity main = screens.startMain();
        TvShowListFragment list = (TvShowListFragment) TvShowScreens.openDrawerPage(main, "tv_all");
        assertTrue(TestHost.waitFor(() -> list.recyclerView.getRecyclerView().getChildCount() == 2, 10000));
        View row = TestHost.findText(list.recyclerView, "Orbit Kitchen");
        while (row.getParent() != list.recyclerView.getRecyclerView()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TvShowDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", -1));
    }

    @Test
    public void showDetailsHaveSeasonsAndNextEpisode() throws Exception {
        screens.startMain();
        TvShowDetailsActivity details = screens.startDetails(new Intent().putExtra("id", 1));
        View next = TvShowScreens.overview(details).getView().findViewById(R.id.next_details);
        assertTrue(TestHost.waitFor(() -> next.getVisibility() == View.VISIBLE, 10000));
        assertEquals("The Lighthouse Keepers", details.getTitle().toString());
        assertEquals(List.of("Overview", "Season 1", "Season 2"), TvShowScreens.tabTitles(details));
        assertEquals("Spring", ((TextView) next.findViewById(R.id.next_sutitle)).getText().toString());
    }

    @Test
    public void staleShowIdClosesAfterItsMessage() throws Exception {
        screens.startMain();
        TvShowDetailsActivity details = screens.startDetails(new Intent().putExtra("id", 99));
        assertTrue(TestHost.waitFor(details::isFinishing, 10000));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("not a TV show"));
    }

    @Test
    public void episodeWatchedToggleReachesKodiAndTheLibrary() throws Exception {
        screens.startMain();
        TvShowEpisodesDetailsActivity episode = screens.startEpisode(screens.openNextEpisode());
        shadowOf(episode).clickMenuItem(R.id.action_mark_watched);
        assertTrue(TestHost.waitFor(() -> rpc("VideoLibrary.GetEpisodeDetails",
                "{\"episodeid\":4,\"properties\":[\"playcount\"]}").contains("\"playcount\":1"), 10000));
        assertTrue(TestHost.waitFor(() -> LibraryCache.getTvShow(1).getSeason(2).getEpisode(1).playCount == 1, 10000));
        assertTrue(TestHost.waitFor(() -> LibraryCache.getTvShow(1).watchedEpisodeCount == 4, 10000));
        shadowOf(episode).clickMenuItem(R.id.action_mark_unwatched);
        assertTrue(TestHost.waitFor(() -> rpc("VideoLibrary.GetEpisodeDetails",
                "{\"episodeid\":4,\"properties\":[\"playcount\"]}").contains("\"playcount\":0"), 10000));
        assertTrue(TestHost.waitFor(() -> LibraryCache.getTvShow(1).getSeason(2).getEpisode(1).playCount == 0, 10000));
        assertTrue(TestHost.waitFor(() -> LibraryCache.getTvShow(1).watchedEpisodeCount == 3, 10000));
        // swiped back to the show's first episode, the bar names it
        episode.pager.setCurrentItem(0);
        TestHost.settle();
        assertEquals("Arrival (S1 E1)", String.valueOf(episode.getSupportActionBar().getSubtitle()));
    }

    @Test
    public void playAllFromTheNextEpisode() throws Exception {
        screens.startMain();
        TvShowDetailsActivity details = screens.startDetails(new Intent().putExtra("id", 1));
        View play = TvShowScreens.overview(details).getView().findViewById(R.id.button_play).findViewById(R.id.icon);
        assertTrue(TestHost.waitFor(() -> play.getVisibility() == View.VISIBLE, 10000));
        play.performClick();
        View menu = details.findViewById(R.id.action_button_menu_frame);
        assertTrue(TestHost.waitFor(() -> TestHost.findText(menu, "Play all from S2 E1") != null, 10000));
        View option = TestHost.findText(menu, "Play all from S2 E1");
        ((View) option.getParent()).findViewById(R.id.button_action1).performClick();
        assertTrue(TestHost.waitFor(() -> rpc("Playlist.GetItems", "{\"playlistid\":1}").matches(
                "(?s).*\"id\":4.*\"id\":5.*") && rpc("Player.GetItem", "{\"playerid\":1}").contains("Spring"), 10000));
        assertFalse(rpc("Playlist.GetItems", "{\"playlistid\":1}").contains("\"id\":3"));
    }

    @Test
    public void offlineWithNothingDownloadedThePlayMenuPlaysNothing() throws Exception {
        screens.startMain();
        TvShowDetailsActivity details = screens.startDetails(new Intent().putExtra("id", 1));
        assertTrue(TestHost.waitFor(() -> details.seasons != null, 10000));
        ShadowLooper.idleMainLooper();
        // away from home, with VLC as the player: no episode can play, and none starts
        MediaUtils.setResourceNamePref(PrefKey.cast_hardware, R.id.cast_local_vlc);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(details).clickMenuItem(R.id.action_play_any);
        shadowOf(details).clickMenuItem(R.id.action_play_all);
        details.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        shadowOf(details).clickMenuItem(R.id.action_play_all);
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /** Asks the Kodi stand-in by its own JSON-RPC API; returns the answer's text. */
    private String rpc(String method, String params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + kodi.httpPort() + "/jsonrpc").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"" + method
                    + "\",\"params\":" + params + "}").getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace(" ", "");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
