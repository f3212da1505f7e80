/*
 * Helpers shared by the TV show tests. The instance methods open activities through TestHost.open
 * and keep their controllers in started until stop() closes them. The static methods read the
 * opened screens: the overview fragment, the drawer pages and the tab titles. Each start method
 * waits until its screen has shown its loaded data, so callers can read the views at once.
 */
package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.library.provider.LibraryCache;
import app.navdrawer.NavDrawerAdapter;
import app.ui.TvShowDetailsFragment;
import app.ui.TvShowEpisodeDetailsFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the TV show job tests share: the launcher, a show's details and an episode's details started
 * as the program starts them, waited on until they show what was loaded, and stopped after a test.
 */
final class TvShowScreens {

    /**
     * Controllers of every activity opened by this instance, closed together by stop().
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    MainActivity startMain() throws Exception {
        MainActivity main = TestHost.open(started, MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Fails unless the library cache is ready within 10 seconds.
        assertTrue(TestHost.waitFor(() -> LibraryCache.isReady(), 10000));
        return main;
    }

    TvShowDetailsActivity startDetails(Intent intent) throws Exception {
        // Sets the target class on the caller's own intent, so an intent that carries only extras,
        // such as an id or tmdbid, can be passed in.
        intent.setClass(RuntimeEnvironment.getApplication(), TvShowDetailsActivity.class);
        TvShowDetailsActivity details = TestHost.open(started, TvShowDetailsActivity.class, intent);
        // The wait also ends if the activity is finishing, since a finishing activity may never
        // show its overview.
        assertTrue(TestHost.waitFor(() -> details.isFinishing() || overview(details) != null && overview(details).getView() != null, 10000));
        return details;
    }

    static TvShowDetailsFragment overview(TvShowDetailsActivity details) {
        // The overview is the pager adapter's fragment at position 0; the season pages follow it.
        return (TvShowDetailsFragment) ((TvShowDetailsActivity.SeasonPagerAdapter) details.pager.getAdapter()).getFragment(0);
    }

    /** Expands the drawer's TV group as its row does and taps the page's row. */
    static Fragment openDrawerPage(MainActivity main, String page) throws Exception {
        ListView drawerList = main.findViewById(R.id.left_drawer_list);
        NavDrawerAdapter adapter = (NavDrawerAdapter) drawerList.getAdapter();
        // The TV group is expanded first, so that the page's row exists in the adapter and
        // getPosition can find it.
        adapter.toggleSection("tv");
        int position = adapter.getPosition(page);
        // The row's view is built from the adapter and passed to performItemClick together with
        // its position and its id.
        drawerList.performItemClick(drawerList.getAdapter().getView(position, null, drawerList), position, position);
        // Runs the queued main looper work, so the page fragment is in content_frame when it is
        // read.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static List<String> tabTitles(TvShowDetailsActivity details) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < details.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = details.tabLayout.getTabAt(i);
            // String.valueOf turns a tab with no text into "null" instead of throwing.
            titles.add(String.valueOf(tab.getText()));
        }
        return titles;
    }

    /** Opens show 1's details and taps its next-episode card; returns the intent it starts. */
    Intent openNextEpisode() throws Exception {
        TvShowDetailsActivity details = startDetails(new Intent().putExtra("id", 1));
        View card = overview(details).getView().findViewById(R.id.next_details);
        // The next-episode card is shown only after its data loads, so the click waits for it to
        // become visible.
        assertTrue(TestHost.waitFor(() -> card.getVisibility() == View.VISIBLE, 10000));
        card.performClick();
        // peekNextStartedActivity only checks for a started activity; getNextStartedActivity then
        // takes it off the list.
        assertTrue(TestHost.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(TvShowEpisodesDetailsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    TvShowEpisodesDetailsActivity startEpisode(Intent intent) throws Exception {
        TvShowEpisodesDetailsActivity episode = TestHost.open(started, TvShowEpisodesDetailsActivity.class, intent);
        // Waits until an episode details fragment has its episode loaded.
        assertTrue(TestHost.waitFor(() -> episode.getSupportFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof TvShowEpisodeDetailsFragment && ((TvShowEpisodeDetailsFragment) f).episode != null), 10000));
        return episode;
    }

    void stop() {
        TestHost.close(started);
        // Lets queued main looper work from the closed activities finish before the next test
        // starts.
        ShadowLooper.idleMainLooper();
    }
}
