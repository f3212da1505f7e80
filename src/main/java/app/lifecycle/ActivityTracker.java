/*
 * Tracks how many of the app's activities are started and which one is resumed, based on Android
 * lifecycle callbacks. When the started count falls back to zero, the image cache is cleared.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.image.ImageCache;

import java.lang.ref.WeakReference;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped.
     */
    public int startedCount = 0;

    /**
     * Set on resume and cleared on pause. It is null when no activity is in the foreground.
     */
    public WeakReference<Activity> currentActivity;

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity != null) {
            synchronized (currentActivity) {
                // Clears the reference only when the paused activity is still the current one, so
                // a pause that arrives after another activity has resumed keeps the newer
                // reference.
                if (currentActivity.get() == activity) {
                    currentActivity = null;
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Zero means no activity of the app is started, so cached images are dropped.
        if (startedCount == 0) {
            // no activity of the app is visible anymore
            ImageCache.clear();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
