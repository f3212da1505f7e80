/*
 * Runnable that appends one discovered server, as "name / host" on a new line, to the results text
 * view of the settings discovery screen; as a Runnable it can be handed to the UI thread from a
 * discovery callback.
 */
package app.ui;

import android.widget.TextView;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.SettingsDiscoverActivity;

public final class ResultAppendRunnable implements Runnable {

    public final SettingsDiscoverActivity activity;
    public final SettingsDiscoverActivity.ServerInfo result;

    public ResultAppendRunnable(SettingsDiscoverActivity activity, SettingsDiscoverActivity.ServerInfo result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        TextView logs = activity.findViewById(R.id.results);
        logs.append("\n" + result.name + " / " + result.host);
    }
}
