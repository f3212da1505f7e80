package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import api.couchpotato.MediaUtils;

public final class RtaOptOutListener extends d.a.a.g_2.b_2 {
    public final Activity activity;

    public RtaOptOutListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void d(d.a.a.g_2 dialog) {
        String appPackageName = activity.getPackageName();
        Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + appPackageName));
        activity.startActivity(marketIntent);

        MediaUtils.setBooleanPref(PrefKey.rta_opt_out, true);
    }

    @Override
    public void b(d.a.a.g_2 dialog) {
        MediaUtils.setBooleanPref(PrefKey.rta_opt_out, true);
    }

    @Override
    public void c(d.a.a.g_2 dialog) {
    }
}
