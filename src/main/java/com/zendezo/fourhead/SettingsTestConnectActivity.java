/*
 * Finds and checks connection settings for an xbmc server and a couchPotato server, then saves
 * what it found into shared preferences. scan loads any saved hosts and starts up to nine
 * IpScanTask instances, each covering a slice of the last octet of the local address. Every task
 * first re-probes the saved hosts, then walks its slice until all wanted configurations exist. The
 * probe helpers write their findings straight into the activity's public fields, which the tasks,
 * the progress callback that redraws the result views, and onPause all read. onPause saves a
 * configuration only once hasXbmcConfig or hasCouchPotatoConfig holds.
 */
package com.zendezo.fourhead;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.couchpotato.response.UpdaterInfoResponse;
import com.zendezo.fourhead.xbmc.response.GetPropertiesResponse;

import app.adapter.BackgroundTask2;
import app.adapter.CachingRequest;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingsTestConnectActivity extends AppCompatActivity {

    /**
     * Preference store read and written by the scan, chosen in onCreate: the named file from the
     * intent extra, or the default preferences.
     */
    public SharedPreferences prefs;
    /**
     * Set from intent extras in onCreate; when one is false, the scan loops treat that kind as
     * already done.
     */
    public boolean scanXbmc;
    public boolean scanCouchPotato;

    /**
     * Results shared by every task and probe; a probe sets host and port only after a 200 reply,
     * and both config checks need host and port to be non-blank.
     */
    public boolean xbmcHttps = false;
    public String xbmcHost = null;
    public String xbmcMac = null;
    public String xbmcPort = null;
    public GetPropertiesResponse.Version xbmcVersion = null;
    /**
     * Result of a plain TCP connect to xbmcHost on xbmcNotifPort, made by checkXbmcWebSocket.
     */
    public boolean xbmcWebSocketOpen = false;
    /**
     * Set by probeXbmc on a 401 reply; probeXbmc still returns 404 then, so only this flag carries
     * the reason to the progress view.
     */
    public boolean xbmcUnauthorized = false;
    /**
     * Loaded in scan from prefs with a string-resource default; written back in onPause only when
     * the socket check succeeded.
     */
    public String xbmcNotifPort = null;
    public boolean couchPotatoHttps = false;
    public String couchPotatoHost = null;
    public String couchPotatoPort = null;
    public String couchPotatoKey = null;
    public String couchPotatoVersion = null;
    /**
     * Refreshed in onCreate and by each task; only the part before the last dot is used, as the
     * subnet prefix.
     */
    public String localIpPrefix = null;

    /**
     * Tasks from the latest scan call; filled and cleared on the main thread and compared with
     * finishedScanTasks to tell when all are done.
     */
    public final List<IpScanTask> scanTasks = new ArrayList<IpScanTask>();
    public int finishedScanTasks = 0;

    /**
     * Probes one slice of the subnet in the background; progress holds how far it has got in its
     * slice, and the progress bar sums it over all tasks.
     */
    public class IpScanTask extends BackgroundTask2 {

        public int progress;

        @Override
        public Object doInBackground(final Object[] params) {
            // start and end are the slice bounds from scan, e.g. 30 and 60; the loop below is
            // inclusive, so both ends are probed.
            final Integer start = (Integer) params[0];
            final Integer end = (Integer) params[1];

            // prepare values to probe
            final Set<String> xbmcPorts = new HashSet<String>();
            // The saved port is tried alongside 80 and 8080; the set drops it when it equals one
            // of them.
            if (!MediaUtils.isBlank(prefs.getString(PrefKey.xbmc_port.name(), null))) xbmcPorts.add(prefs.getString(PrefKey.xbmc_port.name(), null));
            xbmcPorts.add("80");
            xbmcPorts.add("8080");

            // next, scan the static current host first if exist
            if (!MediaUtils.isBlank(xbmcHost)) {
                // Clear the 401 flag before re-probing the saved host so an earlier result does
                // not linger.
                xbmcUnauthorized = false;
                for (final String port : xbmcPorts) {
                    final int xbmcResult = probeXbmc(SettingsTestConnectActivity.this, xbmcHost, port);
                    if (HttpURLConnection.HTTP_OK == xbmcResult) {
                        xbmcUnauthorized = false;
                        xbmcWebSocketOpen = checkXbmcWebSocket(SettingsTestConnectActivity.this);
                        break;
                    } else if (HttpURLConnection.HTTP_UNAUTHORIZED == xbmcResult) {
                        xbmcUnauthorized = true;
                    } else {
                        // Ports are tried in HashSet order and the first 200 ends the loop; each
                        // miss clears xbmcPort so a stale port is not shown as found.
                        xbmcPort = null;
                    }
                }
                // The socket check runs for the saved host whether or not any port answered.
                xbmcWebSocketOpen = checkXbmcWebSocket(SettingsTestConnectActivity.this);
            }

            final Set<String> couchPotatoPorts = new HashSet<String>();
            if (!MediaUtils.isBlank(prefs.getString(PrefKey.couchpotato_port.name(), null))) couchPotatoPorts.add(prefs.getString(PrefKey.couchpotato_port.name(), null));
            couchPotatoPorts.add(MediaUtils.getStringById(R.string.pref_default_couchpotato_port));

            // Same saved-host check for couchPotato; each miss clears couchPotatoPort, so
            // hasCouchPotatoConfig stays false unless a later port answers.
            if (!MediaUtils.isBlank(couchPotatoHost)) {
                for (final String port : couchPotatoPorts) {
                    if (HttpURLConnection.HTTP_OK == probeCouchPotato(SettingsTestConnectActivity.this, couchPotatoHost, port)) break;
                    couchPotatoPort = null;
                }
            }

            // also scan the rest of the subnet
            this.publishProgress(new Integer[] { 0 });
            // Read again here since the address can change after onCreate.
            localIpPrefix = MediaUtils.getLocalIpAddress();
            final String localIp = localIpPrefix;
            if (localIp != null) {
                // Everything before the last dot is kept, so an address a.b.c.d yields a.b.c and
                // the loop probes a.b.c.start through a.b.c.end.
                final String prefix = localIp.substring(0, localIp.lastIndexOf("."));
                for (int i = start; i <= end; i++) {
                    // continue instead of break lets a cancelled task run out its loop without
                    // probing.
                    if (isCancelled()) continue;
                    // Once every wanted kind has host and port, the rest of the slice is skipped;
                    // the saved-host probes above can make this true before the first address.
                    if ((hasXbmcConfig() || !scanXbmc) && (hasCouchPotatoConfig() || !scanCouchPotato)) continue;

                    // If the device loses its local address mid-scan, the task returns -98, which
                    // onPostExecute passes on as the activity result.
                    if (MediaUtils.getLocalIpAddress() == null) return -98;

                    if (scanXbmc && !hasXbmcConfig()) {
                        for (final String port : xbmcPorts) {
                            // Subnet addresses are tried only when no xbmc host is set at all; a
                            // saved host that failed every port keeps its host value and so stops
                            // the subnet search.
                            if (!hasXbmcConfig() && MediaUtils.isBlank(xbmcHost) && HttpURLConnection.HTTP_OK == probeXbmc(SettingsTestConnectActivity.this, prefix + "." + i, port)) {
                                xbmcWebSocketOpen = checkXbmcWebSocket(SettingsTestConnectActivity.this);
                                break;
                            }
                        }
                    }

                    // Same rule as above: the subnet is searched only while couchPotatoHost is
                    // blank.
                    if (scanCouchPotato && !hasCouchPotatoConfig() && MediaUtils.isBlank(couchPotatoHost)) {
                        for (final String port : couchPotatoPorts) {
                            if (HttpURLConnection.HTTP_OK == probeCouchPotato(SettingsTestConnectActivity.this, prefix + "." + i, port)) break;
                        }
                    }

                    // progress counts addresses done in this slice, e.g. i = 45 in the slice
                    // starting at 30 gives 15.
                    this.publishProgress(new Integer[] { progress = i - start });
                    // Checked after each address so the task stops as soon as this or another task
                    // has filled in all wanted configurations.
                    if ((hasXbmcConfig() || !scanXbmc) && (hasCouchPotatoConfig() || !scanCouchPotato)) break;
                }
            }
            // 1 is the normal result; only -98 gets special handling in onPostExecute.
            return 1;
        }

        @Override
        public void onProgressUpdate(final Object[] values) {
            // Tasks can report after the activity starts finishing; drawing is then skipped.
            if (isFinishing()) return;

            final ProgressBar pb = (ProgressBar) findViewById(R.id.progress_scan);
            // 256 equals the sum of all slice widths: eight slices of 30 plus a last slice of 16,
            // so the bar is full when every task reaches its end.
            pb.setMax(256);
            int total = 0;
            for (IpScanTask task : scanTasks) {
                total += task.progress;
            }
            pb.setProgress(total);

            findViewById(R.id.button_skip).setVisibility(View.VISIBLE);

            // Rows are filled only once a host is known; the 401 flag wins over the port, and a
            // blank port shows as not found.
            if (scanXbmc && !MediaUtils.isBlank(xbmcHost)) {
                final TextView xbmcHostText = (TextView) findViewById(R.id.found_xbmc_host);
                xbmcHostText.setText(xbmcHost);

                final TextView xbmcPortText = (TextView) findViewById(R.id.found_xbmc_http);
                if (xbmcUnauthorized) {
                    xbmcPortText.setText("Unauthorized!");
                    xbmcPortText.setTextColor(ContextCompat.getColor(SettingsTestConnectActivity.this, R.color.red));
                } else {
                    if (MediaUtils.isBlank(xbmcPort)) {
                        xbmcPortText.setText("Not found");
                        xbmcPortText.setTextColor(ContextCompat.getColor(SettingsTestConnectActivity.this, R.color.yellow));
                    } else {
                        xbmcPortText.setText(xbmcPort);
                        xbmcPortText.setTextColor(ContextCompat.getColor(SettingsTestConnectActivity.this, R.color.green));
                    }
                }

                final TextView xbmcVersionText = (TextView) findViewById(R.id.found_xbmc_version);
                // The version comes from the last successful probeXbmc and is shown as major.minor
                // (tag).
                if (xbmcVersion != null) {
                    xbmcVersionText.setText(xbmcVersion.major + "." + xbmcVersion.minor + " (" + xbmcVersion.tag + ")");
                    xbmcVersionText.setVisibility(View.VISIBLE);
                    xbmcVersionText.setTextColor(ContextCompat.getColor(SettingsTestConnectActivity.this, R.color.green));
                } else {
                    xbmcVersionText.setText("Not found");
                    xbmcVersionText.setTextColor(ContextCompat.getColor(SettingsTestConnectActivity.this, R.color.red));
                }

                TextView xbmcWebSocketText = (TextView) findViewById(R.id.found_xbmc_websocket);
                if (xbmcWebSocketOpen) {
                    xbmcWebSocketText.setText("Open");
                    xbmcWebSocketText.setTextColor(ContextCompat.getColor(SettingsTestConnectActivity.this, R.color.green));
                } else {
                    xbmcWebSocketText.setText("Closed");
                    xbmcWebSocketText.setTextColor(ContextCompat.getColor(SettingsTestConnectActivity.this, R.color.red));
                }
            }

            // The couchPotato block is hidden by scan and shown only once a host is known.
            if (scanCouchPotato && !MediaUtils.isBlank(couchPotatoHost)) {
                findViewById(R.id.couchpotato_settings).setVisibility(View.VISIBLE);


                final TextView couchpotatoHostText = (TextView) findViewById(R.id.found_couchpotato_host);
                couchpotatoHostText.setText(couchPotatoHost);

                if (!MediaUtils.isBlank(couchPotatoPort)) {
                    final TextView couchPotatoPortText = (TextView) findViewById(R.id.found_couchpotato_port);
                    couchPotatoPortText.setText(couchPotatoPort);
                }

                if (!MediaUtils.isBlank(couchPotatoKey)) {
                    final TextView couchPotatoKeyText = (TextView) findViewById(R.id.found_couchpotato_key);
                    couchPotatoKeyText.setText(couchPotatoKey);
                }

                if (!MediaUtils.isBlank(couchPotatoVersion)) {
                    final TextView couchPotatoVersionText = (TextView) findViewById(R.id.found_couchpotato_version);
                    couchPotatoVersionText.setText(couchPotatoVersion);
                } else if (hasCouchPotatoConfig()) {
                    final TextView couchPotatoVersionText = (TextView) findViewById(R.id.found_couchpotato_key);
                    couchPotatoVersionText.setTextColor(ContextCompat.getColor(SettingsTestConnectActivity.this, R.color.red));
                }
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // A finishing activity skips the counter and button changes below.
            if (isFinishing()) return;
            final Integer resultCode = (Integer) result;
            // -98 means the local address vanished; the result goes to the caller and the activity
            // closes at once.
            if (resultCode == -98) {
                setResult(-98);
                finish();
                return;
            }

            // The counter is shared by all tasks and updated on the main thread; the last task to
            // end fills the bar and swaps the skip button for the close button.
            if (++finishedScanTasks == scanTasks.size()) {
                final ProgressBar pb = (ProgressBar) findViewById(R.id.progress_scan);
                pb.setMax(256);
                pb.setProgress(256);

                findViewById(R.id.button_skip).setVisibility(View.GONE);
                findViewById(R.id.button_close).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends a JSON-RPC GET for the version property and reduces the outcome to 200 or 404; on 200
     * it also records host, port, version and, if none is set yet, the MAC address.
     */
    public static int probeXbmc(final SettingsTestConnectActivity activity, final String host, final String port) {
        int xbmcResult = HttpURLConnection.HTTP_NOT_FOUND;
        try {
            final String protocol = activity.xbmcHttps ? "https://" : "http://";
            final URL url = new URL(protocol + host + ":" + port + "/jsonrpc?request=" +
                    "{\"jsonrpc\":\"2.0\",\"method\":\"Application.GetProperties\",\"params\":{\"properties\":[\"version\"]},\"id\":0}");

            final HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setUseCaches(false);
            con.setAllowUserInteraction(false);
            // A 300 ms connect timeout keeps a sweep over unreachable addresses short, while a
            // reply still gets 5 s to arrive.
            con.setConnectTimeout(300);
            con.setReadTimeout(5000);
            con.setRequestMethod("GET");
            con.setDoInput(true);
            if (activity.xbmcHttps) CachingRequest.trustAllSsl(con);

            String xbmcAuthUsername = activity.prefs.getString(PrefKey.xbmc_username.name(), null);
            String xbmcAuthPassword = activity.prefs.getString(PrefKey.xbmc_password.name(), null);
            // Basic auth is sent only when both username and password are saved; e.g. user u and
            // password p give the header value Basic dTpw.
            if (!MediaUtils.isBlank(xbmcAuthUsername) && !MediaUtils.isBlank(xbmcAuthPassword)) {
                String credentials = xbmcAuthUsername + ":" + xbmcAuthPassword;
                con.setRequestProperty("Authorization", "Basic " + new String(Base64.encode(credentials.getBytes(), Base64.NO_WRAP)));
            }

            con.connect();
            xbmcResult = con.getResponseCode();

            if (HttpURLConnection.HTTP_OK == xbmcResult) {
                GetPropertiesResponse json = MediaUtils.parseStream(con.getInputStream(), GetPropertiesResponse.class);
                // A 200 reply that does not parse into a version counts as not found, so a
                // different web server on the port is not accepted.
                if (json == null || json.result == null || json.result.version == null) {
                    xbmcResult = HttpURLConnection.HTTP_NOT_FOUND;
                } else {
                    activity.xbmcVersion = json.result.version;
                }

            } else if (HttpURLConnection.HTTP_UNAUTHORIZED == xbmcResult) {
                activity.xbmcUnauthorized = true;
                // reported as not found, the unauthorized flag keeps the reason
                xbmcResult = HttpURLConnection.HTTP_NOT_FOUND;
            }
        } catch (Exception e) {
            // Timeouts, refused connections and bad hosts all come out as 404.
            xbmcResult = HttpURLConnection.HTTP_NOT_FOUND;
        }

        if (HttpURLConnection.HTTP_OK == xbmcResult) {
            activity.xbmcHost = host;
            activity.xbmcPort = port;

            // The MAC lookup runs only when none is set, so an existing MAC is kept.
            if (MediaUtils.isBlank(activity.xbmcMac)) {
                BufferedReader in = null;
                String macAddress = null;

                // look up the host's MAC address in the ARP table
                if (host != null) {
                    try {
                        in = new BufferedReader(new FileReader("/proc/net/arp"));
                        String arpLine = null;
                        while ((arpLine = in.readLine()) != null) {
                            // Columns are split on runs of spaces; the first holds the IP and the
                            // fourth the hardware address.
                            String[] parts = arpLine.split(" +");
                            if (parts.length >= 4) {
                                String ip = parts[0];
                                if (host.equals(ip)) {
                                    String mac = parts[3];
                                    // The pattern needs six two-character groups joined by colons;
                                    // the first row for the host ends the search even if its
                                    // address does not match, which leaves macAddress null.
                                    boolean valid = mac.matches("..:..:..:..:..:..");
                                    if (valid) {
                                        macAddress = mac;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("NetworkHelper", "Error", ex);
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
                // Null is stored when the host has no matching ARP row.
                activity.xbmcMac = macAddress;
            }
        }

        return xbmcResult;
    }

    /**
     * Reports whether a TCP connection to xbmcHost on xbmcNotifPort succeeds within 3 s; the
     * socket is closed right after, so no protocol handshake takes place.
     */
    public static boolean checkXbmcWebSocket(final SettingsTestConnectActivity activity) {
        SocketChannel xbmcWebSocket = null;
        try {
            xbmcWebSocket = SocketChannel.open();

            // A non-numeric port makes parseInt throw, which is reported as closed.
            xbmcWebSocket.socket().connect(new InetSocketAddress(activity.xbmcHost, Integer.parseInt(activity.xbmcNotifPort)), 3000);
            xbmcWebSocket.socket().setSoTimeout(30000);
            xbmcWebSocket.socket().setTcpNoDelay(true);
            return true;
        } catch (Exception e) {
            Log.e("SettingsTestConActivity", "WEBSOCKET ERROR", e);
            return false;
        } finally {
            try {
                xbmcWebSocket.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Fetches the docs page under the root path and accepts the host only if the page holds the
     * expected marker text; it then extracts the API key and fetches the version.
     */
    public static int probeCouchPotato(final SettingsTestConnectActivity activity, final String host, final String port) {
        int couchPotatoResult = HttpURLConnection.HTTP_NOT_FOUND;
        try {
            final String protocol = activity.couchPotatoHttps ? "https://" : "http://";
            String path = MediaUtils.getStringPref(PrefKey.couchpotato_root_path, "");
            path = path == null ? "" : path; // keep path blank if null is saved
            // One trailing slash is removed, so a root path of /cp/ gives a URL ending in
            // /cp/docs/.
            if (path.length() > 0 && path.charAt(path.length() - 1) == '/') {
                path = path.substring(0, path.length() - 1);
            }

            final URL url = new URL(protocol + host + ":" + port + path + "/docs/");
            final HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setUseCaches(false);
            con.setAllowUserInteraction(false);
            con.setConnectTimeout(200);
            con.setReadTimeout(5000);
            con.setRequestMethod("GET");
            con.setDoInput(true);
            if (activity.couchPotatoHttps) CachingRequest.trustAllSsl(con);
            con.connect();

            final int responseCode = con.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                final BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                final String response = activity.readAll(in);
                if (response.contains("CouchPotato")) {
                    // The key is the shortest text between /api/ and the next slash after a pre
                    // tag, e.g. <pre>/api/abc123/ yields abc123.
                    final Pattern pattern = Pattern.compile("<pre>/api/(.*?)/");
                    final Matcher matcher = pattern.matcher(response);
                    activity.couchPotatoKey = matcher.find() ? matcher.toMatchResult().group(1) : null;
                    // With no key in the page, the saved key is used instead, which may itself be
                    // null.
                    if (activity.couchPotatoKey == null) { // try to copy current saved pref
                        activity.couchPotatoKey = activity.prefs.getString(PrefKey.couchpotato_key.name(), null);
                    }
                    activity.fetchUpdaterInfo(host, port, activity.couchPotatoKey);
                    // A 200 reply without the marker text keeps the initial 404, so only matching
                    // pages count.
                    couchPotatoResult = responseCode;
                }
            } else {
                // Other status codes are passed through unchanged and do not set the host.
                couchPotatoResult = responseCode;
            }
        } catch (Exception e) {
            couchPotatoResult = HttpURLConnection.HTTP_NOT_FOUND;
        }

        if (HttpURLConnection.HTTP_OK == couchPotatoResult) {
            activity.couchPotatoHost = host;
            activity.couchPotatoPort = "" + port;
        }
        return couchPotatoResult;
    }

    /**
     * A host loaded from prefs alone is not enough; a probe must also have set the port.
     */
    public final boolean hasCouchPotatoConfig() {
        return !MediaUtils.isBlank(couchPotatoHost) && !MediaUtils.isBlank(couchPotatoPort);
    }

    public final boolean hasXbmcConfig() {
        return !MediaUtils.isBlank(xbmcHost) && !MediaUtils.isBlank(xbmcPort);
    }

    /**
     * Lines are joined with no separators, which is enough for the substring and regex checks in
     * probeCouchPotato.
     */
    public final String readAll(final BufferedReader in) throws IOException {
        final StringBuilder sb = new StringBuilder();
        for (String line = null; (line = in.readLine()) != null; ) {
            sb.append(line);
        }
        in.close();
        return sb.toString();
    }

    /**
     * Reads updater.info for the given key and stores its version label; probeCouchPotato ignores
     * the returned code.
     */
    public final int fetchUpdaterInfo(final String host, final String port, final String key) {
        try {
            final String protocol = couchPotatoHttps ? "https://" : "http://";
            String path = MediaUtils.getStringPref(PrefKey.couchpotato_root_path, "");
            path = path == null ? "" : path; // keep path blank if null is saved
            if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            final URL url = new URL(protocol + host + ":" + port + path + "/api/" + key + "/updater.info/");
            final HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setUseCaches(false);
            con.setAllowUserInteraction(false);
            con.setConnectTimeout(200);
            con.setReadTimeout(5000);
            con.setRequestMethod("GET");
            con.setDoInput(true);
            if (couchPotatoHttps) CachingRequest.trustAllSsl(con);
            con.connect();

            // The body is read before the status code; for an error status getInputStream throws,
            // so the method returns 404 and leaves couchPotatoVersion unchanged.
            final BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            final String response = readAll(in);
            final int resultCode = con.getResponseCode();
            if (HttpURLConnection.HTTP_OK == resultCode) {
                final UpdaterInfoResponse resp = MediaUtils.parseJson(response, UpdaterInfoResponse.class);
                // A reply without a version object throws here and also ends as 404.
                couchPotatoVersion = resp.version.label;
            }
            return resultCode;
        } catch (Exception e) {
            return HttpURLConnection.HTTP_NOT_FOUND;
        }
    }

    /**
     * Button handler that cancels all tasks and finishes; onPause still saves any configuration
     * found so far.
     */
    public void close(final View view) {
        for (IpScanTask task : scanTasks) {
            task.cancel(true);
        }
        finishedScanTasks = 0;
        finish();
    }

    @Override
    public void onBackPressed() {
        // When both kinds are being scanned, back does nothing and leaving takes a layout button;
        // the home item in onOptionsItemSelected follows the same rule.
        if (!scanXbmc || !scanCouchPotato) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras choose which kinds to look for; both default to false.
        scanXbmc = getIntent().getBooleanExtra("scanKodi", false);
        scanCouchPotato = getIntent().getBooleanExtra("scanCouchpotato", false);
        setContentView(R.layout.activity_settings_test_connect);
        if (!scanXbmc) findViewById(R.id.xbmc_settings).setVisibility(View.GONE);
        findViewById(R.id.couchpotato_settings).setVisibility(View.GONE);

        // A named file from the extra replaces the default preferences as the store that the scan
        // reads and writes.
        String sharedPReferenceName = getIntent().getStringExtra("sharedPReferenceName");
        if (!MediaUtils.isBlank(sharedPReferenceName))
            prefs = Application.instance.getSharedPreferences(sharedPReferenceName, 0);
        else
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The scan runs only on Wi-Fi or Ethernet, or on another network when an xbmc server is
        // already saved; otherwise the caller gets -98 and the activity closes.
        if (cm.getActiveNetworkInfo() != null && (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI ||
                cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_ETHERNET ||
                !MediaUtils.isBlank(prefs.getString(PrefKey.xbmc_server.name(), null)))) {
            localIpPrefix = MediaUtils.getLocalIpAddress();
            // scan sets the layout again and starts the tasks.
            scan(null);
        }
        else {
            setResult(-98);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.settings_scan, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (IpScanTask task : scanTasks) {
            task.cancel(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // xbmc settings go to prefs, the store chosen in onCreate; the notification port is saved
        // only if the socket check passed.
        if (hasXbmcConfig()) {
            final SharedPreferences.Editor edt = prefs.edit();
            edt.putBoolean(PrefKey.xbmc_https.name(), xbmcHttps);
            edt.putString(PrefKey.xbmc_server.name(), xbmcHost);
            edt.putString(PrefKey.xbmc_server_mac.name(), xbmcMac);
            edt.putString(PrefKey.xbmc_port.name(), xbmcPort);
            if (xbmcWebSocketOpen) {
                edt.putString(PrefKey.xbmc_notif_port.name(), xbmcNotifPort);
            }
            edt.apply();
            String sharedPReferenceName = getIntent().getStringExtra("sharedPReferenceName");
            // With the default preferences, a display name and id are set and the whole store is
            // copied into the player1 file.
            if (MediaUtils.isBlank(sharedPReferenceName)) {
                SharedPreferences playerPrefs = Application.instance.getSharedPreferences("player1", 0);
                prefs.edit().putString(PrefKey.player_display_name.name(), "Kodi")
                        .putInt(PrefKey.player_display_id.name(), 1)
                        .apply();

                MediaUtils.copyPreferences(prefs, playerPrefs);
            }
        }

        if (hasCouchPotatoConfig()) {
            // couchPotato settings always go to the default preferences, not to prefs; a null key
            // leaves any saved key in place.
            final SharedPreferences.Editor edt = PreferenceManager.getDefaultSharedPreferences(this).edit();
            edt.putBoolean(PrefKey.couchpotato_https.name(), couchPotatoHttps);
            edt.putString(PrefKey.couchpotato_server.name(), couchPotatoHost);
            edt.putString(PrefKey.couchpotato_port.name(), "" + couchPotatoPort);
            if (couchPotatoKey != null) {
                edt.putString(PrefKey.couchpotato_key.name(), couchPotatoKey);
            }
            edt.apply();
        }
    }

    /**
     * Can be called again from a view; it rebuilds the layout, cancels the earlier tasks and
     * resets the counter before starting new ones.
     */
    public void scan(final View view) {

        setContentView(R.layout.activity_settings_test_connect);

        final Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        // The up arrow is shown only when back is allowed, matching onBackPressed.
        if (!scanXbmc || !scanCouchPotato) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (!scanXbmc) findViewById(R.id.xbmc_settings).setVisibility(View.GONE);
        findViewById(R.id.couchpotato_settings).setVisibility(View.GONE);

        findViewById(R.id.button_skip).setVisibility(View.VISIBLE);
        findViewById(R.id.button_close).setVisibility(View.GONE);

        // dismiss previous scan tasks
        for (IpScanTask task : scanTasks) {
            task.cancel(true);
        }
        scanTasks.clear();
        finishedScanTasks = 0;

        if (scanXbmc) {
            // Saved hosts are loaded so each task tests them first; saved ports are read from
            // prefs inside each task.
            xbmcHttps = prefs.getBoolean(PrefKey.xbmc_https.name(), false);
            xbmcHost = prefs.getString(PrefKey.xbmc_server.name(), null);
            xbmcMac = prefs.getString(PrefKey.xbmc_server_mac.name(), null);
            xbmcNotifPort = prefs.getString(PrefKey.xbmc_notif_port.name(), MediaUtils.getStringById(R.string.pref_default_xbmc_notif_port));
            ((TextView) findViewById(R.id.label_xbmc_websocket)).setText("WebSocket Port (" + xbmcNotifPort + ")");
        }
        if (scanCouchPotato) {
            couchPotatoHttps = prefs.getBoolean(PrefKey.couchpotato_https.name(), false);
            couchPotatoHost = prefs.getString(PrefKey.couchpotato_server.name(), null);
        }

        // generate scan subnet tasks
        for (int i = 0; i < 256; i += 30) {
            final Integer start = i;
            final Integer end = Math.min(i + 30, 256);
            if (start > 256) break;

            final IpScanTask ipscan = new IpScanTask();
            ipscan.executeOnExecutor(BackgroundTask2.THREAD_POOL_EXECUTOR, new Integer[] { start, end });
            scanTasks.add(ipscan);
            // When a saved host exists for every wanted kind, one task is enough, since each task
            // probes the saved hosts before the subnet.
            if ((!MediaUtils.isBlank(xbmcHost) || !scanXbmc) && (!MediaUtils.isBlank(couchPotatoHost) || !scanCouchPotato)) {
                break; // stop spawning extra tasks...
            }
        }
    }
}
