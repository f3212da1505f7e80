/*
 * Tracks audio focus for Kodi playback through one shared listener. On a transient or permanent
 * loss it can pause the current XbmcController by RPC, broadcast that it paused, and set
 * pausedForFocus. On a later full gain it can resume, and any change that is not a loss clears the
 * flag. releaseAudioFocus gives focus back and stops RemoteVolumeService, and both paths touch the
 * static fields only under lock.
 */
package app.remote;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.remotecontrol.RemoteVolumeService;

import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.player.PlayerManager;
import app.rpc.XbmcController;

public class AudioFocusManager
{
    /**
     * Last focus change the listener saw, or AUDIOFOCUS_NONE after a release; the initial 0 is
     * also AUDIOFOCUS_NONE.
     */
    public static int focusState;
    public static final Object lock = new Object();
    // Set when playback was paused because audio focus was lost
    public static boolean pausedForFocus;

    /**
     * Set by MediaButtonReceiver when the focus-paused broadcast arrives.
     */
    public static boolean focusPauseReceived;

    public static final AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener()
    {
        @Override
        public void onAudioFocusChange(int focusChange)
        {
            synchronized (lock)
            {
                focusState = focusChange;

                final PlayerManager player = PlayerManager.currentPlayer;
                // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK is neither of these values, so it takes this
                // branch like a gain and clears pausedForFocus instead of pausing.
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && focusChange != AudioManager.AUDIOFOCUS_LOSS)
                {
                    // Resume happens only on a full gain, only with the opt-in preference set
                    // (default false), and only while pausedForFocus is set.
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN && MediaUtils.getBooleanPrefOr(PrefKey.audio_focus_play_on_gain, false) && pausedForFocus)
                    {
                        final XbmcController controller = (XbmcController) player;
                        controller.sendRpc(R.string.xbmc_rest_player_play, controller.playerId, Boolean.TRUE);
                    }
                    pausedForFocus = false;
                } else if (MediaUtils.getBooleanPrefOr(PrefKey.audio_focus_pause_on_lost, true) && player.getPlaybackState() == PlayerManager.PlaybackState.play)
                {
                    final XbmcController controller = (XbmcController) player;
                    controller.sendRpc(R.string.xbmc_rest_player_play, controller.playerId, Boolean.FALSE);
                    Intent i = new Intent("fourhead.intent.action.ACTION_AUDIO_FOCUS_PAUSED");
                    Application.instance.sendBroadcast(i);
                    pausedForFocus = true;
                }
            }
        }
    };

    public static void releaseAudioFocus()
    {
        final Context context = Application.instance;
        synchronized (lock)
        {
            // Gain values are positive and loss values negative, so focus is abandoned only after
            // a recorded gain; resetting to NONE makes a repeated call do nothing.
            if (focusState >= AudioManager.AUDIOFOCUS_GAIN)
            {
                final AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.abandonAudioFocus(listener);
                focusState = AudioManager.AUDIOFOCUS_NONE;
                context.stopService(new Intent(context, RemoteVolumeService.class));
            }
        }
    }
}
