package app.ui;

import android.widget.EditText;

import java.util.Objects;

import app.player.PlayerManager;

public final class InputDialogCallback implements d.a.a.g_2.d_2 {
	public final MainActivity2 activity;

	public InputDialogCallback(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void a(d.a.a.g_2 dialog, CharSequence input) {
		Objects.requireNonNull(activity); // throw NPE if null
		EditText view = (EditText)dialog.findViewById(android.R.id.input);

		// Reads the EditText, not the input argument. Empty text sends nothing.
		if (view.getText().length() > 0) {
			PlayerManager.playbackControls.sendText(view.getText().toString(), false);
		}
	}
}
