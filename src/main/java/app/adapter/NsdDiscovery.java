/*
 * Finds network services through NsdManager, resolves each one, and reports it to a
 * SettingsDiscoverActivity with an HTTP or HTTPS scheme filled in. DiscoveryHandler starts one
 * resolve chain for every service it finds. ResolveHandler retries that chain on failure and, on
 * success, probes the host before handing it on. The static pendingResolves counter is shared by
 * all instances: it goes up once per found service and down once when that service's chain ends.
 * The constructor only creates the multicast lock as reference-counted and does not acquire it.
 */
package app.adapter;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.zendezo.fourhead.SettingsDiscoverActivity;

import java.util.Objects;

public class NsdDiscovery {
    /**
     * Static, so one count covers every discovery in the process, not just one NsdDiscovery
     * instance.
     */
    public static final PendingCounter pendingResolves = new PendingCounter();
    public final NsdManager nsdManager;
    public final WifiManager.MulticastLock multicastLock;
    public NsdManager.DiscoveryListener discoveryListener;

    public NsdDiscovery(Context context, String serviceType) {
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock("NsdDiscovery");
        multicastLock.setReferenceCounted(true);
    }

    public static class DiscoveryHandler implements NsdManager.DiscoveryListener {
        public final NsdManager nsdManager;
        public final DiscoveryCallback callback;

        public DiscoveryHandler(NsdManager nsdManager, DiscoveryCallback callback) {
            this.nsdManager = nsdManager;
            this.callback = callback;
        }

        @Override
        public void onDiscoveryStarted(String service) {
        }

        @Override
        public void onServiceFound(NsdServiceInfo service) {
            // Increment before resolving so the counter already covers this service when a resolve
            // callback decrements it.
            pendingResolves.increment();
            nsdManager.resolveService(service, new ResolveHandler(nsdManager, callback));
        }

        @Override
        public void onServiceLost(NsdServiceInfo service) {
            Log.w("NsdDiscovery", "service lost: " + service);
        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            Log.w("NsdDiscovery", "Discovery failed: Error code:" + errorCode);
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            Log.w("NsdDiscovery", "Discovery failed: Error code:" + errorCode);
        }
    }

    public static class ResolveHandler implements NsdManager.ResolveListener {
        /**
         * Zero-based count of resolve attempts made before this handler's own attempt.
         */
        public final int attempt;
        public final NsdManager nsdManager;
        public final DiscoveryCallback callback;

        public ResolveHandler(NsdManager nsdManager, DiscoveryCallback callback, int attempt) {
            this.nsdManager = nsdManager;
            this.callback = callback;
            this.attempt = attempt;
        }

        public ResolveHandler(NsdManager nsdManager, DiscoveryCallback callback) {
            this.nsdManager = nsdManager;
            this.callback = callback;
            this.attempt = 0;
        }

        @Override
        public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
            Log.w("NsdDiscovery", "Resolve failed: " + errorCode);
            // Attempts 0 through 9 each retry with a new handler, so a service gets up to 11
            // resolve calls before giving up; only the last failure, at attempt 10, releases the
            // pending count.
            if (attempt < 10) {
                nsdManager.resolveService(serviceInfo, new ResolveHandler(nsdManager, callback, attempt + 1));
            }
            else {
                pendingResolves.decrement();
            }
        }

        @Override
        public void onServiceResolved(NsdServiceInfo serviceInfo) {
            // Decrement first, so the count is released even if probing or the cast below throws.
            pendingResolves.decrement();
            if (callback != null) {
                // The callback must be a SettingsDiscoverActivity, or the cast throws; a null
                // callback skips reporting but the count is still released.
                SettingsDiscoverActivity activity = (SettingsDiscoverActivity) callback;
                Objects.requireNonNull(activity);
                SettingsDiscoverActivity.ServerInfo server = new SettingsDiscoverActivity.ServerInfo();
                server.name = serviceInfo.getHost().getHostName();
                server.host = serviceInfo.getHost().getHostAddress();
                server.port = serviceInfo.getPort();
                // Probe HTTP first, then HTTPS; a 401 still means a server answered
                server.scheme = "http";
                int status = activity.probeHttp(server, 5000);
                // Example: HTTP returns 404, HTTPS returns 200, so the scheme stays "https"; if
                // HTTPS also fails, the scheme is null but the server is still added.
                if (status != 200 && status != 401) {
                    server.scheme = "https";
                    int httpsStatus = activity.probeHttp(server, 5000);
                    if (httpsStatus != 200 && httpsStatus != 401) {
                        server.scheme = null;
                    }
                }
                activity.addDiscoveredServer(server);
            }
        }
    }

    public interface DiscoveryCallback {
    }
}
