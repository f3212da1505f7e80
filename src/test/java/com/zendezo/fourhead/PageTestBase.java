package com.zendezo.fourhead;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.library.provider.LibraryCache;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import stubs.kodi.KodiStandIn;

/**
 * What the page tests share: the Kodi stand-in as the host, the launcher with a page picked from the
 * drawer, the screens that the app opens from there, taps on rows and their menus, and the host's
 * state asked for as Kodi's JSON-RPC clients ask.
 */
public abstract class PageTestBase {

    protected KodiStandIn kodi;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MainActivity.settingsPrompted = true;
        MainActivity.remoteShown = true;
        kodi = TestHost.startKodi();
    }

    @After
    public void tearDown() throws Exception {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        idle(200);
        kodi.stop();
    }

    // ---- driving the screens

    /** Starts the launcher with the stand-in as the host and picks the page from the drawer. */
    protected MainActivity openPage(String page) throws Exception {
        MainActivity activity = TestHost.open(opened, MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // the library loads from the host once a process
        waitFor(LibraryCache::isReady, 10000);
        idle(300);
        drawer(activity, page);
        return activity;
    }

    protected void drawer(MainActivity activity, String page) throws Exception {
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
    protected Activity open(Intent intent) throws Exception {
        assertNotNull(intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = TestHost.open(opened, type, intent);
        idle(300);
        return activity;
    }

    protected void selectTab(Activity activity, int index) throws Exception {
        TabLayout tabs = activity.findViewById(R.id.actionbar_tabs);
        tabs.getTabAt(index).select();
        // the pager scrolls to the page on each frame drawn, which nothing draws here
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < 40; i++) {
            idle(20);
            pager.computeScroll();
        }
    }

    protected static void menu(View overflow, int itemId) throws Exception {
        assertTrue("the row menu is hidden", overflow.isShown());
        overflow.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(itemId).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle(200);
    }

    /** The list row that holds the view. */
    protected static View row(View view) {
        return TestHost.row(view);
    }

    protected View waitForText(Activity activity, String text) throws Exception {
        waitFor(() -> shownText(activity, text) != null, 10000);
        View view = shownText(activity, text);
        assertNotNull("not shown: " + text, view);
        return view;
    }

    protected static View shownText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** A list that has items shows no "nothing to show" over it. */
    protected static void assertNoEmptyView(Activity activity) {
        assertNull("empty view shown over a full list", find(activity.getWindow().getDecorView(), v -> v.getId() == R.id.empty));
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
    protected static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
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
    protected String rpc(String method, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + kodi.httpPort() + "/jsonrpc").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"jsonrpc\":\"2.0\",\"method\":\"" + method + "\",\"params\":" + params + ",\"id\":1}").getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected String rpcQuietly(String method, String params) {
        try {
            return rpc(method, params);
        } catch (Exception e) {
            return "";
        }
    }
}
