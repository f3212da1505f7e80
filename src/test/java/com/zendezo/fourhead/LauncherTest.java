package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseMovieListFragment;
import app.ui.HomeTabsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.kodi.KodiStandIn;

/**
 * Starts the program as a user does: the process, then the launcher, with no Kodi host set and with
 * the Kodi stand-in set as the host. The run with the host writes what the screen shows to
 * target/screens/launcher.txt and target/screens/launcher.png (a real picture with
 * -Drobolectric.graphicsMode=NATIVE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class LauncherTest {

    private KodiStandIn kodi;

    @Before
    public void setUp() {
        TestHost.loadNativeBufferClasses();
        MainActivity.settingsPrompted = false;
        MainActivity.remoteShown = true;
    }

    @After
    public void tearDown() {
        if (kodi != null) {
            kodi.stop();
        }
    }

    @Test
    public void opensWithoutHostAndSendsToSettingsOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertDrawerAndHome(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void opensWithKodiHostSet() throws Exception {
        kodi = TestHost.startKodi();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // the home rows fill in from the library that the app loads from the host
        TestHost.waitFor(() -> kodi.calls().contains("VideoLibrary.GetTVShows"), 10000);
        TestHost.settle();
        assertDrawerAndHome(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        show(activity);
        // the first row, the links, lies below the bar and its tabs, and a tap there opens All movies
        TextView allMovies = TestHost.findText(activity.getWindow().getDecorView(), activity.getString(R.string.movie_link_all));
        View row = TestHost.row(allMovies);
        assertEquals(0, ((RecyclerView) row.getParent()).getChildAdapterPosition(row));
        TestHost.tapBelowBar(activity, row, allMovies);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BaseMovieListFragment);
        controller.pause().stop().destroy();
        TestHost.settle();
    }

    private static void assertDrawerAndHome(MainActivity activity) {
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        ListView drawerList = activity.findViewById(R.id.left_drawer_list);
        assertTrue(drawerList.getAdapter().getCount() > 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeTabsFragment);
        assertEquals(activity.getString(R.string.home_title), activity.getTitle().toString());
    }

    /** Writes the visible texts and a PNG of the screen. */
    private static void show(MainActivity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = TestHost.visibleTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "launcher.txt"))) {
            out.write(String.join("\n", texts).concat("\n").getBytes("UTF-8"));
        }
        System.out.println("Launcher screen texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "launcher.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
