package app.adapter;

import android.os.Build;

import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.app.Application;

import java.util.Calendar;
import java.util.Date;

/**
 * Checks of the device: Android version, screen size, and whether transitions are shown.
 */
public final class DeviceUtils {

    public static final int sdkLevel = Build.VERSION.SDK_INT;

    // Foreground services must be started as such from Oreo on.
    public static boolean isAtLeastOreo() {
        return sdkLevel >= Build.VERSION_CODES.O;
    }

    public static boolean isOreoOrLater() {
        return isAtLeastOreo();
    }

    public static boolean supportsForeground() {
        return isAtLeastOreo();
    }

    public static boolean supportsForegroundService() {
        return isAtLeastOreo();
    }

    // Shared element transitions are used from API 22 on, unless the user turned them off.
    public static boolean supportsTransitions() {
        return sdkLevel >= 22 && !MediaUtils.getBooleanPref(PrefKey.disable_transitions);
    }

    public static boolean isTransitionSupported() {
        return supportsTransitions();
    }

    public static boolean useTransitions() {
        return supportsTransitions();
    }

    // The notification chronometer counts down from Nougat on.
    public static boolean showRemainingTime() {
        return sdkLevel >= Build.VERSION_CODES.N;
    }

    public static boolean isTablet() {
        return Application.instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    // Whole years from the first date to the second, as an age is counted.
    public static int yearsBetween(Date from, Date to) {
        Calendar start = Calendar.getInstance();
        start.setTime(from);
        Calendar end = Calendar.getInstance();
        end.setTime(to);
        int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        if (end.get(Calendar.MONTH) < start.get(Calendar.MONTH) || (end.get(Calendar.MONTH) == start.get(Calendar.MONTH)
                && end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return years;
    }
}
