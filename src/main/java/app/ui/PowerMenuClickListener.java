/*
 * Turns a power-menu click into one player request and sends it on the shared player executor
 * without reading the reply. The request is picked by the item's id. Ids that match none of the
 * five cases send nothing and are reported as not handled.
 */
package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.xbmc.response.GenericResponse;

import app.adapter.BackgroundTask2;
import app.rpc.XbmcRequestTask;

/**
 * The player's power menu: quits the player program or suspends, hibernates, reboots or shuts
 * down its machine. The answer is not waited for.
 */
public class PowerMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity2 activity;

    public PowerMenuClickListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int request;
        switch (item.getItemId()) {
            case R.id.action_kodi_quit:
                request = R.string.xbmc_rest_application_quit;
                break;
            case R.id.action_kodi_suspend:
                request = R.string.xbmc_rest_system_suspend;
                break;
            case R.id.action_kodi_hibernate:
                request = R.string.xbmc_rest_system_hibernate;
                break;
            case R.id.action_kodi_reboot:
                request = R.string.xbmc_rest_system_reboot;
                break;
            case R.id.action_kodi_shutdown:
                request = R.string.xbmc_rest_system_shutdown;
                break;
            // False tells the popup menu the click was not consumed, so it can offer the item
            // elsewhere. No request is built in this case.
            default:
                return false;
        }
        // A GenericResponse is named only so the task can parse the reply. The result is never
        // read here, so a failed request goes unseen.
        new XbmcRequestTask<>(request, GenericResponse.class).executeOnExecutor(BackgroundTask2.XBMC_EXECUTOR);
        // True marks the click as consumed once the request is queued.
        return true;
    }
}
