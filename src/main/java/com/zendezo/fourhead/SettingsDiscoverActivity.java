/*
 * Finds Kodi JSON-RPC servers on the local network and saves each new one into the first free
 * "playerN" preferences slot. In onResume a set of ScanTasks probes every last-octet address on
 * the device's subnet over HTTP, while an NSD discovery listener runs between onResume and
 * onPause. Hosts that answer go to addDiscoveredServer. It drops hosts already known, keeps the
 * rest in discoveredServers and queues a ServerCheckTask on the serial executor. That task
 * re-probes unchecked servers and asks for a login or for websocket access when needed; otherwise
 * it writes the slot. The ScanTasks share completedScans and their progress fields to drive one
 * progress bar and to mark the end of the scan.
 */
package com.zendezo.fourhead;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.nsd.NsdManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.xbmc.response.GetPropertiesResponse;

import app.ui.DiscoverSettingsListener;
import app.ui.LoginPromptRunnable;
import app.ui.RemoteControlDialogTask;
import app.ui.ResultAppendRunnable;
import app.adapter.BackgroundTask2;
import app.adapter.CachingRequest;
import app.adapter.NsdDiscovery;
import app.adapter.PendingCounter;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingsDiscoverActivity extends AppCompatActivity implements NsdDiscovery.DiscoveryCallback {

    public static final int REQUEST_CODE = 0;

    /**
     * Created in onCreate; onResume acquires its multicast lock and registers a new listener, and
     * onPause unregisters it and releases the lock, so the two calls must stay paired.
     */
    public NsdDiscovery discoveryHelper;

    /**
     * Replaced on every onResume; onProgressUpdate sums progress across it, and onPostExecute
     * compares completedScans against its size.
     */
    public List<ScanTask> scanTasks = new ArrayList<ScanTask>();

    /**
     * Counts ScanTasks that ended without the -98 disconnect code; reset to zero in each onResume.
     */
    public int completedScans = 0;

    /**
     * Incremented before each ServerCheckTask runs, and decremented only when its checks reach the
     * end of doInBackground.
     */
    public final PendingCounter scanSession = new PendingCounter();

    /**
     * Holds every server accepted by addDiscoveredServer for the life of the activity; entries are
     * marked scanned once saved to a slot. Reads and writes happen under the activity's monitor.
     */
    public final List<ServerInfo> discoveredServers = new ArrayList<ServerInfo>();

    public SharedPreferences preferences;

    /**
     * Checks queued servers one after another on the serial executor and saves those that pass
     * into player slots.
     */
    public class ServerCheckTask extends BackgroundTask2 {

        @Override
        public void onPreExecute() {
            scanSession.increment();
        }

        @Override
        public Object doInBackground(Object[] obj) {
            // Synchronizing on the activity blocks addDiscoveredServer, which holds the same
            // monitor, from adding to the list while it is iterated.
            synchronized (SettingsDiscoverActivity.this) {

                Iterator<ServerInfo> it = discoveredServers.iterator();
                while (it.hasNext()) {
                    ServerInfo server = it.next();

                    // check server
                    if(!server.scanned) {
                        int status = -1;
                        // Makes up to ten probes with a five second connect timeout, retrying on
                        // any result other than OK or 401 and logging errors from the second
                        // attempt. A server still failing after ten tries moves on to the
                        // websocket check with that status.
                        for(int i = 0; i < 10; i++) {
                            status = probeHttp(server, 5000);
                            if(status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_OK) {
                                break;
                            } else {
                                if(i > 0) {
                                    Log.e("SettingsDiscoverAct", "Unexpected error: " + status);
                                }
                            }
                        }

                        // A 401 hands the server to a login prompt and ends this task before any
                        // slot is written, so later unscanned servers wait for the next
                        // ServerCheckTask.
                        if(status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            // show login dialog
                            runOnUiThread(new LoginPromptRunnable(SettingsDiscoverActivity.this, server));
                            return null;
                        }

                        // check if websocket is accessible
                        boolean supportsWebsocket = probeWebSocket(server);

                        // If the notification port cannot be reached, the remote-control dialog is
                        // shown and this task also stops before saving.
                        if(!supportsWebsocket) {
                            // show "please activate websocket"
                            runOnUiThread(new RemoteControlDialogTask(SettingsDiscoverActivity.this, server));
                            return null;
                        }
                    }
                }

                // assign server to remote control slot
                for (ServerInfo server : discoveredServers) {
                    // Reached only when every unscanned server passed both checks; each is stored
                    // in the lowest numbered slot, from player1 to player49, whose server key is
                    // unset.
                    if (!server.scanned) {
                        SharedPreferences prefs = null;
                        for (int i = 1; i < 50; i++) {
                            prefs = Application.instance.getSharedPreferences("player" + i, Context.MODE_PRIVATE);
                            if (prefs.getString(PrefKey.xbmc_server.name(), null) == null) {
                                SharedPreferences.Editor editor = prefs.edit();

                                // set default name
                                if (server.name == null || (server.name != null && server.name.equals(server.host))) {
                                    // A server with no name, or named only by its address, is
                                    // labeled "Kodi" in slot 1 and, for example, "Kodi 3" in slot
                                    // 3.
                                    if (i == 1) {
                                        server.name = "Kodi";
                                    } else {
                                        server.name = "Kodi " + (i);
                                    }
                                }

                                // save server settings
                                editor.putInt(PrefKey.player_display_id.name(), i);
                                editor.putBoolean(PrefKey.xbmc_https.name(), "https".equalsIgnoreCase(server.scheme));
                                editor.putString(PrefKey.player_display_name.name(), server.name);
                                editor.putString(PrefKey.xbmc_server.name(), server.host);
                                editor.putString(PrefKey.xbmc_port.name(), Integer.toString(server.port));
                                // The notification port saved is always the default, the same port
                                // probeWebSocket tested.
                                editor.putString(PrefKey.xbmc_notif_port.name(), MediaUtils.getStringById(R.string.pref_default_xbmc_notif_port));
                                editor.putString(PrefKey.xbmc_username.name(), server.username);
                                editor.putString(PrefKey.xbmc_password.name(), server.password);
                                editor.apply();

                                // Marking the server scanned keeps later ServerCheckTasks from
                                // probing or saving it again.
                                server.scanned = true;

                                if (i == 1) {
                                    // Slot 1's settings are also copied into the default
                                    // preferences loaded in onCreate.
                                    MediaUtils.copyPreferences(prefs, preferences);
                                }

                                // show things on the main thread
                                runOnUiThread(new ResultAppendRunnable(SettingsDiscoverActivity.this, server));
                                // Stops at the first free slot so the server is saved once; if all
                                // 49 slots are taken, nothing is saved and the server stays
                                // unscanned.
                                break;
                            }
                        }
                    }
                }

                scanSession.decrement();
            }

            return null;
        }

    }

    /**
     * Probes one block of last-octet values on the device's subnet, reports progress, and hands
     * each host that responds to addDiscoveredServer.
     */
    public class ScanTask extends BackgroundTask2 {

        public int progress;

        @Override
        public Object doInBackground(Object[] position) {
            Integer[] page = (Integer[]) position;
            // page holds the inclusive first and last octet of the block, as queued by onResume.
            int start = page[0];
            int end = page[1];
            Integer[] temp = { 0 };
            // A first update of zero refreshes the shared progress bar before any probe is made.
            publishProgress(temp);

            String localIp = MediaUtils.getLocalIpAddress();

            if(localIp != null) {
                String ipAddress = localIp.substring(0, localIp.lastIndexOf(".")); // Initial 3 octets of IP addr

                for (int lastOctetInt = start; lastOctetInt <= end; lastOctetInt++) {
                    if (isCancelled()) {
                        break;
                    }

                    // check if wifi is still connected
                    if(MediaUtils.getLocalIpAddress() == null) {
                        // Losing the local address during the scan ends this task with -98, which
                        // onPostExecute turns into an error result for the caller.
                        return -98;
                    }

                    ServerInfo server = new ServerInfo();
                    server.host = (ipAddress + "." + lastOctetInt);
                    server.scheme = "http";
                    server.port = 80;

                    // Port 80 is tried first with a short 500 ms connect timeout; only a status
                    // other than OK or 401 leads to a second try on port 8080.
                    int status = probeHttp(server, 500);
                    if(status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_UNAUTHORIZED) {
                        server.port = 8080;
                        status = probeHttp(server, 500);
                    }

                    // A reverse lookup supplies a display name; if it fails, the address itself is
                    // used, which ServerCheckTask treats the same as having no name.
                    if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        try {
                            InetAddress address = InetAddress.getByName(server.host);
                            server.name = address.getHostName();
                        } catch (Exception e) {
                            server.name = server.host;
                        }

                        addDiscoveredServer(server);
                    }

                    // Progress counts the octets done in this block, for example 15 after octet 45
                    // in the 30 to 60 block.
                    progress = lastOctetInt - start;
                    publishProgress(new Integer[] { progress });
                }
            }

            return 1;
        }

        @Override
        public void onProgressUpdate(Object[] con) {
            Integer[] count = (Integer[]) con;
            // isFinishing keeps views from being touched after the activity has begun closing.
            if(!isFinishing()) {
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_scan);
                // The final values of all tasks, 30 for each full block and 16 for the 240 to 256
                // block, add up to this maximum of 256.
                progressBar.setMax(256);

                int progress = 0;
                for (ScanTask task : scanTasks) {
                    progress += task.progress;
                }

                progressBar.setProgress(progress);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            Integer code = (Integer) result;

            if(!isFinishing()) {
                final Button closeButton = (Button) findViewById(R.id.button_close);
                // -98 sets that result and closes the screen at once, even while other tasks are
                // still running.
                if(code == -98) {
                    // no local address anymore, abort with an error result
                    setResult(-98);
                    finish();
                } else {
                    completedScans++;

                    // all scans completed?
                    if(completedScans == scanTasks.size()) {
                        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_scan);
                        progressBar.setMax(256);

                        // set progressbar to max, so that user knows that it is complete
                        progressBar.setProgress(256);

                        setResult(1);
                        TextView text = (TextView) findViewById(R.id.scan_text);
                        text.setText("Completed");
                        closeButton.setText("CLOSE");
                    }
                }
            }
        }

    }

    /**
     * Posts an Application.GetProperties request for the version to /jsonrpc. Returns 200 only
     * when the reply parses and contains a version, and the server's status code for any other
     * response. Returns -1 when the connection fails or a 200 reply has no version.
     */
    public final int probeHttp(ServerInfo server, int timeout) {

        HttpURLConnection conn = null;
        int result = -1;

        try {
            URL url = new URL(server.scheme + "://" + server.host + ":" + server.port + "/jsonrpc");
            conn = (HttpURLConnection) url.openConnection();
            conn.setChunkedStreamingMode(0);
            conn.setUseCaches(false);
            conn.setAllowUserInteraction(false);
            // The connect timeout comes from the caller (500 ms in the subnet scan, 5000 ms in
            // ServerCheckTask), while reads always allow five seconds.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            CachingRequest.trustAllSsl(conn);

            // Http BASIC authentication
            if(!MediaUtils.isBlank(server.username) && !MediaUtils.isBlank(server.password)) {
                String authString = server.username + ":" + server.password;
                String auth = Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
                conn.setRequestProperty("Authorization", "Basic " + auth);
            }
            conn.connect();
            conn.getOutputStream().write("{\"jsonrpc\":\"2.0\",\"method\":\"Application.GetProperties\",\"params\":{\"properties\":[\"version\"]},\"id\":0}".getBytes("UTF-8"));
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // read json response
                GetPropertiesResponse parsedResponse = MediaUtils.parseStream(conn.getInputStream(), GetPropertiesResponse.class);
                if(parsedResponse != null && parsedResponse.result != null && parsedResponse.result.version != null) {
                    result = HttpURLConnection.HTTP_OK;
                }
            } else {
                result = responseCode;
            }
        } catch (Exception e) {
            Log.w("SettingsDiscoverAct", "Error: ", e);
        } finally {
            try {
                // If the URL could not be built, conn is still null here and the resulting
                // exception falls into the ignored catch.
                conn.disconnect();
            } catch (Exception ignored) {
                // ignored exception
            }
        }

        return result;
    }

    /**
     * Counts a TCP connect to the default notification port within three seconds as websocket
     * support; no handshake is sent, and the channel closes when the try block ends.
     */
    public final boolean probeWebSocket(ServerInfo server) {
        try (SocketChannel client = SocketChannel.open()) {
            client.socket().connect(new InetSocketAddress(server.host, Integer.parseInt(MediaUtils.getStringById(R.string.pref_default_xbmc_notif_port))), 3000);
            client.socket().setSoTimeout(30000);
            client.socket().setTcpNoDelay(true);
        } catch (Exception e) {
            Log.e("SettingsDiscoverAct", "WEBSOCKET ERROR", e);
            return false;
        }

        return true;
    }

    /**
     * Synchronized on the activity, so scan threads and ServerCheckTask work on one consistent
     * list.
     */
    public synchronized void addDiscoveredServer(ServerInfo server) {
        Log.e("SettingsDiscoverAct", "Found: " + server.name + "/" + server.host + ":" + server.port + "'");

        // exclude hosts that have already configured player
        for(int i = 1; i < 50; i++) {
            // A host already stored in any slot from player1 to player49, matched by
            // reverse-lookup name or by address, is skipped.
            SharedPreferences playerPreferences = Application.instance.getSharedPreferences("player" + i, Context.MODE_PRIVATE);
            String host = playerPreferences.getString(PrefKey.xbmc_server.name(), null);
            if(host != null) {
                if(host.equals(server.name) || host.equals(server.host)) {
                    // already added
                    return;
                }
            }
        }

        // exclude hosts that are already in our list
        for(ServerInfo host : discoveredServers) {
            // Duplicates by address are dropped, so a host reported twice is checked only once.
            if(host.host.equals(server.host)) {
                // already added
                return;
            }
        }

        // remember the new server
        discoveredServers.add(server);

        // process results
        new ServerCheckTask().executeOnExecutor(ServerCheckTask.SERIAL_EXECUTOR, new Void[0]);
    }

    /**
     * Takes a View so it can serve as a click handler; it simply closes the screen.
     */
    public void close(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_settings_discover);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These default preferences receive a copy of slot 1 in ServerCheckTask.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active Ethernet or Wi-Fi network, a non-cancelable dialog offers a retry or
        // manual setup, handled by DiscoverSettingsListener. The subnet scan in onResume still
        // starts.
        if (connectivityManager.getActiveNetworkInfo() == null ||
                (connectivityManager.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_ETHERNET &&
                connectivityManager.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_WIFI)) {
            final int colorAccent = getResources().getColor(R.color.appColorAccent);

            com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
            builder.title(R.string.nowifi_dialog_title);
            builder.content(R.string.nowifi_dialog_message);
            builder = builder.negativeText(R.string.nowifi_dialog_manual);
            builder.negativeColorRes(R.color.appPrimaryColorText);
            builder.positiveText(R.string.nowifi_dialog_retry);
            builder.positiveColor(colorAccent);
            builder.cancelable(false);
            builder.canceledOnTouchOutside(false);
            builder = builder.callback(new DiscoverSettingsListener(this));
            builder.theme(Application.getThemeMode());
            builder.backgroundColorRes(R.color.appPrimaryColor);
            builder.build().show();
        }

        // initialize discovery helper
        discoveryHelper = new NsdDiscovery(this, "_xbmc-jsonrpc-h._tcp");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // close discovery listener
        if (discoveryHelper != null) {
            NsdDiscovery discover = discoveryHelper;
            try {
                // stopServiceDiscovery throws IllegalArgumentException for a listener that is not
                // registered, and that case is ignored here.
                discover.nsdManager.stopServiceDiscovery(discover.discoveryListener);
            } catch (IllegalArgumentException e) {
                // discovery failed to start, so the listener is no longer registered
            }
            // Released on every pause to balance the acquire made in each onResume.
            discover.multicastLock.release();
        }

        // stop scanning hosts
        for(ScanTask task : scanTasks) {
            // Cancelling lets each ScanTask's loop stop at its next isCancelled check.
            task.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // start discovery listener
        if (discoveryHelper != null) {
            NsdDiscovery discover = discoveryHelper;
            // Each resume creates a new DiscoveryHandler, because onPause unregistered the
            // previous one.
            discover.multicastLock.acquire();
            discover.discoveryListener = new NsdDiscovery.DiscoveryHandler(discover.nsdManager, SettingsDiscoverActivity.this);
            discover.nsdManager.discoverServices("_xbmc-jsonrpc-h._tcp", NsdManager.PROTOCOL_DNS_SD, discover.discoveryListener);
        }

        // scan for hosts
        final int step = 30;
        // A fresh task list and counter mean completion is judged only by this round's tasks.
        scanTasks = new ArrayList<>();
        completedScans = 0;
        // Splits the octets into blocks of 30, from 0 to 30 and 30 to 60 up to 240 to 256, giving
        // nine tasks on the thread pool. Block ends are inclusive, so a boundary octet such as 30
        // is probed by two tasks, and addDiscoveredServer drops the repeat.
        for(int start = 0; start < 256; start = start + step) {
            int end = start + step;
            if(end > 256) {
                end = 256;
            }

            if(start > 256) {
                break;
            }

            ScanTask task = new ScanTask();
            task.executeOnExecutor(ScanTask.THREAD_POOL_EXECUTOR, new Integer[] { start, end });
            scanTasks.add(task);
        }
    }

    /**
     * Holds the mutable details of one candidate server, filled in by the subnet scan and later by
     * ServerCheckTask; scanned becomes true once the server is saved to a slot.
     */
    public static class ServerInfo {
        public String host;
        public String scheme;
        public Integer port;
        public String username;
        public String password;
        public String name;
        public boolean scanned;
    }

}
