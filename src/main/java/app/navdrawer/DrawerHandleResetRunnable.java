package app.navdrawer;

import com.zendezo.fourhead.ui.RemoteDrawerHandle;

/**
 * Clears the handle's remote state and refreshes its appearance.
 */
public final class DrawerHandleResetRunnable implements Runnable {

    public final RemoteDrawerHandle handle;

    public DrawerHandleResetRunnable(RemoteDrawerHandle handle) {
        this.handle = handle;
    }

    @Override
    public final void run() {
        // The state is cleared first so the refresh draws the handle with no remote state.
        handle.remoteState = null;
        handle.updateHandleAppearance();
    }
}
