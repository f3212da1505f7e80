/*
 * Sends text typed into a MaterialDialog input field to the current player.
 */
package app.ui;

import android.widget.EditText;

import java.util.Objects;

import app.player.PlayerManager;

public final class InputDialogCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {
	public final MainActivity2 activity;

	public InputDialogCallback(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onInput(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {
		Objects.requireNonNull(activity); // throw NPE if null
		// The text comes from the dialog's EditText, found by id, not from the input argument.
		// Empty text sends nothing.
		EditText view = (EditText)dialog.findViewById(android.R.id.input);

		if (view.getText().length() > 0) {
			PlayerManager.currentPlayer.sendText(view.getText().toString(), false);
		}
	}
}
