package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Answer of the "install VLC?" question asked when local playback finds no VLC: yes opens VLC's
 * store page, or its web page when no store app is installed.
 */
public class VlcPromptListener extends MaterialDialog.ButtonCallback {
    public final Activity activity;

    public VlcPromptListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.videolan.vlc")));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc")));
        }
    }
}
