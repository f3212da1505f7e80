/*
 * Submits the search dialog's text to the current player when the keyboard's Enter key or Done
 * action fires, then cancels the dialog.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.player.PlayerManager;

/**
 * Sends the typed text when the enter key or the done action is used, then
 * closes the dialog.
 */
public final class SearchSubmitListener implements TextView.OnEditorActionListener {
    public final MainActivity2 activity;
    public final EditText searchField;
    public final com.afollestad.materialdialogs.MaterialDialog dialog;

    public SearchSubmitListener(MainActivity2 activity, EditText
        searchField, com.afollestad.materialdialogs.MaterialDialog dialog){
        this.activity = activity;
        this.searchField = searchField;
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        EditText searchField = this.searchField;
        com.afollestad.materialdialogs.MaterialDialog dialog = this.dialog;
        // Either an Enter key event or the Done action triggers a send; other actions are ignored.
        // Returning false leaves the action unconsumed, so the view's default handling still runs.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            || actionId == EditorInfo.IME_ACTION_DONE) {
            PlayerManager.currentPlayer.sendText(searchField.getText().toString(), true);
            dialog.cancel();
        }
        return false;
    }
}
