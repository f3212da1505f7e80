/*
 * Gives a dialog's input field focus and asks the system to show the soft keyboard for it, meant
 * to run as a posted task.
 */
package app.ui.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ShowKeyboardTask implements Runnable {
    public final MaterialDialog host;
    public final MaterialDialog.Builder                             item;

    public ShowKeyboardTask(final MaterialDialog host, final MaterialDialog.Builder item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void run() {
        this.host.getInputEditText().requestFocus();
        InputMethodManager mgr = (InputMethodManager) item.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null. The field then still gets focus, but no keyboard is
        // requested.
        if (mgr != null) {
            mgr.showSoftInput(this.host.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
