/*
 * Shows an error notification either on the remote drawer handle or as a toast. When the activity
 * has the handle view and the error is a network error, the handle takes the error as its state,
 * redraws, and a reset is scheduled one second later. In every other case a short toast with the
 * error message replaces any toast the activity is still showing.
 */
package app.ui;

import android.widget.Toast;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.ui.RemoteDrawerHandle;

import app.error.SourceException;
import app.navdrawer.DrawerHandleResetRunnable;

public final class DrawerHandleTask implements Runnable {
    public final BaseActivity          activity;
    public final SourceException notification;

    public DrawerHandleTask(final BaseActivity activity, final SourceException notification) {

        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public final void run() {
        // Try to put the notification on the drawer handle
        RemoteDrawerHandle drawerHandle = (RemoteDrawerHandle) this.activity.findViewById(R.id.remote_drawer_handle);
        if (drawerHandle != null) {
            boolean shown = true;
            // Only NETWORK errors go on the handle. Other kinds clear shown, so they fall through
            // to the toast, the same as when the handle view is absent.
            if (SourceException.ErrorKind.NETWORK.equals(this.notification.kind)) {
                drawerHandle.remoteState = this.notification;
                drawerHandle.updateHandleAppearance();
                // The view has no handler when it is not attached to a window. The reset is then
                // never posted, and the handle keeps the error state.
                if (drawerHandle.getHandler() != null) {
                    drawerHandle.getHandler()
                            .postDelayed(new DrawerHandleResetRunnable(drawerHandle), 1000);
                }
            } else {
                shown = false;
            }
            if (shown) { return; }
        }
        // The activity keeps the last toast in volumeToast, so cancelling it first leaves only the
        // newest message on screen.
        if (this.activity.volumeToast != null) {
            this.activity.volumeToast.cancel();
        }
        this.activity.volumeToast = Toast.makeText(this.activity.getApplicationContext(), this.notification.getMessage(), Toast.LENGTH_SHORT);
        this.activity.volumeToast.show();
    }
}
