/*
 * Takes plain text shared from another app, pulls a YouTube video ID out of it with the first
 * matching pattern, and asks XBMC/Kodi for its active players through a callback that carries the
 * ID. When XBMC cannot be used or no ID is found, a toast is shown and the activity closes.
 * Otherwise the activity is left open, and submitSharedUrl later queues the video and finishes it.
 */
package com.zendezo.fourhead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.xbmc.response.GetActivePlayersResponse;

import app.ui.PlaylistQueueTask;
import app.ui.SharePlayersCallback;
import app.adapter.BackgroundTask2;
import app.rpc.XbmcRequestTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives text shared from other apps and plays a recognized YouTube video on XBMC/Kodi.
 */
public class ShareActivity extends Activity {

    /**
     * The patterns are tried in order with matches() and DOTALL, so each must cover the whole
     * text, and group 1 is the ID. The ampersand pattern must come before the open-ended one: for
     * "youtube.com/watch?v=abc&t=10" it yields "abc", while the next pattern alone would yield
     * "abc&t=10".
     */
    public static final String[] URL_PATTERNS = {
            ".*youtu.be/(.*?)",
            ".*youtube.com/watch.*[?&]v=(.*?)&.*",
            ".*youtube.com/watch.*[?&]*v=(.*?)",
            ".*youtube.com/watch/(.*?)",
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // This is checked before the intent is read, so every share is refused while XBMC cannot
        // be used.
        if (!Application.canUseXbmc()) {
            Toast.makeText(getApplicationContext(), "No connectivity available to XBMC/Kodi.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (Intent.ACTION_SEND.equals(action) && type != null && "text/plain".equals(type)) {
            String webLink = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (webLink != null) {
                String youtubeId = null;

                for (int u=0; u < URL_PATTERNS.length; u++) {
                    Pattern pattern = Pattern.compile(URL_PATTERNS[u], Pattern.DOTALL);
                    Matcher m = pattern.matcher(webLink);

                    if (!m.matches()) continue;
                    youtubeId = m.group(1);
                    break;
                }

                if (youtubeId != null) {
                    // request xbmc for it's current active player
                    XbmcRequestTask activePlayersTask = new XbmcRequestTask<>(R.string.xbmc_rest_player_get_actives, GetActivePlayersResponse.class);
                    activePlayersTask.callback = new SharePlayersCallback(this, youtubeId);
                    // The method returns here without finish(), so the activity stays alive while
                    // the request runs.
                    activePlayersTask.executeOnExecutor(BackgroundTask2.EXECUTOR, 0);
                    return;
                }
            }
        }

        Toast.makeText(ShareActivity.this, "The shared item is not recognized as a valid YouTube video!", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The activity is finished right after the queue task starts, without waiting for the task to
     * complete.
     */
    public static void submitSharedUrl(ShareActivity activity, String youtubeId, boolean playback) {
        new PlaylistQueueTask(activity, playback, youtubeId).executeOnExecutor(BackgroundTask2.EXECUTOR);
        activity.finish();
    }
}
