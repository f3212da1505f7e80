/*
 * Dispatches toolbar menu selections for the remote screen. Library clean and scan items send
 * method names to the current player, refresh starts a full library rebuild sync, audit opens a
 * screen, two items switch the pad type, and the rest send named player actions through
 * executeAction.
 */
package app.navdrawer;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.zendezo.fourhead.AuditActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.ui.RemoteControlLayout;

import app.library.provider.LibraryUpdater2;
import app.player.PlayerManager;

public class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    /**
     * Supplies the context for launching screens and receives pad type changes.
     */
    public final RemoteControlLayout layout;

    public ToolbarMenuListener(RemoteControlLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // The four library items pass dotted method names such as VideoLibrary.Scan to execute,
        // while later items pass bare action names to executeAction; both go to the player
        // PlayerManager currently holds.
        if(id == R.id.action_library_video_clean) {
            PlayerManager.currentPlayer.execute("VideoLibrary.Clean");
        }
        else if(id == R.id.action_library_video_scan) {
            PlayerManager.currentPlayer.execute("VideoLibrary.Scan");
        }
        else if(id == R.id.action_library_music_clean) {
            PlayerManager.currentPlayer.execute("AudioLibrary.Clean");
        }
        else if(id == R.id.action_library_music_scan) {
            PlayerManager.currentPlayer.execute("AudioLibrary.Scan");
        }
        else if(id == R.id.action_refresh) {
            // Refresh works through the library updater rather than the current player.
            LibraryUpdater2.startSync(LibraryUpdater2.SyncMode.REBUILD);
        }
        else if(id == R.id.action_audit) {
            // The layout's context is cast to an Activity to start the audit screen with a
            // transition.
            Application.startActivityWithTransition((Activity) layout.getContext(), new Intent(layout.getContext(), AuditActivity.class));
        }
        else if(id == R.id.action_dpad) {
            // Both pad items call setPadType with a pad name and true.
            layout.setPadType("dpad", true);
        }
        else if(id == R.id.action_touchpad) {
            layout.setPadType("touchpad", true);
        }
        else if(id == R.id.action_kodi_screenshot) {
            PlayerManager.currentPlayer.executeAction("screenshot");
        }
        else if(id == R.id.action_kodi_audiodelay) {
            PlayerManager.currentPlayer.executeAction("audiodelay");
        }
        else if(id == R.id.action_kodi_subtitledelay) {
            PlayerManager.currentPlayer.executeAction("subtitledelay");
        }
        else if(id == R.id.action_kodi_subtitlealign) {
            PlayerManager.currentPlayer.executeAction("subtitlealign");
        }
        else if(id == R.id.action_kodi_aspectratio) {
            PlayerManager.currentPlayer.executeAction("aspectratio");
        }
        else if(id == R.id.action_kodi_zoomin) {
            PlayerManager.currentPlayer.executeAction("zoomin");
        }
        else if(id == R.id.action_kodi_zoomout) {
            PlayerManager.currentPlayer.executeAction("zoomout");
        }
        else if(id == R.id.action_kodi_increasepar) {
            PlayerManager.currentPlayer.executeAction("increasepar");
        }
        else if(id == R.id.action_kodi_decreasepar) {
            PlayerManager.currentPlayer.executeAction("decreasepar");
        }
        else if(id == R.id.action_kodi_verticalshiftup) {
            PlayerManager.currentPlayer.executeAction("verticalshiftup");
        }
        else if(id == R.id.action_kodi_verticalshiftdown) {
            PlayerManager.currentPlayer.executeAction("verticalshiftdown");
        }
        else if(id == R.id.action_kodi_togglefullscreen) {
            PlayerManager.currentPlayer.executeAction("togglefullscreen");
        }
        else if(id == R.id.action_kodi_codecinfo) {
            PlayerManager.currentPlayer.executeAction("codecinfo");
        }
        else if(id == R.id.action_kodi_stereomode) {
            PlayerManager.currentPlayer.executeAction("stereomode");
        }
        // Returns true for every item, including ids no branch matches, so every click counts as
        // handled.
        return true;
    }
}
