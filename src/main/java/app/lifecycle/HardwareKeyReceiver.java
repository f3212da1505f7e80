package app.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;

/**
 * Notes that the hardware volume keys went unused for a long time with the screen off, unless
 * the user chose to ignore it. The next activity resume then suggests the battery saver.
 */
public class HardwareKeyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!MediaUtils.getBooleanPref(PrefKey.offscreen_button_not_used_ignore)) {
            MediaUtils.setBooleanPref(PrefKey.offscreen_button_not_used_detected, Boolean.TRUE);
        }
    }
}
