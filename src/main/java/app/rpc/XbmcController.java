package app.rpc;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicSong;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.xbmc.model.XbmcFile;
import com.zendezo.fourhead.xbmc.response.AbstractXbmcResponse;
import com.zendezo.fourhead.xbmc.response.AnyWebSocketResponse;
import com.zendezo.fourhead.xbmc.response.GenericResponse;
import com.zendezo.fourhead.xbmc.response.GetActivePlayersResponse;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;
import com.zendezo.fourhead.xbmc.response.GetPlayerPropertiesResponse;
import com.zendezo.fourhead.xbmc.response.Time;

import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.HttpCallAsyncTask;
import app.adapter.PrefKey;

import api.couchpotato.MediaUtils;
import app.error.SourceException;
import app.library.provider.LibraryUpdater2;
import app.player.ConnectionStateListener;
import app.player.PlayerListener;
import app.player.PlayerManager;
import app.player.ResultListener;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import java.net.URI;
import java.net.URISyntaxException;

import java.util.List;
import com.zendezo.fourhead.xbmc.model.XbmcFileType;

public class XbmcController extends PlayerManager {

    /**
     * Static, so it is shared by every instance. It is held while startUpdates swaps the socket,
     * while onClose chooses between retry and stop, around each sendRaw, and around the timeout
     * check.
     */
    public static final Object lock = new Object();

    /**
     * Posted by schedulePollRefresh and checkConnection. It asks for properties when a player is
     * known, otherwise for the active players list, whose 17899 reply fills playerId. It does
     * nothing while the socket is not Connected.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (socket.state == ConnectionState.Connected) {
                if (playerId != null) {
                    requestPlayerProperties();
                } else {
                    requestActivePlayers();
                }
            }

        }
    };

    /**
     * Static, so one loop exists across all controllers. Null means no loop is running, which is
     * what reconnect() checks before starting one.
     */
    public static Runnable pollTask;
    /**
     * Main-thread handler. Socket callbacks, the refresh runnable and the poll runnable all run
     * here, so their changes to the cached player state happen one after another on that thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replaced rather than reused when startUpdates finds it disconnected. onClose compares its
     * handler with this field to ignore callbacks from an older connection.
     */
    public SocketHandler socket = new SocketHandler();
    /**
     * Id of the active player picked from the 17899 reply. Null means no player is known, and
     * getPlaybackState then reports stop.
     */
    public Integer playerId;
    /**
     * Item from the last 17897 reply. It is set back to null whenever the player changes or stops,
     * which makes the next active players reply request it again.
     */
    public GetPlayerItemResponse.PlayerItem currentItem;
    /**
     * Last 17898 reply. Time, speed, total time, playlist id, subtitle and audio stream are all
     * read from it. It is null until the first reply arrives and after any player change or stop.
     */
    public GetPlayerPropertiesResponse.PlayerProperties properties;

    /**
     * Wall-clock millis at which properties was stored; getCurrentTime extrapolates from it. It is
     * null after a player change, a stop or an OnPause notification, and extrapolation is skipped
     * until the next properties reply stamps it.
     */
    public Long lastUpdateTime;

    /**
     * Most recent cancellable background job. Each play and queue method cancels it first, so a
     * new request supersedes a batch that is still running.
     */
    public BackgroundTask<Void, Void, Void> pendingTask;
    /**
     * One callback shared by every sendRpc task, so its single toast field keeps error toasts from
     * piling up.
     */
    public final ErrorToastCallback errorCallback = new ErrorToastCallback();

    @Override
    public float getCurrentTime() {
        if (properties != null) {
            float time = toSeconds(properties.time);
            if (lastUpdateTime != null) {
                long millisSinceUpdate = System.currentTimeMillis() - lastUpdateTime;
                time = (float) (millisSinceUpdate * properties.speed / 1000f + 0.5 + time);
                // Data more than 30 s old restarts the poll loop as a side effect of reading the
                // time. reconnect() only starts a loop when none is running.
                if (System.currentTimeMillis() - lastUpdateTime > 30 * 1000) {
                    reconnect();
                }
            }
            if (properties != null) {
                // The cap keeps extrapolation from reporting a position past the end; with a total
                // of 120 s and an extrapolated 121.2 s, the result is 120.
                return Math.min(time, toSeconds(properties.totalTime));
            }
        }
        return 0f;
    }

    @Override
    public void reconnect() {
        if (hasListeners()) {
            // pollTask is static, and this method only creates it while it is null. Later calls do
            // nothing while it is set, so the loop is not started twice. It checks at once, then
            // after 2 s, then every 5 s while listeners remain and this is the current player.
            if (pollTask == null) {
                pollTask = new Runnable() {
                    @Override
                    public void run() {
                        // A switched-away controller's loop ends, so it opens no socket again.
                        if (XbmcController.this != currentPlayer) {
                            pollTask = null;
                            return;
                        }
                        // Each tick does one of three things: posts a refresh, sends or judges a
                        // probe, or reopens the socket. See checkConnection.
                        socket.checkConnection();
                        if (hasListeners()) {
                            handler.postDelayed(this, 5000);
                        } else {
                            pollTask = null;
                        }
                    }
                };

                socket.checkConnection();
                handler.postDelayed(pollTask, 2000);
            }
        }
    }

    @Override
    public PlaybackState getPlaybackState() {
        PlaybackState state = PlaybackState.unknown;
        if (socket.state != ConnectionState.Connected || playerId == null) {
            state = PlaybackState.stop;
        } else {
            if (properties != null && properties.speed == 0) {
                state = PlaybackState.pause;
            } else if (properties != null) {
                state = PlaybackState.play;
            }
        }
        return state;
    }

    @Override
    public GetPlayerPropertiesResponse.Subtitle getSubtitle() {
        if (properties != null) {
            return properties.currentSubtitle;
        }
        return null;
    }

    @Override
    public GetPlayerPropertiesResponse.AudioStream getAudioStream() {
        if (properties != null) {
            return properties.currentAudioStream;
        }
        return null;
    }

    @Override
    public float getTotalTime() {
        if (properties != null) {
            return toSeconds(properties.totalTime);
        }
        return 0f;
    }

    @Override
    public int getProgress() {
        int progress = 0;
        if (properties != null) {
            float totalTime = toSeconds(properties.totalTime);
            float currentTime = getCurrentTime();

            if (totalTime != 0f) {
                progress = (int) (currentTime * 10000f / totalTime);
            }
        }

        return progress;
    }

    @Override
    public synchronized boolean startUpdates() {

        synchronized (lock) {

            ConnectionState socketState = socket.state;
            if (socketState != ConnectionState.Connected && socketState != ConnectionState.Connecting) {
                if (!Application.canUseXbmc()) {
                    playerId = null;
                    currentItem = null;
                    properties = null;
                    lastUpdateTime = null;
                    notifyStop(XbmcController.this);
                    setConnectionState(XbmcController.this, PlayerManager.ConnectionState.offline);
                    return false;
                }
                // Build a fresh handler rather than reusing the old one. Late callbacks from the
                // old handler are then ignored by the this != socket check in onClose.
                socket = new SocketHandler();
                socket.connectSocket();
            } else {
                // With a live socket and no known item, listeners are told stop before polling
                // resumes.
                if (socketState == ConnectionState.Connected && currentItem == null) {
                    notifyStop(XbmcController.this);
                }
                reconnect();
            }
            return true;
        }
    }

    @Override
    public void stopUpdates() {
        final SocketHandler current = socket;
        final WebSocketClient client = current.client;
        if (client != null && client.isOpen()) {
            // Set before client.close() so that if onClose(int, String) runs for this handler, it sees
            // Disconnecting and takes the stop branch instead of retrying.
            current.state = ConnectionState.Disconnecting;
            setConnectionState(XbmcController.this, PlayerManager.ConnectionState.disconnected);

            current.retryCount = 0;
            current.client.close();
        }
    }

    @Override
    public void cycleRepeat() {
        // Id 17895 is the one onTextMessage treats as a player command reply: it requests
        // properties and schedules a refresh burst.
        sendRpc(R.string.xbmc_rest_player_cycle_repeat, playerId, 17895);
    }


    @Override
    public void execute(String command) {
        // Sent as a request task; compare sendCommand, which formats the same template but writes
        // it to the socket.
        sendRpc(R.string.xbmc_rest_execute, command);
    }

    @Override
    public void executeAction(String action) {
        sendRpc(R.string.xbmc_rest_execute_action, action);
    }

    @Override
    public void sendCommand(String command) {
        // connectSocket returns at once when the client is already open; the frame is then written
        // straight to the socket rather than through a request task.
        socket.connectSocket();
        socket.sendRaw(MediaUtils.getFormattedString(R.string.xbmc_rest_execute, command));
    }

    @Override
    public void gotoItem(String command) {
        sendRpc(R.string.xbmc_rest_player_goto, playerId, command, 17895);
        schedulePollRefresh();
    }

    @Override
    public void openFile(XbmcFile file, boolean recursive) {
        if (pendingTask != null)
            pendingTask.cancel(true);

        if (XbmcFileType.file == file.fileType) {
            final XbmcRequestTask<GenericResponse> task = new XbmcRequestTask<>(R.string.xbmc_rest_player_open_file, GenericResponse.class);
            task.executeOnExecutor(BackgroundTask2.EXECUTOR, MediaUtils.normalizePath(file.file));
        } else {
            final XbmcRequestTask<GenericResponse> task = new XbmcRequestTask<>(R.string.xbmc_rest_player_open_directory, GenericResponse.class);
            task.executeOnExecutor(BackgroundTask2.EXECUTOR, MediaUtils.normalizePath(file.file), recursive);
        }
    }

    @Override
    public void playSongInPartyMode(final MusicSong song) {
        if (pendingTask != null)
            pendingTask.cancel(true);

        // not kept as the pending task, so later requests do not cancel it
        new BackgroundTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void...voids) {
                BatchRequest request;
                request = new BatchRequest();
                request.addCommand(R.string.xbmc_rest_player_set_partymode, 0, false);
                request.addCommand(R.string.xbmc_rest_playlist_clear, 0);
                request.addCommand(R.string.xbmc_rest_playlist_queue_song, 0, song.id);
                request.addCommand(R.string.xbmc_rest_playlist_open, 0, 0);

                request.execute();
                return null;
            }
        }.executeOnExecutor(BackgroundTask2.EXECUTOR);
    }

    @Override
    public void playSongs(final List<MusicSong> songs, final int startItem) {
        if (pendingTask != null)
            pendingTask.cancel(true);

        pendingTask = new BackgroundTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void...voids) {

                BatchRequest request = new BatchRequest();

                request.addCommand(R.string.xbmc_rest_player_set_partymode, 0, false);
                request.addCommand(R.string.xbmc_rest_playlist_clear, 0);
                for (int i = 0; i < songs.size(); i++) {
                    // Checked once per song, so a cancelled task sends no further batch. Batches
                    // that have already run stay on the server.
                    if (this.isCancelled()) {
                        return null;
                    }
                    if (i > 0 && i % 50 == 0) {
                        request.execute();
                        request = new BatchRequest();
                    }
                    request.addCommand(R.string.xbmc_rest_playlist_queue_song, 0, songs.get(i).id);
                    if (i == startItem) {
                        request.addCommand(R.string.xbmc_rest_playlist_open, 0, i);
                    }
                }
                request.execute();
                return null;
            }
        };

        pendingTask.executeOnExecutor(BackgroundTask2.EXECUTOR);
    }

    @Override
    public void playPause() {
        sendRpc(R.string.xbmc_rest_player_play_pause, playerId);
    }

    @Override
    public void playMovie(final Movie movie, boolean now) {
        if (pendingTask != null)
            pendingTask.cancel(true);
        if (now) {
            // Sent with id 17896. Its reply makes onTextMessage request the active players, so the new player
            // is picked up.
            sendRpc(R.string.xbmc_rest_player_play_movie, movie.xbmcId, now, 17896);
        } else {
            pendingTask = new BackgroundTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void...voids) {
                    // Three calls rather than a batch; each is executed before the next is built.
                    new XbmcJsonRpcRequest<>(R.string.xbmc_rest_playlist_clear, GenericResponse.class).execute(1);
                    new XbmcJsonRpcRequest<>(R.string.xbmc_rest_playlist_queue_movie, GenericResponse.class).execute(1, movie.xbmcId);

                    new XbmcJsonRpcRequest<>(R.string.xbmc_rest_playlist_open, GenericResponse.class).execute(1, 0);
                    return null;
                }
            };

            pendingTask.executeOnExecutor(BackgroundTask2.EXECUTOR);
        }
    }

    @Override
    public void queueMovie(Movie movie) {
        if (pendingTask != null)
            pendingTask.cancel(true);

        sendRpc(R.string.xbmc_rest_playlist_queue_movie, getPlaylistId(1), movie.xbmcId);
    }

    @Override
    public void playEpisode(final TvShowEpisode episode, boolean now) {
        if (pendingTask != null)
            pendingTask.cancel(true);
        if (now) {
            sendRpc(R.string.xbmc_rest_player_play_episode, episode.xbmcId, now, 17896);
        } else {
            pendingTask = new BackgroundTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void...voids) {
                    new XbmcJsonRpcRequest<>(R.string.xbmc_rest_playlist_clear, GenericResponse.class).execute(1);
                    new XbmcJsonRpcRequest<>(R.string.xbmc_rest_playlist_queue_episode, GenericResponse.class).execute(1, episode.xbmcId);
                    new XbmcJsonRpcRequest<>(R.string.xbmc_rest_playlist_open, GenericResponse.class).execute(1, 0);
                    return null;
                }
            };
            pendingTask.executeOnExecutor(BackgroundTask2.EXECUTOR);
        }
    }

    @Override
    public void queueEpisode(TvShowEpisode episode) {
        if (pendingTask != null)
            pendingTask.cancel(true);

        sendRpc(R.string.xbmc_rest_playlist_queue_episode, getPlaylistId(1), episode.xbmcId);
    }

    @Override
    public void queueEpisodes(final List<TvShowEpisode> episodes) {
        if (pendingTask != null)
            pendingTask.cancel(true);

        pendingTask = new BackgroundTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void...voids) {

                BatchRequest request = new BatchRequest();

                request.addCommand(R.string.xbmc_rest_playlist_clear, 1);
                for (int i = 0; i < episodes.size(); i++) {
                    request.addCommand(R.string.xbmc_rest_playlist_queue_episode, 1, episodes.get(i).xbmcId);
                }

                request.addCommand(R.string.xbmc_rest_playlist_open, 1, 0);
                request.execute();
                return null;
            }
        };

        pendingTask.executeOnExecutor(BackgroundTask2.EXECUTOR);
    }

    @Override
    public void playAlbum(final MusicAlbum album) {
        if (pendingTask != null)
            pendingTask.cancel(true);

        pendingTask = new BackgroundTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void...voids) {


                BatchRequest request = new BatchRequest();
                request.addCommand(R.string.xbmc_rest_playlist_clear, 0);
                request.addCommand(R.string.xbmc_rest_playlist_queue_album, 0, album.id);
                request.addCommand(R.string.xbmc_rest_playlist_open, 0, 0);
                request.execute();
                return null;
            }
        };

        pendingTask.executeOnExecutor(BackgroundTask2.EXECUTOR);
    }

    @Override
    public void queueAlbum(MusicAlbum album) {
        if (pendingTask != null)
            pendingTask.cancel(true);

        final XbmcRequestTask<GenericResponse> task;
        task = new XbmcRequestTask<>(R.string.xbmc_rest_playlist_queue_album, GenericResponse.class);
        task.executeOnExecutor(BackgroundTask2.EXECUTOR, getPlaylistId(0), album.id);
    }

    /**
     * Falls back to the caller's default until properties arrive. Callers shown here pass 1 for
     * movies and episodes and 0 for albums and songs.
     */
    public final int getPlaylistId(int defaultId) {
        if (properties != null) {
            return properties.playlistId;
        }
        return defaultId;
    }

    @Override
    public void queueSong(MusicSong song) {
        if (pendingTask != null)
            pendingTask.cancel(true);

        final XbmcRequestTask<GenericResponse> task;
        task = new XbmcRequestTask<>(R.string.xbmc_rest_playlist_queue_song, GenericResponse.class);
        task.executeOnExecutor(BackgroundTask2.EXECUTOR, getPlaylistId(0), song.id);
    }

    @Override
    public void queueSongs(final List<MusicSong> songs) {
        if (pendingTask != null)
            pendingTask.cancel(true);

        pendingTask = new BackgroundTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void...voids) {

                BatchRequest request;
                request = new BatchRequest();
                for (int i = 0; i < songs.size(); i++) {
                    if (this.isCancelled()) {
                        return null;
                    }
                    if (i > 0 && i % 50 == 0) {
                        request.execute();
                        request = new BatchRequest();
                    }
                    request.addCommand(R.string.xbmc_rest_playlist_queue_song, getPlaylistIdOrDefault(0), songs.get(i).id);
                }
                request.execute();
                return null;
            }
        };

        pendingTask.executeOnExecutor(BackgroundTask2.EXECUTOR);
    }

    @Override
    public void stop() {
        sendRpc(R.string.xbmc_rest_player_stop, playerId);
    }

    @Override
    public void seekPercent(float percent) {
        sendRpc(R.string.xbmc_rest_player_seek_percent, playerId, percent);
    }

    @Override
    public void seek(String time) {
        sendRpc(R.string.xbmc_rest_player_seek, playerId, time);
    }

    @Override
    public void sendText(String text, boolean done) {
        socket.sendRaw(MediaUtils.getFormattedString(R.string.xbmc_rest_send_text, text, done));
    }

    @Override
    public void setSubtitle(Integer subtitle) {
        final Integer requestId = 17895;
        if (subtitle != null) {
            socket.sendRaw(MediaUtils.getFormattedString(R.string.xbmc_rest_player_set_subtitle_onoff, playerId, "on", requestId));
            socket.sendRaw(MediaUtils.getFormattedString(R.string.xbmc_rest_player_set_subtitle, playerId, subtitle, requestId));
        } else {
            socket.sendRaw(MediaUtils.getFormattedString(R.string.xbmc_rest_player_set_subtitle_onoff, playerId, "off", requestId));
        }
    }

    /**
     * Example: 1 h 2 min 3 s gives 3 + 60 * 2 + 3600 * 1 = 3723 s.
     */
    public final float toSeconds(Time t) {
        return t.seconds + 60 * t.minutes + 60 * 60 * t.hours;
    }

    /**
     * Removing pending runs first collapses overlapping bursts. A second call within 5 s cancels
     * the rest of the first burst and schedules a fresh one at 1, 2 and 5 s.
     */
    public final void schedulePollRefresh() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 1000);
        handler.postDelayed(refreshTask, 2000);
        handler.postDelayed(refreshTask, 5000);
    }

    @Override
    public void toggleFullscreen() {
        sendRpc(R.string.xbmc_rest_toggle_fullscreen);
    }

    @Override
    public void toggleShuffle() {
        sendRpc(R.string.xbmc_rest_player_toggle_shuffle, playerId, 17895);
        notifyRefresh(this);
    }

    /**
     * When listeners are registered, it first makes sure updates are running; if startUpdates
     * returns false, reconnect() is still called. The RPC itself is always sent by an
     * XbmcRequestTask on the shared executor with the error toast callback, whatever the socket
     * state.
     */
    public final void sendRpc(int rpcMethodId, Object... args) {
        if (this.hasListeners()) {
            final boolean connect = startUpdates();
            if (!connect) {
                reconnect();
            }
        }

        final XbmcRequestTask<AbstractXbmcResponse> t = new XbmcRequestTask<>(rpcMethodId, AbstractXbmcResponse.class);
        t.callback = errorCallback;
        t.executeOnExecutor(BackgroundTask2.EXECUTOR, args);
    }

    private int getPlaylistIdOrDefault(int defaultId) {
        // Same result as getPlaylistId. queueSongs calls it from the background thread for every
        // song.
        return properties != null ? properties.playlistId : defaultId;
    }

    /**
     * Local state of one SocketHandler. This is separate from PlayerManager.ConnectionState, which
     * is what listeners are told through setConnectionState.
     */
    public enum ConnectionState {
        Connecting,
        Connected,
        Disconnecting,
        Disconnected,
    }

    /**
     * Wraps one WebSocketClient and its state. startUpdates builds a new handler for each fresh
     * connection, while retries inside onClose reuse this handler and its client.
     */
    public class SocketHandler {

        public WebSocketClient client;
        public ConnectionState state = ConnectionState.Disconnected;
        /**
         * Retries made by onClose on this handler. Once it reaches 3 the next close stops instead
         * of retrying, so there are three retries at most. It is reset only by stopUpdates or by
         * creating a new handler.
         */
        public int retryCount = 0;
        public long lastMessageTime;
        public long lastPingTime;

        // Socket callback: the connection was closed.
        public void onClose(int code, String reason) {
            synchronized (lock) {
                if (this != socket) {
                    Log.w("XbmcController", "old handler returned onClose. Ignore the signal.");
                    return;
                }

                lastMessageTime = 0;
                lastPingTime = 0;

                // Only used to add the active network to the log lines below.
                final ConnectivityManager connMgr = (ConnectivityManager) Application.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

                if (state == ConnectionState.Disconnecting || !Application.canUseXbmc() || retryCount >= 3) {
                    Log.w("XbmcController", "Disconnected (" + retryCount + ") - STOP " + activeNetwork);
                    playerId = null;
                    currentItem = null;
                    properties = null;
                    lastUpdateTime = null;
                } else {
                    retryCount++;
                    Log.w("XbmcController", "Disconnected (" + retryCount + ") - Retry " + activeNetwork);
                    state = ConnectionState.Connecting;
                    setConnectionState(XbmcController.this, PlayerManager.ConnectionState.connecting);
                    // An open client is closed first, and its own close callback comes back here
                    // to reconnect it. A client that is already closed reconnects directly.
                    if (client != null && client.isOpen()) client.close();
                    else if (client != null) client.reconnect();
                    return;
                }
            }

            // The stop path can arrive with the client still open, as on a timeout, so it is
            // closed here.
            if (client != null && client.isOpen()) {
                client.close();
            }

            state = ConnectionState.Disconnected;
            setConnectionState(XbmcController.this, PlayerManager.ConnectionState.disconnected);

            SourceException exception = new SourceException(SourceException.Provider.XBMC_WEBSOCKET, SourceException.ErrorKind.NETWORK, new Exception("onClose - code: " + code + " reason:" + reason));
            // Listeners are told only when this controller is the current player. A ResultListener
            // gets the wrapped error instead of onDisconnected, and a ConnectionStateListener gets
            // neither call.
            if (XbmcController.this == PlayerManager.currentPlayer) {
                for (PlayerListener listener : PlayerManager.listeners) {
                    if (listener instanceof ResultListener) {
                        ((ResultListener) listener).onError(exception);
                        continue;
                    }
                    if (!(listener instanceof ConnectionStateListener)) {
                        listener.onDisconnected();
                    }
                }
            }
        }

        /**
         * Synchronised on this handler, not on lock. It returns early for an open client.
         * Otherwise it reads the server and notification port preferences and builds a new client
         * on each call, replacing any earlier one. client.connect() returns before the handshake,
         * so the state stays Connecting until onOpen runs on the main thread.
         */
        public void connectSocket() {
            synchronized (this) {
                if (client != null && client.isOpen()) {
                    return;
                }

                String server = MediaUtils.getStringPref(PrefKey.xbmc_server, null);
                String port = MediaUtils.getStringPref(PrefKey.xbmc_notif_port, null);
                final String url = "ws://" + server + ":" + port + "/jsonrpc";
                try {

                    lastMessageTime = 0;
                    lastPingTime = 0;

                    state = ConnectionState.Connecting;
                    setConnectionState(XbmcController.this, PlayerManager.ConnectionState.connecting);
                    client = new WebSocketClient(new URI(url)) {
                        // The handler's callbacks run on the main thread, as the client's used to.
                        @Override
                        public void onOpen(ServerHandshake handshake) {
                            XbmcController.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    SocketHandler.this.state = ConnectionState.Connected;
                                    setConnectionState(XbmcController.this, PlayerManager.ConnectionState.connected);
                                    // Asking for the active players first fills playerId. That
                                    // reply then leads to the item and properties requests.
                                    requestActivePlayers();
                                }
                            });
                        }

                        @Override
                        public void onMessage(final String message) {
                            XbmcController.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onTextMessage(message);
                                }
                            });
                        }

                        @Override
                        public void onClose(final int code, final String reason, boolean remote) {
                            XbmcController.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    SocketHandler.this.onClose(code, reason);
                                }
                            });
                        }

                        @Override
                        public void onError(Exception ex) {
                            // onClose follows.
                        }
                    };
                    client.connect();
                } catch (URISyntaxException e) {
                    Log.e("XbmcController", "Error connecting to xbmc", e);
                    onClose(2, e.getMessage());
                    synchronized (lock) {
                        state = ConnectionState.Disconnected;
                        setConnectionState(XbmcController.this, PlayerManager.ConnectionState.disconnected);
                        client = null;
                    }
                }
            }
        }

        /**
         * Drops the frame with a log line unless the handler is Connected and its client is open;
         * nothing is queued for later. While not Connected the client is never read, so a null
         * client is not dereferenced.
         */
        public void sendRaw(String command) {
            synchronized (lock) {
                if (state != ConnectionState.Connected || !client.isOpen()) {
                    Log.e("XbmcController", "Not connected, command lost: " + command);
                } else {
                    client.send(command);
                }
            }
        }

        /**
         * Called by the poll loop. When not Connected it reopens the socket. When a probe was sent
         * less than 5 s ago it only posts a refresh. Otherwise it either times the socket out or
         * sends a new probe. With the first tick at once and the next after 2 s, the 2 s tick only
         * refreshes, and the 7 s tick judges the first probe.
         */
        private void checkConnection() {

            if (state == ConnectionState.Connected) {
                // assume no timeout if refresh was recently done
                if (lastMessageTime > (System.currentTimeMillis() - 5 * 1000)) {
                    // Removing the runnable before posting keeps a pending refresh from running
                    // twice.
                    handler.removeCallbacks(refreshTask);
                    handler.post(refreshTask);
                    return;
                }
                synchronized (lock) {

                    // lastPingTime is stamped whenever any message arrives (see onTextMessage), and
                    // lastMessageTime when a probe is sent just below. So a timeout means the
                    // previous check sent a probe and nothing has come back since. With the 5 s
                    // poll: a probe at t sets lastMessageTime = t; if no message arrives before
                    // the check at t + 5 s, lastPingTime < t and the socket is closed with code
                    // 10.
                    if (lastMessageTime > 0 && lastPingTime < lastMessageTime) {
                        onClose(10, "Connection timeout!!!");
                    } else {
                        // The probe doubles as a normal refresh: properties when a player is
                        // known, otherwise active players.
                        lastMessageTime = System.currentTimeMillis();
                        if (playerId != null) {
                            requestPlayerProperties();
                        } else {
                            requestActivePlayers();
                        }
                    }
                }
            } else {
                // connectSocket keeps an open client and otherwise builds a new one.
                connectSocket();
            }
        }

        // Socket callback: a text message was received.
        public void onTextMessage(String message) {
            // Synchronised on the handler, not on lock. It runs on the main thread, posted from
            // the client's message callback.
            synchronized (this) {
                lastPingTime = System.currentTimeMillis();

                // Frames that reach a handler which is not Connected still count for the timeout
                // check, but they are otherwise ignored.
                if (this.state != ConnectionState.Connected) {
                    return;
                }

                try {
                    // Parsed once generically to read the request id and method name. The matching
                    // typed response is then parsed again from the same text.
                    final AnyWebSocketResponse withId = MediaUtils.parseJson(message, AnyWebSocketResponse.class);

                    if (withId != null) {
                        // active players
                        if (withId.getRequestId() == 17899) {
                            final GetActivePlayersResponse response = MediaUtils.parseJson(message, GetActivePlayersResponse.class);

                            if (response != null && response.getActivePlayers() != null) {

                                Integer newPlayerId = null;

                                // A video player wins and ends the loop. Without one, the last
                                // listed player is kept. An empty list gives null, which counts as
                                // a change when a player was known.
                                for (GetActivePlayersResponse.ActivePlayer entry : response.getActivePlayers()) {
                                    if ("video".equals(entry.getType())) {
                                        newPlayerId = entry.getPlayerId();
                                        break;
                                    }
                                    newPlayerId = entry.getPlayerId();
                                }

                                //force full refresh when playerId changes
                                if ((newPlayerId == null && playerId != null) || (newPlayerId != null && !newPlayerId.equals(playerId))) {
                                    // Stop is reported only for the player being replaced, not
                                    // when moving from no player to one.
                                    if (playerId != null) {
                                        notifyStop(XbmcController.this);
                                    }
                                    playerId = newPlayerId;
                                    currentItem = null;
                                    properties = null;
                                    lastUpdateTime = null;
                                }

                                // Data already cached is announced again rather than fetched. A
                                // missing item or missing properties are requested, and their
                                // replies send the notifications.
                                if (playerId != null) {
                                    if (currentItem == null) {
                                        requestPlayerItem();
                                    } else {
                                        notifyItemChanged(XbmcController.this, currentItem);
                                    }
                                    if (properties == null) {
                                        requestPlayerProperties();
                                    } else {
                                        final PlaybackState state = getPlaybackState();
                                        if (state == PlaybackState.pause) {
                                            notifyPause(XbmcController.this);
                                        } else if (state == PlaybackState.play) {
                                            notifyPlay(XbmcController.this);
                                        }
                                    }
                                }
                            }
                        // play now
                        } else if (withId.getRequestId() == 17896) {
                            requestActivePlayers();
                        // player item
                        } else if (withId.getRequestId() == 17897) {
                            final GetPlayerItemResponse response = MediaUtils.parseJson(message, GetPlayerItemResponse.class);
                            // Listeners hear of an item only when it differs by equals from the
                            // previous one. A reply without an item sets currentItem to null and
                            // notifies no one.
                            final GetPlayerItemResponse.PlayerItem previousItem = currentItem;
                            if (response != null && response.getResult() != null) {
                                currentItem = response.getResult().getItem();
                                if (currentItem != null && (previousItem == null || !currentItem.equals(previousItem))) {
                                    notifyItemChanged(XbmcController.this, currentItem);
                                }
                            }
                        // player properties
                        } else if (withId.getRequestId() == 17898) {
                            final GetPlayerPropertiesResponse response = MediaUtils.parseJson(message, GetPlayerPropertiesResponse.class);


                            if (response != null && response.getResult() != null) {
                                // The previous state and time are read before properties is
                                // replaced, so getPlaybackState and getCurrentTime see the old
                                // values first and then the new ones.
                                final GetPlayerPropertiesResponse.PlayerProperties previousProperties = properties;
                                final PlaybackState previousState = getPlaybackState();
                                final float previousTime = getCurrentTime();

                                properties = response.getResult();
                                lastUpdateTime = System.currentTimeMillis();
                                final PlaybackState newState = getPlaybackState();
                                final float newTime = getCurrentTime();

                                // At most one notification per reply. A state change wins. Next, a
                                // jump of more than 1 s from the extrapolated position, such as
                                // after a seek, gives a refresh. Last, the first properties reply
                                // or a change in shuffle or repeat gives a refresh.
                                if (previousState != newState) {
                                    if (newState == PlaybackState.pause) {
                                        notifyPause(XbmcController.this);
                                    } else if (newState == PlaybackState.play) {
                                        notifyPlay(XbmcController.this);
                                    }
                                } else if (Math.abs(previousTime - newTime) > 1) {
                                    notifyRefresh(XbmcController.this);
                                } else if (previousProperties == null || properties.isShuffled() != previousProperties.isShuffled() ||
                                        !properties.getRepeat().equals(previousProperties.getRepeat())) {
                                    notifyRefresh(XbmcController.this);
                                }
                            }
                        // player command
                        } else if (withId.getRequestId() == 17895) {
                            // Any command reply asks for properties now and again at 1, 2 and 5 s.
                            requestPlayerProperties();
                            schedulePollRefresh();
                        } else if ("Player.OnPause".equals(withId.getMethod())) {
                            requestPlayerItem();
                            requestPlayerProperties();
                            // Clearing the timestamp stops extrapolation until the properties
                            // reply stamps it again.
                            lastUpdateTime = null;
                            schedulePollRefresh();
                        } else if ("Player.OnPlay".equals(withId.getMethod()) || "Player.OnResume".equals(withId.getMethod())) {
                            // Going through active players means a new player id resets the cache
                            // before properties are requested.
                            requestPlayerItem();
                            requestActivePlayers();
                            schedulePollRefresh();
                        } else if ("Player.OnSpeedChanged".equals(withId.getMethod())) {
                            requestActivePlayers();
                        } else if ("Player.OnStop".equals(withId.getMethod())) {
                            // Clears the cache the same way a player change does, so
                            // getPlaybackState reports stop from here on.
                            playerId = null;
                            currentItem = null;
                            properties = null;
                            lastUpdateTime = null;
                            notifyStop(XbmcController.this);
                        } else if ("Player.OnSeek".equals(withId.getMethod())) {
                            requestPlayerProperties();
                            schedulePollRefresh();
                        } else if ("Player.OnPropertyChanged".equals(withId.getMethod())) {
                            requestPlayerProperties();
                        } else if ("VideoLibrary.OnCleanFinished".equals(withId.getMethod()) || "VideoLibrary.OnScanFinished".equals(withId.getMethod())) {
                            // A finished video library scan or clean asks the app for a fast
                            // library sync by broadcast.
                            final Intent intent = new Intent("fourhead.intent.action.ACTION_REQUEST_LIBRARY_UPDATE");
                            intent.putExtra("scan_mode", LibraryUpdater2.SyncMode.FAST.name());
                            MediaUtils.sendBroadcastIfAllowed(Application.getContext(), intent);
                        } else if ("VideoLibrary.OnUpdate".equals(withId.getMethod())) {
                            // Only the changed item's type and id are passed on. A notification
                            // without params or data throws and ends in the catch below.
                            final AnyWebSocketResponse.Item item = withId.getParams().getData().getItem();
                            final Intent intent = new Intent("fourhead.intent.action.ACTION_REQUEST_ITEM_UPDATE");
                            intent.putExtra("type", item.getType());
                            intent.putExtra("id", item.getItemId());
                            MediaUtils.sendBroadcastIfAllowed(Application.getContext(), intent);
                        } else if ("VideoLibrary.OnRemove".equals(withId.getMethod())) {
                            final AnyWebSocketResponse.Data data = withId.getParams().getData();
                            final Intent intent = new Intent("fourhead.intent.action.ACTION_REQUEST_ITEM_REMOVED");
                            intent.putExtra("type", data.getDataType());
                            intent.putExtra("id", data.getDataId());
                            MediaUtils.sendBroadcastIfAllowed(Application.getContext(), intent);
                        } else if ("Playlist.OnAdd".equals(withId.getMethod()) || "Playlist.OnClear".equals(withId.getMethod()) || "Playlist.OnRemove".equals(withId.getMethod())) {
                            notifyRefresh(XbmcController.this);
                        } else if ("AudioLibrary.OnCleanFinished".equals(withId.getMethod()) || "AudioLibrary.OnScanFinished".equals(withId.getMethod())) {
                            final Intent intent = new Intent("fourhead.intent.action.ACTION_REQUEST_LIBRARY_UPDATE");
                            intent.putExtra("scan_mode", LibraryUpdater2.SyncMode.FAST.name());
                            MediaUtils.sendBroadcastIfAllowed(Application.getContext(), intent);
                        } else if ("AudioLibrary.OnUpdate".equals(withId.getMethod())) {
                            final AnyWebSocketResponse.Data data = withId.getParams().getData();
                            data.getDataId();
                            // Audio item updates are forwarded only while no properties are
                            // cached.
                            if (properties == null) {
                                final Intent intent = new Intent("fourhead.intent.action.ACTION_REQUEST_ITEM_UPDATE");
                                intent.putExtra("type", data.getDataType());
                                intent.putExtra("id", data.getDataId());
                                MediaUtils.sendBroadcastIfAllowed(Application.getContext(), intent);
                            }
                        } else if ("AudioLibrary.OnRemove".equals(withId.getMethod())) {
                            final AnyWebSocketResponse.Data data = withId.getParams().getData();
                            final Intent intent = new Intent("fourhead.intent.action.ACTION_REQUEST_ITEM_REMOVED");
                            intent.putExtra("type", data.getDataType());
                            intent.putExtra("id", data.getDataId());
                            MediaUtils.sendBroadcastIfAllowed(Application.getContext(), intent);
                        }
                    } else {
                        // A frame that parses to null is logged and dropped.
                        Log.w("XbmcController", "Unable to parse message :" + message);
                    }
                } catch (Exception e) {
                    // Any failure while handling a frame is logged and only that frame is lost;
                    // later frames are still processed.
                    Log.w("XbmcController", "Unable to process message :" + message, e);
                }
            }
        }
    }

    /**
     * Reply id 17897 routes the answer to the item branch of onTextMessage. Unlike
     * requestPlayerProperties, this method does not check playerId.
     */
    private void requestPlayerItem() {
        String request = MediaUtils.getFormattedString(R.string.xbmc_rest_player_get_item, playerId, 17897);
        socket.sendRaw(request);
    }

    private void requestPlayerProperties() {
        // Without a player there is nothing to ask, so callers can call this unconditionally.
        if (playerId != null) {
            String request2 = MediaUtils.getFormattedString(R.string.xbmc_rest_player_get_properties, playerId, 17898);
            socket.sendRaw(request2);
        }
    }

    public void requestActivePlayers() {
        // Reply id 17899 routes the answer to the branch that picks playerId.
        String request = MediaUtils.getFormattedString(R.string.xbmc_rest_player_get_actives, 17899);
        socket.sendRaw(request);
    }

    /**
     * Reports failed RPC tasks as a short toast and ignores successes. The private constructor
     * means instances are created only inside XbmcController.
     */
    public static class ErrorToastCallback implements HttpCallAsyncTask.ResultCallback {

        public Toast toast;

        private ErrorToastCallback() {
            // hide
        }

        @Override
        public void onSuccess(Object result) {

        }

        @Override
        public void onError(final SourceException error) {
            // The toast is built and shown on the main looper, whichever thread reports the error.
            final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Cancelling the earlier toast keeps messages from stacking, so only the
                    // latest error shows.
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(Application.instance, error.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }
}
