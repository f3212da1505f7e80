/*
 * Button callback for an opt-out dialog. Positive tries to open the store page for this app's own
 * package; when no activity can handle the market URI, the exception is swallowed. Positive and
 * negative both set rta_opt_out to true, and neutral does nothing.
 */
package app.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import api.couchpotato.MediaUtils;
import com.afollestad.materialdialogs.MaterialDialog;

public final class RtaOptOutListener extends MaterialDialog.ButtonCallback {
    public final Activity activity;

    public RtaOptOutListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        String appPackageName = activity.getPackageName();
        Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + appPackageName));
        try {
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException ignored) {
        }

        // Runs whether or not the store opened, because the catch above ignores the failure.
        MediaUtils.setBooleanPref(PrefKey.rta_opt_out, true);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        MediaUtils.setBooleanPref(PrefKey.rta_opt_out, true);
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
    }
}
