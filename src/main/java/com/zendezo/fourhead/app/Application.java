/*
 * Sets up process-wide state at startup and offers static helpers reached through the instance
 * field. onCreate stores the instance, gives MediaUtils the default shared preferences, applies
 * the stored theme, ensures a low-importance notification channel exists on API 26 and later, and
 * registers the activity tracker. Only in the main process does it preload configuration and
 * register broadcast receivers. The can-use checks combine stored server and Wi-Fi preferences
 * with the active network. Helpers that touch instance need onCreate to have run first.
 */
package com.zendezo.fourhead.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import app.download.DownloadReceiver;
import app.library.provider.LibraryUpdateReceiver;
import app.lifecycle.ActivityTracker;
import app.lifecycle.HardwareKeyReceiver;
import app.adapter.PrefKey;
import app.remote.MediaButtonReceiver;
import app.tmdb.task.ConfigPreloadTask;
import api.couchpotato.MediaUtils;

import java.lang.ref.WeakReference;

public class Application extends MultiDexApplication {

    // keep track of all activities
    public static final ActivityTracker lifecycleTracker = new ActivityTracker();

    /**
     * Set at the start of onCreate and never cleared. Static helpers that call methods on it throw
     * NullPointerException if they are used before then.
     */
    public static Application instance;

    @Override
    public void onCreate() {
        // Assigned first so that everything later in onCreate can use the static helpers. The
        // preferences are handed to MediaUtils before applyThemeSetting, because that method reads
        // display_theme through them.
        instance = this;
        // share preferences in static field
        MediaUtils.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // set theme setting
        applyThemeSetting();

        // set the default channel (required for api 26)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is built only when none with this id exists, so later launches leave the
            // existing one untouched.
            if (notificationManager.getNotificationChannel("default_channel") == null) {
                NotificationChannel channel = new NotificationChannel(
                        "default_channel",
                        "Default Channel",
                        NotificationManager.IMPORTANCE_LOW);
                channel.setLightColor(Color.GREEN);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }
        }

        // lifecycle tracking
        registerActivityLifecycleCallbacks(lifecycleTracker);

        // start tasks only in main process
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean mainProcess = false;
        for (ActivityManager.RunningAppProcessInfo procInfo : activityManager.getRunningAppProcesses()) {
            // A process name that contains a colon marks one of the app's extra named processes,
            // such as name:remote. Only the entry for this pid without a colon is the main one.
            if (procInfo.pid == Process.myPid() && !procInfo.processName.contains(":")) {
                mainProcess = true;
                break;
            }
        }
        // Extra processes also run onCreate. Without this check, each of them would preload again
        // and register its own set of receivers.
        if (mainProcess) {
            ConfigPreloadTask.preload();
            // register media button receiver in current process
            registerReceiver(new MediaButtonReceiver(), new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
            // A second MediaButtonReceiver instance, with its own filter, serves the custom
            // audio-focus-paused action.
            registerReceiver(new MediaButtonReceiver(), new IntentFilter("fourhead.intent.action.ACTION_AUDIO_FOCUS_PAUSED"));

            // register download receiver
            registerReceiver(new DownloadReceiver(), new IntentFilter("fourhead.intent.action.DOWNLOAD_UPDATED"));
            // register library update receiver
            registerReceiver(new LibraryUpdateReceiver(), new IntentFilter("fourhead.intent.action.ACTION_REQUEST_ITEM_UPDATE"));
            // Each library action gets its own LibraryUpdateReceiver instance and filter.
            registerReceiver(new LibraryUpdateReceiver(), new IntentFilter("fourhead.intent.action.ACTION_REQUEST_ITEM_REMOVED"));
            registerReceiver(new LibraryUpdateReceiver(), new IntentFilter("fourhead.intent.action.ACTION_REQUEST_LIBRARY_UPDATE"));
            // register key event receiver
            registerReceiver(new HardwareKeyReceiver(), new IntentFilter("fourhead.intent.event.EVENT_HARDWARE_KEY_NOT_USED"));
        }
        super.onCreate();
    }


    // INITIALIZATION ===========================================================

    // THEME

    public static void applyThemeSetting() {
        // Maps display_theme, read with "auto" as the default, to AppCompat's default night mode.
        // Any value other than light or dark, including an unknown string, takes the
        // system-following branch.
        String theme = MediaUtils.getStringPref(PrefKey.display_theme, "auto");
        switch (theme) {
            case "light":
                AppCompatDelegate.setDefaultNightMode(1);
                break;

            case "dark":
                AppCompatDelegate.setDefaultNightMode(2);
                break;

            case "auto":
            default:
                // follow the system setting
                AppCompatDelegate.setDefaultNightMode(-1);
        }
    }

    public static com.afollestad.materialdialogs.Theme getThemeMode() {
        // LIGHT is the starting value, so it is returned whenever no branch below replaces it.
        com.afollestad.materialdialogs.Theme defaultMode = com.afollestad.materialdialogs.Theme.LIGHT;
        String theme = MediaUtils.getStringPref(PrefKey.display_theme, "auto");
        switch (theme) {

            case "light":
                defaultMode = com.afollestad.materialdialogs.Theme.LIGHT;
                break;

            case "dark":
                defaultMode = com.afollestad.materialdialogs.Theme.DARK;
                break;

            case "auto":
            default:
                // For auto or an unknown value, the current night bits decide. For example, a
                // uiMode of 0x21 masked with UI_MODE_NIGHT_MASK (0x30) gives 0x20, which is
                // UI_MODE_NIGHT_YES, so DARK is returned.
                int nightModeFlags = instance.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        defaultMode = com.afollestad.materialdialogs.Theme.DARK;
                        break;

                    case Configuration.UI_MODE_NIGHT_NO:
                        // fallthrough
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        defaultMode = com.afollestad.materialdialogs.Theme.LIGHT;
                        break;
                }
                break;
        }
        return defaultMode;
    }



    // GETTER / SETTER ==========================================================

    public static Context getContext() {
        // Null until onCreate has stored the application.
        return instance;
    }



    // MISC AND HELPER ==========================================================

    public static int getScreenWidth() {
        // The pixel size comes from the default display's metrics; getScreenHeight repeats these
        // steps for heightPixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) instance.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) instance.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static Activity getCurrentActivity() {
        WeakReference<Activity> activityRef = lifecycleTracker.currentActivity;
        // The tracker holds the activity weakly, so this is null when no activity is recorded or
        // the recorded one has been garbage collected.
        return activityRef != null ? activityRef.get() : null;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public static boolean canUseCouchPotato() {
        // Both the server and the key must be non-blank before the network is looked at.
        boolean configured = !MediaUtils.isBlank(MediaUtils.getStringPref(PrefKey.couchpotato_server, null))
                && !MediaUtils.isBlank(MediaUtils.getStringPref(PrefKey.couchpotato_key, null));
        if (configured) {
            ConnectivityManager connMgr = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // With couchpotato_wifi_only set, only a connected Wi-Fi network qualifies; otherwise
            // any connected network does.
            return (networkInfo != null && networkInfo.isConnected()
                    && (!MediaUtils.getBooleanPref(PrefKey.couchpotato_wifi_only) || networkInfo.getType() == ConnectivityManager.TYPE_WIFI));
        }
        return false;
    }

    public static boolean canUseSoundUpnp() {
        // With UPnP sound off (default false) or no sound_system stored, the XBMC check decides
        // instead. The stricter test below applies only when both are set.
        if (!MediaUtils.getBooleanPrefOr(PrefKey.sound_upnp, false) || MediaUtils.isBlank(MediaUtils.getStringPref(PrefKey.sound_system, null))) {
            return canUseXbmc();
        }
        ConnectivityManager connMgr = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Here a connected network must also be Wi-Fi, whatever xbmc_wifi_only says.
        return (networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean canUseXbmc() {
        boolean configured = MediaUtils.isXbmcConfigured();
        if (configured) {
            ConnectivityManager connMgr = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected()
                    && (!MediaUtils.getBooleanPref(PrefKey.xbmc_wifi_only) || networkInfo.getType() == ConnectivityManager.TYPE_WIFI));
        }
        return false;
    }

    public static boolean canUseXbmcDownload() {
        boolean configured = MediaUtils.isXbmcConfigured();
        if (configured) {
            ConnectivityManager connMgr = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // && binds tighter than ||, so a non-Wi-Fi connection is allowed only when
            // xbmc_wifi_only and xbmc_download_wifi_only are both off. The download flag defaults
            // to true, so with xbmc_wifi_only off and that flag never stored, Wi-Fi is still
            // required.
            return (networkInfo != null && networkInfo.isConnected() &&
                    (!MediaUtils.getBooleanPref(PrefKey.xbmc_wifi_only) && !MediaUtils.getBooleanPrefOr(PrefKey.xbmc_download_wifi_only, true)
                            || networkInfo.getType() == ConnectivityManager.TYPE_WIFI));
        }
        return false;
    }


    public static void startActivityWithTransition(Activity activity, Intent intent) {
        // The transition bundle is built from the activity alone, without shared elements.
        activity.startActivity(intent, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
    }


    // SIMPLE ID GENERATOR
    public static int nextId = 0;
    public static int nextId() {
        // Post-increment returns the value before bumping it: the first call gives 0, the next
        // gives 1, and so on.
        return nextId++;
    }

    /**
     * True while an activity of the app is resumed.
     */
    public static boolean isActive() {
        // True while the tracker's weak reference is set and its activity has not yet been
        // collected.
        return getCurrentActivity() != null;
    }
}
