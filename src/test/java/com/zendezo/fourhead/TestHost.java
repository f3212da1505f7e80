package com.zendezo.fourhead;

import android.preference.PreferenceManager;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.kodi.KodiStandIn;

/**
 * What the job tests share: the Kodi stand-in set as the host in the app's own preferences, as a user
 * sets it in Settings, and waiting on the main looper while the app's threads talk to the hosts.
 */
public final class TestHost {

    private TestHost() {
    }

    /** Starts the Kodi stand-in on free ports and sets it as the app's host. */
    public static KodiStandIn startKodi() throws Exception {
        KodiStandIn kodi = KodiStandIn.start(new File("stubs/kodi/library.json"), 0, 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("xbmc_server", "127.0.0.1")
                .putString("xbmc_port", String.valueOf(kodi.httpPort()))
                .putString("xbmc_notif_port", String.valueOf(kodi.wsPort()))
                .commit();
        return kodi;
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
}
