/*
 * Shows a login dialog for a server found during discovery, prefilled with its stored username and
 * password. OK copies the edited fields back into the same ServerInfo, Cancel marks it as scanned,
 * and either button resets the scan session and starts a new ServerCheckTask on the shared
 * executor.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.widget.TextView;

import app.adapter.BackgroundTask2;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.SettingsDiscoverActivity;
import com.zendezo.fourhead.app.Application;

// Runnable that prompts for login credentials to pair with a server.
public class LoginPromptRunnable implements Runnable {

	public final SettingsDiscoverActivity activity;
	public final SettingsDiscoverActivity.ServerInfo credentials;

	public LoginPromptRunnable(SettingsDiscoverActivity activity, SettingsDiscoverActivity.ServerInfo credentials) {
		this.activity = activity;
		this.credentials = credentials;
	}

	@Override
	public void run() {
		com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(activity);
		// The title names the server host on a second line.
		builder.title(new StringBuilder("Login required\n").append(credentials.host).toString());
		builder.customView(R.layout.dialog_kodi_login, true);
		builder.positiveText("OK");
		builder.negativeText("Cancel");
		// Back and outside taps can't close the dialog, so it ends only through one of the two
		// buttons.
		builder.cancelable(false);
		builder.canceledOnTouchOutside(false);
		builder.callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {

			@Override
			public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
				credentials.scanned = true;
				activity.scanSession.reset();
				activity.new ServerCheckTask().executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);
			}

			@Override
			public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
				TextView usernameView = (TextView) dialog.getCustomView().findViewById(R.id.username);
				// Each field is copied only when its text is non-null, so the stored value is kept
				// otherwise.
				if (usernameView.getText() != null) {
					credentials.username=usernameView.getText().toString();
				}
				TextView passwordView = (TextView) dialog.getCustomView().findViewById(R.id.password);
				if (passwordView.getText() != null) {
					credentials.password=passwordView.getText().toString();
				}

				// The reset comes before the new check task, as in the Cancel path.
				activity.scanSession.reset();
				activity.new ServerCheckTask().executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);
			}
		});
		builder.theme(Application.getThemeMode());
		builder.backgroundColorRes(R.color.appPrimaryColor);
		com.afollestad.materialdialogs.MaterialDialog dialog = builder.build();
		// The fields are filled after build() because the custom view only exists once the dialog
		// is built.
		TextView usernameField = (TextView) dialog.getCustomView().findViewById(R.id.username);
		usernameField.setText(credentials.username);
		TextView passwordField = (TextView) dialog.getCustomView().findViewById(R.id.password);
		passwordField.setText(credentials.password);
		// AutofillManager and setImportantForAutofill are available from API level 26, so older
		// devices skip this block.
		if (Build.VERSION.SDK_INT >= 26) {
			// Prevent autofill from saving this entry
			activity.getSystemService(AutofillManager.class).disableAutofillServices();

			passwordField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
		}
		dialog.show();
	}
}
