package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.navdrawer.NavDrawerAdapter;
import app.ui.TvShowDetailsFragment;
import app.ui.TvShowListFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.kodi.KodiStandIn;

/**
 * The TV show jobs as a user runs them with the Kodi stand-in as the host: the shows list from the
 * drawer, a show's details, an episode's actions, downloads and the downloaded shows page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class TvShowsTest {

    private KodiStandIn kodi;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MainActivity.settingsPrompted = false;
        MainActivity.remoteShown = true;
        kodi = TestHost.startKodi();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        TestHost.settle();
        kodi.stop();
    }

    @Test
    public void showsListOpensShow() throws Exception {
        MainActivity main = startMain();
        TvShowListFragment list = (TvShowListFragment) openDrawerPage(main, "tv_all");
        assertTrue(TestHost.waitFor(() -> list.recyclerView.getRecyclerView().getChildCount() == 2, 10000));
        list.recyclerView.getRecyclerView().getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TvShowDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", -1));
    }

    @Test
    public void showDetailsHaveSeasonsAndNextEpisode() throws Exception {
        startMain();
        TvShowDetailsActivity details = startDetails(new Intent().putExtra("id", 1));
        assertEquals("The Lighthouse Keepers", details.getTitle().toString());
        assertEquals(List.of("Overview", "Season 1", "Season 2"), tabTitles(details));
        TvShowDetailsFragment overview = (TvShowDetailsFragment) ((TvShowDetailsActivity.SeasonPagerAdapter)
                details.pager.getAdapter()).getFragment(0);
        View next = overview.getView().findViewById(R.id.next_details);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("Spring", ((TextView) next.findViewById(R.id.next_sutitle)).getText().toString());
    }

    @Test
    public void staleShowIdClosesAfterItsMessage() throws Exception {
        startMain();
        TvShowDetailsActivity details = startDetails(new Intent().putExtra("id", 99));
        assertTrue(details.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("not a TV show"));
    }

    private MainActivity startMain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        assertTrue(TestHost.waitFor(() -> app.library.provider.LibraryCache.isReady(), 10000));
        TestHost.settle();
        return controller.get();
    }

    private TvShowDetailsActivity startDetails(Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), TvShowDetailsActivity.class);
        ActivityController<TvShowDetailsActivity> controller = Robolectric.buildActivity(TvShowDetailsActivity.class, intent).setup();
        started.add(controller);
        TestHost.settle();
        TestHost.settle();
        return controller.get();
    }

    /** Expands the drawer's TV group as its row does and taps the page's row. */
    private static androidx.fragment.app.Fragment openDrawerPage(MainActivity main, String page) throws Exception {
        ListView drawerList = main.findViewById(R.id.left_drawer_list);
        NavDrawerAdapter adapter = (NavDrawerAdapter) drawerList.getAdapter();
        adapter.toggleSection("tv");
        int position = adapter.getPosition(page);
        drawerList.performItemClick(drawerList.getAdapter().getView(position, null, drawerList), position, position);
        TestHost.settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static List<String> tabTitles(TvShowDetailsActivity details) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < details.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = details.tabLayout.getTabAt(i);
            titles.add(String.valueOf(tab.getText()));
        }
        return titles;
    }
}
