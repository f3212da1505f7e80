package app.ui.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.dialog.DialogHost;

public final class ShowKeyboardTask implements Runnable {
    public final DialogHost host;
    public final DialogHost.DialogBuilder                             item;

    public ShowKeyboardTask(final DialogHost host, final DialogHost.DialogBuilder item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void run() {
        // Focus comes first because the input method attaches to the focused view. Without it,
        // showSoftInput may have no effect.
        this.host.input.requestFocus();
        InputMethodManager mgr = (InputMethodManager) item.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no input method service is returned, the keyboard stays hidden.
        if (mgr != null) {
            mgr.showSoftInput(this.host.input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
