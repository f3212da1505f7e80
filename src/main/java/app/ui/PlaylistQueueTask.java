package app.ui;

import android.widget.Toast;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.ShareActivity;
import com.zendezo.fourhead.xbmc.response.GenericResponse;
import com.zendezo.fourhead.xbmc.response.GetActivePlayersResponse;

import app.adapter.BackgroundTask;
import app.error.SourceException;
import app.rpc.XbmcJsonRpcRequest;

/**
 * Sends a shared YouTube video to the player through its YouTube add-on: played at once when
 * playback is asked for or no video is playing, otherwise added to the video playlist.
 */
public class PlaylistQueueTask extends BackgroundTask<Void, Void, Void> {
    public final ShareActivity activity;
    public final boolean playback;
    public final String youtubeId;

    public PlaylistQueueTask(ShareActivity activity, boolean playback, String youtubeId) {
        this.activity = activity;
        this.playback = playback;
        this.youtubeId = youtubeId;
    }

    @Override
    public Void doInBackground(Void... params) throws SourceException {
        String file = "plugin://plugin.video.youtube/play/?video_id=" + youtubeId;
        boolean videoPlaying = false;
        if (!playback) {
            GetActivePlayersResponse players = new XbmcJsonRpcRequest<>(R.string.xbmc_rest_player_get_actives, GetActivePlayersResponse.class).execute(0);
            if (players != null && players.activePlayers != null) {
                for (GetActivePlayersResponse.ActivePlayer player : players.activePlayers) {
                    if ("video".equals(player.type)) {
                        videoPlaying = true;
                    }
                }
            }
        }
        if (videoPlaying) {
            // 1 is the video playlist.
            new XbmcJsonRpcRequest<>(R.string.xbmc_rest_playlist_queue_file, GenericResponse.class).execute(1, file);
        } else {
            new XbmcJsonRpcRequest<>(R.string.xbmc_rest_player_open_file, GenericResponse.class).execute(file);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // The share screen is closed by now, so the failure is told through the application.
        if (error != null) {
            Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
