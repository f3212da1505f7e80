package com.zendezo.fourhead;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.couchpotato.MediaUtils;
import app.download.DownloadController;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryProvider;
import app.library.provider.LibraryUpdater2;
import app.player.PlayerManager;
import app.rpc.XbmcController;
import app.tmdb.task.ConfigRequest;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.kodi.KodiStandIn;

/**
 * What the job tests share: the Kodi stand-in set as the host in the app's own preferences, as a user
 * sets it in Settings, waiting on the main looper while the app's threads talk to the hosts, the
 * device's network, screens opened and closed, and looking through a screen's views.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * Starts the Kodi stand-in on free ports and sets it as the app's host, for an app that has
     * loaded nothing yet (see resetApp).
     */
    public static KodiStandIn startKodi() throws Exception {
        resetApp();
        KodiStandIn kodi = KodiStandIn.start(new File("stubs/kodi/library.json"), 0, 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("xbmc_server", "127.0.0.1")
                .putString("xbmc_port", String.valueOf(kodi.httpPort()))
                .putString("xbmc_notif_port", String.valueOf(kodi.wsPort()))
                .commit();
        return kodi;
    }

    /**
     * The app's statics outlive a test in one JVM: a new player (the last one talks to a stand-in
     * that is gone), no library loaded, no sync, TMDb configuration, CouchPotato profiles or
     * downloads read yet. Robolectric runs the app's processes in one.
     */
    public static void resetApp() {
        PlayerManager.currentPlayer.stopUpdates();
        PlayerManager.listeners.clear();
        PlayerManager.receiver = null;
        PlayerManager.connectionState = PlayerManager.ConnectionState.offline;
        XbmcController.pollTask = null;
        PlayerManager.currentPlayer = new XbmcController();
        LibraryCache.instance = null;
        LibraryCache.shared = null;
        LibraryCache.removedMovieById.clear();
        LibraryProvider.libraries.clear();
        LibraryUpdater2.lastSyncTime = 0;
        LibraryUpdater2.lastPeriodicTime = 0;
        LibraryUpdater2.runningTasks.clear();
        LibraryUpdater2.taskMap.clear();
        ConfigRequest.configuration = null;
        MediaUtils.profiles = null;
        DownloadController.downloads = null;
        // the media service turns the sync off in its own process, which here is the test's
        LibraryUpdater2.enabled = true;
        // Android makes the files folder when a path in it is first asked for
        // (getFileStreamPath, where TMDb replies are cached); Robolectric's doesn't
        RuntimeEnvironment.getApplication().getFilesDir().mkdirs();
    }

    /** Lets the main looper run for about a second, with the app's threads going on beside it. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the main looper until the condition holds, for at most the given time; returns it. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return true;
    }

    /** Starts the activity as the system does (created, started, resumed, shown); adds it to the opened ones. */
    public static <A extends Activity> A open(List<? super ActivityController<A>> opened, Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes the opened screens (paused, stopped, destroyed) in the order they were opened. */
    public static void close(List<? extends ActivityController<?>> opened) {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * With native graphics, the first use of a NIO buffer by native code looks up the buffer
     * classes; done on the test thread, the app's image threads don't have to.
     */
    public static void loadNativeBufferClasses() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    /** The device is on a connected wifi network. */
    public static void connectWifi() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    /**
     * Checks that the row starts at or below the bottom of the screen's action bar (its tabs
     * included), then taps the middle of the view through the window, as a finger does.
     */
    public static void tapBelowBar(Activity activity, View row, View view) {
        View bar = activity.findViewById(R.id.actionbar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        int barBottom = at[1] + bar.getHeight();
        row.getLocationInWindow(at);
        assertTrue("row at " + at[1] + " lies under the bar, which ends at " + barBottom, at[1] >= barBottom);
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The list row that holds the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The texts of the shown text views under the view, in the order they are laid out. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectVisibleTexts(view, texts);
        return texts;
    }

    private static void collectVisibleTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectVisibleTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The first view of the type under the view (itself included), or null. */
    public static <V extends View> V findView(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first text view under the view whose text is the given one, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
