package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import api.couchpotato.MediaUtils;

public final class RtaOptOutListener extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    public final Activity activity;

    public RtaOptOutListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        String appPackageName = activity.getPackageName();
        Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + appPackageName));
        activity.startActivity(marketIntent);

        MediaUtils.setBooleanPref(PrefKey.rta_opt_out, true);
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
        MediaUtils.setBooleanPref(PrefKey.rta_opt_out, true);
    }

    @Override
    public void onNeutral(com.afollestad.materialdialogs.MaterialDialog dialog) {
    }
}
