/*
 * Reads and changes a playback volume through one of three routes, picked in onCreate from shared
 * preferences: JSON-RPC requests when the sound preference is off, UPnP rendering-control actions
 * through a jUPnP control point, or line commands on a telnet socket. onStartCommand records a
 * requested absolute volume or relative delta under lock, then either applies it at once or first
 * fetches the current volume. onVolumeReceived broadcasts each reading and calls
 * applyVolumeChange, which clamps the target to 0–100 and starts an UpnpVolumeTask. A delayed
 * stopRunnable, rescheduled by every start command, stops the service after 5 minutes on UPnP or
 * 10 seconds otherwise.
 */
package com.zendezo.fourhead.remotecontrol;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.upnp.cache.RemoteServiceCache;
import com.zendezo.fourhead.xbmc.response.GetVolumeResponse;
import com.zendezo.fourhead.xbmc.response.SetVolumeResponse;

import app.adapter.BackgroundTask2;
import app.adapter.DeviceUtils;
import app.adapter.HttpCallAsyncTask;
import app.adapter.PendingCounter;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.error.SourceException;
import app.remote.CacheSavingCallback;
import app.remote.RemoteUpnpService;
import app.remote.VolumeActionCallback;
import app.rpc.XbmcJsonRpcRequest;
import app.rpc.XbmcRequestTask;
import app.remote.UpnpRegistry;

import org.jupnp.UpnpService;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.support.renderingcontrol.callback.GetVolume;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.zip.GZIPInputStream;

public class RemoteVolumeService extends Service {
    /**
     * Static, so a discovered or cache-built UPnP service outlives this instance; onDestroy does
     * not clear it.
     */
    public static RemoteService device;
    /**
     * Sound system name that device belongs to; onStartCommand drops device when it differs from
     * the configured soundSystem.
     */
    public static String deviceSoundSystem;
    /**
     * serverHost is only assigned when the configured system is "Other", soundSystem only
     * otherwise, so a non-blank serverHost selects the telnet route.
     */
    public String serverHost, protocol, soundSystem;
    public UpnpService controlPoint;
    /**
     * Taken around reads and writes of targetVolume, pendingDelta and volumeTask in
     * applyVolumeChange and onStartCommand.
     */
    public final Object lock = new Object();
    public final Handler handler =new Handler();
    public boolean upnpEnabled;

    /**
     * Both stay null until a request or a reading arrives; receivedVolume of 0 is treated like
     * null by onStartCommand and triggers a fresh reading.
     */
    public Integer targetVolume, receivedVolume;
    /**
     * Relative steps collected while no reading exists yet; folded into targetVolume and reset to
     * 0 by applyVolumeChange.
     */
    public int pendingDelta;
    public UpnpVolumeTask volumeTask;
    /**
     * Kept so later commands can be handed to a connection that is still open instead of opening a
     * new socket.
     */
    public TelnetCommandTask telnetTask;
    public final Runnable stopRunnable = new StopServiceRunnable();

    public class StopServiceRunnable implements Runnable {
        @Override
        public void run() {
            stopSelf();
        }
    };

    /**
     * Feeds a JSON-RPC volume reading into onVolumeReceived; errors are only logged, leaving
     * receivedVolume unchanged.
     */
    public final HttpCallAsyncTask.ResultCallback<GetVolumeResponse> volumeCallback = new HttpCallAsyncTask.ResultCallback<GetVolumeResponse>() {
        @Override
        public void onSuccess(GetVolumeResponse result) {
            onVolumeReceived(result.result.volume);
        }

        @Override
        public void onError(SourceException error) {
            Log.e("RemoteVolumeService", "Error returned", error);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before the preference reads below, since MediaUtils reads from this static
        // prefs field; MODE_MULTI_PROCESS lets values written by another process be seen.
        MediaUtils.prefs =getSharedPreferences(getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);

        String system =MediaUtils.getStringPref(PrefKey.sound_system, null);
        String server =MediaUtils.getStringPref(PrefKey.sound_server, null);
        String soundProtocol =MediaUtils.getStringPref(PrefKey.sound_protocol, "upnp");

        // Requires a system name, and for "Other" also a server; e.g. system "Other" with a blank
        // server gives false.
        boolean serverPresent = !MediaUtils.isBlank(system) && (!"Other".equals(system) || !MediaUtils.isBlank(server));
        // False only for the combination of system "Other" with protocol "upnp".
        boolean hasProtocol = !"Other".equals(system) || !"upnp".equals(soundProtocol);

        // Without the sound_upnp preference (default false) every other route is skipped and
        // onStartCommand uses SetVolumeTask.
        upnpEnabled = serverPresent && hasProtocol && MediaUtils.getBooleanPrefOr(PrefKey.sound_upnp, false);
        if (upnpEnabled) {
            protocol = soundProtocol;
            if ("Other".equals(system)) {
                serverHost = server;
            }
            else {
                soundSystem = system;
                RemoteService cachedService = null;
                // Cache is per player display id, e.g. id 3 reads the gzip file "upnp_3".
                String fileName = "upnp_" + MediaUtils.getIntPrefOr(PrefKey.player_display_id, 0);
                GZIPInputStream fileInputStream = null;
                try {
                    try {
                        fileInputStream = new GZIPInputStream(Application.instance.openFileInput(fileName));
                        RemoteServiceCache cache = MediaUtils.parseStream(fileInputStream, RemoteServiceCache.class);
                        // A cache saved for a different sound system is ignored.
                        if (cache != null && system.equals(cache.deviceName)) {
                            cachedService = cache.buildService();
                        }
                    } catch (IOException e) {
                        // A missing file also lands here as an IOException, leaving cachedService
                        // null.
                        Log.e("RemoteServiceCache", "Error reading db file: " + fileName);
                    }
                } finally {
                    if (fileInputStream != null) try {
                        fileInputStream.close();
                    } catch (Exception ignore) {
                    }
                }

                // With no usable cache, the static device keeps its earlier value; onStartCommand
                // discards it if it belongs to another system.
                if (cachedService != null) {
                    device = cachedService;
                    deviceSoundSystem = soundSystem;
                }
            }
        }
    }


  /**
   * Picks the same route as onCreate configured; on the UPnP route nothing happens while the
   * control point or device is still null.
   */
  public void refreshVolume() {
        if (!upnpEnabled) {
            XbmcRequestTask rvt = new XbmcRequestTask<>(R.string.xbmc_rest_getvolume, GetVolumeResponse.class);
            rvt.callback = volumeCallback;
            rvt.executeOn(BackgroundTask2.ht_net);
        }
        else if ("upnp".equals(protocol)) {
            if ((controlPoint != null) && (device != null)) {
                GetVolume getVolumeCallback = new GetVolume(device) {
                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMessage) {
                        Log.w("RemoteVolumeService", "ActionInvocation: " + invocation + " - UpnpResponse: " + operation + " - Message: " + defaultMessage);
                        // A failed UPnP read ends the service rather than retrying.
                        stopSelf();
                    }

                    @Override
                    public void received(ActionInvocation invocation, int currentVolume) {
                        onVolumeReceived(currentVolume);
                    }
                };
                controlPoint.getControlPoint().execute(getVolumeCallback);
            }
        }
        else {
            // The reply is not read here; TelnetCommandTask parses any "MV" line it receives and
            // reports it through onVolumeReceived.
            sendTelnetCommand("MV?\r");
        }
    }


    /**
     * Called from background threads (UPnP callback, telnet task, SetVolumeTask); applying
     * afterwards lets deltas that were waiting for a first reading take effect.
     */
    public void onVolumeReceived(int volume) {
        receivedVolume = volume;

        Intent intent = new Intent("com.zendezo.fourhead.VOLUME_UPDATED");
        intent.putExtra("volume", receivedVolume);
        MediaUtils.sendBroadcastIfAllowed(this, intent);
        applyVolumeChange();
    }

    /**
     * A live task gets the command through its monitor and is woken from its wait; an unsent
     * earlier command is overwritten, so only the latest is sent. Checking closed under the same
     * monitor the task uses to set it keeps a command from being handed to a task that is exiting.
     */
    public final void sendTelnetCommand(String cmd) {
        TelnetCommandTask task = telnetTask;
        boolean queued = false;
        if ((task != null) && (task.status != BackgroundTask2.TaskStatus.FINISHED)) {
            synchronized (task) {
                if (!task.closed) {
                    task.pendingCommand = cmd;
                    task.notifyAll();
                    queued = true;
                }
            }
        }
        if (!queued) {
            telnetTask = new TelnetCommandTask();
            telnetTask.pendingCommand = cmd;
            telnetTask.executeOnExecutor(BackgroundTask2.ht_net);
        }
    }

    /**
     * Example: receivedVolume 40, pendingDelta +5, targetVolume null gives target 45; another +5
     * before the next reading gives 50; from 98, +5 clamps to 100. A running task for the same
     * target is left alone; one for another value, or a finished one, is cancelled and replaced.
     * Nothing starts once the reading equals the target.
     */
    public final void applyVolumeChange() {
        synchronized (lock) {
            if ((pendingDelta != 0) && (receivedVolume != null)) {
                if (targetVolume == null) {
                    targetVolume = receivedVolume;
                }
                targetVolume = Math.max(Math.min(targetVolume + pendingDelta, 100), 0);
                pendingDelta = 0;
            }

            if (targetVolume != null && !targetVolume.equals(receivedVolume)) {
                if ((volumeTask != null) && ((volumeTask.volume != targetVolume)
                        || (volumeTask.status == BackgroundTask2.TaskStatus.FINISHED))) {
                    volumeTask.cancel(false);
                    volumeTask = null;
                }
                if (volumeTask == null) {
                    volumeTask = new UpnpVolumeTask(targetVolume);
                    volumeTask.executeOnExecutor(BackgroundTask2.SECONDARY_EXECUTOR);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (volumeTask != null) {
            // Interrupts a task that may be blocked waiting on the UPnP action.
            volumeTask.cancel(true);
        }
        handler.removeCallbacks(stopRunnable);
        if (controlPoint != null) {
            controlPoint.shutdown();
            controlPoint = null;
        }
        receivedVolume = null;
        targetVolume = null;
        pendingDelta = 0;
        // Volume state is reset, but device and deviceSoundSystem stay for the next instance.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Foreground is the default; a start intent carrying "foreground" false skips it.
        if (DeviceUtils.supportsForeground() && intent != null && intent.getBooleanExtra("foreground", true)) {
            startForeground(1, MediaUtils.getBackgroundNotification(this));
        }
        handler.removeCallbacks(stopRunnable);
        // Timeouts are 5 * 60 * 1000 = 300000 ms for UPnP and 10 * 1000 = 10000 ms otherwise,
        // counted from the latest start command.
        if (upnpEnabled && "upnp".equals(protocol)) {
            handler.postDelayed(stopRunnable, 5 * 60 * 1000);
        }
        else {
            handler.postDelayed(stopRunnable, 10 * 1000);
        }


        if (upnpEnabled) {
            synchronized (lock) {
                // An absolute "volume" of 0 or more replaces the target and discards pending
                // deltas; otherwise "delta" adds up, e.g. volume -1 with delta -2 makes
                // pendingDelta -2.
                if (intent != null && "action_set_volume_delta".equals(intent.getAction())) {
                    int volume = intent.getIntExtra("volume", -1);
                    if (volume >= 0) {
                        targetVolume = volume;
                        pendingDelta = 0;
                    }
                    else {
                        pendingDelta += intent.getIntExtra("delta", 0);
                    }
                }
            }
            synchronized (this) {
                // Telnet route: apply directly once a non-zero reading exists, otherwise fetch one
                // first.
                if (!MediaUtils.isBlank(serverHost)) {
                    // A server host is set: set/get the volume through telnet
                    if ((receivedVolume != null) && (receivedVolume != 0)) {
                        // Just apply the volume
                        applyVolumeChange();
                    }
                    else {
                        refreshVolume();
                    }
                }
                else if (upnpEnabled) {
                    // serverHost is blank on this path, so control reaches the UPnP discovery
                    // branch below.
                    if (!MediaUtils.isBlank(serverHost)) {
                        // A server host is set: set/get the volume through telnet
                        if ((receivedVolume != null) && (receivedVolume != 0)) {
                            // Just apply the volume
                            applyVolumeChange();
                        }
                        else {
                            refreshVolume();
                        }
                    }
                    else {
                        synchronized (lock) {
                            // The control point is built once per instance and immediately starts
                            // a search; the callback receives this service.
                            if (controlPoint == null) {
                                // device and deviceSoundSystem are static and outlive this instance. They
                                // are dropped when they belong to a different sound system than
                                // the one now configured.
                                if (!soundSystem.equals(deviceSoundSystem)) {
                                    device = null;
                                    deviceSoundSystem = null;
                                }
                                UpnpRegistry registry = new UpnpRegistry();
                                CacheSavingCallback callback = new CacheSavingCallback(this);
                                controlPoint = new RemoteUpnpService(this, registry, callback);
                                controlPoint.getControlPoint().search();
                            }
                        }
                        // Until a device is known, requests wait in targetVolume and pendingDelta
                        // for a later start command or reading.
                        if (device != null) {
                            if ((receivedVolume != null) && (receivedVolume != 0)) {
                                // Just apply the volume
                                applyVolumeChange();
                            }
                            else {
                                refreshVolume();
                            }
                        }
                    }
                }
            }
        }
        else if (intent != null) {
            // Non-UPnP route: no shared state is touched; -1 marks a relative request.
            int volume = intent.getIntExtra("volume", -1);
            int delta = intent.getIntExtra("delta", 0);
            new SetVolumeTask(volume, delta).executeOnExecutor(BackgroundTask2.ht_net);
        }
        return START_NOT_STICKY;
    }

    /**
     * Sends one target volume; applyVolumeChange keeps at most one of these current and compares
     * its volume field to decide whether to replace it.
     */
    public class UpnpVolumeTask extends BackgroundTask2<Void, Void, Void> {

        public final int volume;

        public UpnpVolumeTask (int volume) {
            this.volume = volume;
        }

        @Override
        public Void doInBackground(Void[] nothing) {
            if (upnpEnabled) {
                final RemoteVolumeService service = RemoteVolumeService.this;
                if ("upnp".equals(service.protocol)) {
                    // The counter starts at 1 and is handed to the action callback; the wait below
                    // ends early once its count drops to 0.
                    PendingCounter counter = new PendingCounter();
                    counter.increment();
                    VolumeActionCallback c = new VolumeActionCallback(service, device, volume, counter, volume);
                    if (service.controlPoint != null) {
                        service.controlPoint.getControlPoint().execute(c);
                        // Wait briefly for the volume action to complete
                        synchronized (counter.lock) {
                            if (counter.count > 0) {
                                try {
                                    // Waits at most 1000 ms; an interrupt from onDestroy ends the
                                    // wait and the task returns.
                                    counter.lock.wait(1000);
                                }
                                catch (InterruptedException e) {
                                }
                            }
                        }
                    }
                }
                else {
                    // Indexes the marantz_cmd array by the volume, so the array needs an entry for
                    // every value 0–100 that applyVolumeChange can produce.
                    String cmd = getResources().getStringArray(R.array.marantz_cmd)[volume];
                    service.sendTelnetCommand(cmd + "\r");
                }
            }
            return null;
        }
    }


    /**
     * Serves the route used when the sound preference is off; each run ends by requesting a fresh
     * reading through volumeCallback.
     */
    public class SetVolumeTask extends BackgroundTask2<Void, Void, Void> {

        public final int volume, delta;

        public SetVolumeTask(int volume, int delta) {
            this.volume = volume;
            this.delta = delta;
        }

        @Override
        public Void doInBackground(Void[] nothing) {
            if (volume >= 0) {
                final RemoteVolumeService service = RemoteVolumeService.this;
                try {
                    new XbmcJsonRpcRequest<>(R.string.xbmc_rest_setvolume, SetVolumeResponse.class).execute(volume);
                    // Reports the requested value before the follow-up reading confirms the actual
                    // one.
                    service.onVolumeReceived(volume);
                } catch (SourceException e) {
                    Log.w("RemoteVolumeService", "Error setting kodi volume", e);
                }
                XbmcRequestTask rvt = new XbmcRequestTask<>(R.string.xbmc_rest_getvolume, GetVolumeResponse.class);
                rvt.callback = service.volumeCallback;
                rvt.executeOn(BackgroundTask2.ht_net);
            }
            else {
                final RemoteVolumeService service = RemoteVolumeService.this;
                if (delta != 0) {
                    try {
                        // Only the sign of delta is used: delta -5 sends one "decrement", delta 3
                        // one "increment"; delta 0 only reads the volume.
                        new XbmcJsonRpcRequest<>(R.string.xbmc_rest_setvolume_delta, SetVolumeResponse.class).execute(delta < 0 ? "decrement" : "increment");
                    } catch (SourceException e) {
                        Log.w("RemoteVolumeService", "Error setting kodi volume", e);
                    }
                }
                XbmcRequestTask rvt = new XbmcRequestTask<>(R.string.xbmc_rest_getvolume, GetVolumeResponse.class);
                rvt.callback = service.volumeCallback;
                rvt.executeOn(BackgroundTask2.ht_net);
            }
            return null;
        }
   }

   /**
    * Keeps one telnet connection on the sound_port port (23) open while commands keep coming. Reads time out after
    * 10 s.
    */
   public class TelnetCommandTask extends BackgroundTask2<Void, Void, Void> {

        /**
         * Handed over under this task's monitor by sendTelnetCommand and cleared once taken.
         */
        public String pendingCommand;
        /**
         * Set when the task stops taking commands, so sendTelnetCommand starts a new task instead.
         */
        private boolean closed;

        @Override
        public Void doInBackground(Void[] nothing) {
            Socket socket = null;
            PrintWriter out = null;
            BufferedReader in = null;
            try {
                // Without a configured host, the host of the UPnP device's descriptor URL is used.
                String host = serverHost != null ? serverHost
                        : ((RemoteDeviceIdentity) ((RemoteDevice)device.getDevice()).getIdentity()).getDescriptorURL().getHost();
                // A non-numeric sound_port throws and ends the task through the catch below.
                socket = new Socket(host, Integer.parseInt(MediaUtils.getStringPref(PrefKey.sound_port, "23")));
                socket.setSoTimeout(10000);

                // Get the input and output streams.
                out = new PrintWriter(socket.getOutputStream(), true);
                in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                String command;
                synchronized (this) {
                    command = pendingCommand;
                    pendingCommand = null;
                }
                while (command != null) {
                    out.println(command);
                    // The 300 ms pause lets replies arrive, since only lines already buffered are
                    // read.
                    Thread.sleep(300);
                    String msg = null;
                    while (in.ready()) {
                        String mv = in.readLine();
                        // Keeps the last "MV" line that is not "MVMAX"; an exact match in
                        // marantz_cmd at index 42 reports volume 42, and no match reports nothing.
                        if (mv.startsWith("MV") && !mv.startsWith("MVMAX")) {
                            msg = mv;
                        }
                    }
                    if (msg != null) {
                        String[] commands = getResources().getStringArray(R.array.marantz_cmd);
                        for (int i = 0; i < commands.length; i++) {
                            if (commands[i].equals(msg)) {
                                onVolumeReceived(i);
                                break;
                            }
                        }
                    }

                    synchronized (this) {
                        // Keeps the socket open up to 5000 ms for another command; if none
                        // arrives, closed becomes true and the loop ends.
                        if (pendingCommand == null) wait(5000);
                        command = pendingCommand;
                        pendingCommand = null;
                        closed = command == null;
                    }
                }
            } catch (Exception e) {
                Log.e("RemoteVolumeService", "Error", e);
            } finally {
                // Also marks the task closed after an exception, so no command is queued to a dead
                // connection.
                synchronized (this) {
                    closed = true;
                }
                if (out != null) try {
                    out.close();
                } catch (Exception ignore) {
                }
                if (in != null) try {
                    in.close();
                } catch (Exception ignore) {
                }
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception ignore) {
                    }
                }
            }
            return null;
        }
    }
}
