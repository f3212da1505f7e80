/*
 * Turns touches on a remote-control button into player commands. A quick tap inside the button
 * sends defaultCommand. Holding it for repeatDelay ms sends heldCommand once, or, without a held
 * command, repeats defaultCommand every repeatDelay ms until release. Commands reach the current
 * player only while an AbstractPlayerActivity is in front. The current window id, fetched from the
 * media center once per touch, decides whether arrows and select are remapped. Touch handling and
 * the long-press runnable both lock on handler.
 */
package app.navdrawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask;
import app.adapter.PrefKey;
import app.player.PlayerManager;
import app.rpc.XbmcRequestTask;
import app.ui.AbstractPlayerActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.xbmc.response.GetCurrentWindowResponse;

public class RemoteKeyTouchListener implements View.OnTouchListener {
    public final String heldCommand;
    public final long repeatDelay;
    public Rect hitRect;
    /**
     * Obtained once when the class loads, from Application.instance, which must exist by then.
     */
    public static final Vibrator vibrator= (Vibrator) Application.instance.getSystemService(Context.VIBRATOR_SERVICE);
    public boolean longPressTriggered;
    public final Handler handler= new Handler();
    /**
     * Cached window id, cleared on every touch down; null means it still has to be fetched.
     */
    public Integer windowId;
    public final String defaultCommand;

    public final Runnable longPressRunnable= new Runnable() {
        @Override
        public void run() {
            synchronized (handler) {
                vibrateIfEnabled();
                // Dispatch the held command if there is one, otherwise the default command.
                fireCommand(heldCommand != null ? heldCommand : defaultCommand);
                longPressTriggered= true;
                // Should we repeat ?
                if (repeatDelay > 0 && heldCommand == null) {
                    // Reposted at an absolute time, so repeats follow each other at repeatDelay
                    // intervals. With a held command, the long press fires only once.
                    handler.postAtTime(this, SystemClock.uptimeMillis() + repeatDelay);
                }
            }
        }
    };

    public RemoteKeyTouchListener(final String defaultCommand, long repeatDelay) {
        this.defaultCommand= defaultCommand;
        this.heldCommand= null;
        this.repeatDelay= repeatDelay;
    }

    public RemoteKeyTouchListener(final String defaultCommand, String heldCommand, long repeatDelay) {
        this.defaultCommand= defaultCommand;
        this.heldCommand= heldCommand;
        this.repeatDelay= repeatDelay;
    }

    public static void vibrateIfEnabled() {
        // The preference holds a whole number of milliseconds as text. A value of 0 or less turns
        // vibration off, and text that is not a number throws NumberFormatException.
        final int vibrationMillis= Integer.parseInt(MediaUtils.getStringPref(PrefKey.remote_vibrations,
                MediaUtils.getStringById(R.string.pref_default_remote_vibrations)));
        if (vibrationMillis > 0) {
            vibrator.vibrate(vibrationMillis);
        }
    }

    public void fireDefault() {
        fireCommand(defaultCommand);
    }

    public void fireCommand(final String command) {
        final Activity activity = Application.getCurrentActivity();
        if (null == activity || !(activity instanceof AbstractPlayerActivity)) {
            return;
        }
        // The current window id is looked up once per touch, then reused.
        if (null == windowId) {
            new XbmcRequestTask(R.string.xbmc_rest_getcurrentwindow, GetCurrentWindowResponse.class) {
                @Override
                public void onPostExecute(Object result) {
                    final GetCurrentWindowResponse response= (GetCurrentWindowResponse) result;
                    // A null response drops the command. The id stays null, so the next command in
                    // the same touch fetches it again.
                    if (null != response) {
                        RemoteKeyTouchListener.this.windowId= response.result.currentWindow.windowId;
                        dispatchKey(activity, command, RemoteKeyTouchListener.this.windowId);
                    }
                }
            }.executeOn(BackgroundTask.XBMC_EXECUTOR);
        }
        else {
            dispatchKey(activity, command, windowId);
        }
    }

    public static void dispatchKey(final Activity activity, String command, final Integer windowId) {
        // In the fullscreen video window, arrows seek or change the volume.
        if (12005 == windowId.intValue()) {
            // Select and ContextMenu open the on-screen display instead. Each remapped key returns
            // without sending the raw command, and other keys fall through.
            switch (command) {
                case "Input.Left":
                    PlayerManager.currentPlayer.executeAction("smallbackward");
                    return;
                case "Input.Right":
                    PlayerManager.currentPlayer.executeAction("smallforward");
                    return;
                case "Input.Up":
                    ((AbstractPlayerActivity)activity).adjustVolumeDelta(1);
                    return;
                case "Input.Down":
                    ((AbstractPlayerActivity)activity).adjustVolumeDelta(-1);
                    return;
                case "Input.Select":
                case "Input.ContextMenu":
                    PlayerManager.currentPlayer.sendCommand("Input.ShowOSD");
                    return;
                default:
                    break;
            }
        }
        // If the player is neither playing nor paused, the toggle becomes a Back key. Otherwise
        // playback is toggled with playPause, and the toggle command is still sent afterwards.
        if ("cmd_toggle_fullscreen".equals(command)) {
            if (PlayerManager.currentPlayer.getPlaybackState() != PlayerManager.PlaybackState.play
                    && PlayerManager.currentPlayer.getPlaybackState() != PlayerManager.PlaybackState.pause) {
                command= "Input.Back";
            }
            else {
                PlayerManager.currentPlayer.playPause();
            }
        }
        PlayerManager.currentPlayer.sendCommand(command);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        int action= event.getAction();
        // The parent may not intercept, so a scrolling container cannot take the gesture while the
        // button is held. The view still receives the event to update its own state.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        v.onTouchEvent(event);
        synchronized (handler) {
            if (action == MotionEvent.ACTION_DOWN) {
                // Bounds are in parent coordinates; later tests add the view's left and top to the
                // event's view-local x and y. For example, a view at left 100 touched at x 30 is
                // checked at 130.
                hitRect= new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                longPressTriggered= false;
                windowId= null;
                handler.removeCallbacks(longPressRunnable);
                // A repeatDelay of 0 disables long press and repeat; the button then only reacts
                // to taps.
                if (repeatDelay != 0) {
                    handler.postAtTime(longPressRunnable, SystemClock.uptimeMillis() + repeatDelay);
                }
            }
            else if (action == MotionEvent.ACTION_UP) {
                handler.removeCallbacks(longPressRunnable);
                // Fire regular command if not triggered for long press
                if (hitRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                    if (!longPressTriggered) {
                        vibrateIfEnabled();
                        fireDefault();
                    }
                }
            }
            else if (action == MotionEvent.ACTION_MOVE) {
                // Stop if we slide out of the hit area
                if (!hitRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                    // Sliding out cancels the pending long press or repeat, and returning false
                    // hands the gesture back.
                    handler.removeCallbacks(longPressRunnable);
                    // Let the parent intercept touch events again.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
            else {
                // Any other action will stop repeating
                handler.removeCallbacks(longPressRunnable);
            }
            return true;
        }
    }
}
