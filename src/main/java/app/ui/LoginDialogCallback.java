/*
 * Restarts the server scan from a login dialog. The two buttons differ only in that Cancel first
 * marks the server as scanned.
 */
package app.ui;

import com.zendezo.fourhead.SettingsDiscoverActivity;
import app.adapter.BackgroundTask2;

// Dialog callback that restarts the scan.
public class LoginDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {

	public final SettingsDiscoverActivity activity;
	public final SettingsDiscoverActivity.ServerInfo credentials;

	public LoginDialogCallback(SettingsDiscoverActivity activity, SettingsDiscoverActivity.ServerInfo credentials) {
		this.activity = activity;
		this.credentials = credentials;
	}

	@Override
	public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
		// Marking the server as scanned is the one thing Cancel does that OK doesn't.
		credentials.scanned = true;
		// The scan session is reset before a fresh ServerCheckTask is started on the shared
		// executor.
		activity.scanSession.reset();
		activity.new ServerCheckTask().executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);
	}

	@Override
	public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
		activity.scanSession.reset();
		activity.new ServerCheckTask().executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);
	}
}
