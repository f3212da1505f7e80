/*
 * Runs media downloads one at a time on a background thread, keeps the CPU and Wi-Fi awake while
 * the service exists, and reports progress and results through notifications and broadcasts. A
 * "download" start command either posts a DownloadRunnable to the handler right away or appends it
 * to pendingTasks when currentTask is set. The completion and failure callbacks then promote the
 * next queued task, so currentTask and pendingTasks together hold all outstanding work. A "status"
 * command only broadcasts that state. Start ids decide when the service may stop itself.
 */
package com.zendezo.fourhead.download;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zendezo.fourhead.library.MediaDownloadsDB.MediaDownload;

import api.couchpotato.MediaUtils;
import app.download.DownloadRunnable;

import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {

    /**
     * Looper of the worker thread created in onCreate; handler posts each DownloadRunnable onto
     * it, so posted tasks run one after another on that thread.
     */
    public Looper looper;
    public Handler handler;
    /**
     * Both locks are acquired without a timeout in onCreate and released in onDestroy, so they
     * cover the whole service lifetime.
     */
    public WifiManager.WifiLock wifiLock = null;
    public PowerManager.WakeLock wakeLock = null;

    /**
     * Downloads waiting behind currentTask, oldest first; every read or change of the queue in
     * this class synchronizes on this list.
     */
    public final List<DownloadRunnable> pendingTasks = new ArrayList<>();
    /**
     * Time of the last shown progress notification in milliseconds; it is reset to 0 when a
     * download ends so the next download's first update is not throttled.
     */
    public long lastProgressTime;
    public DownloadRunnable currentTask;
    /**
     * Start id of the latest "status" command, kept so a finishing download can stop the service
     * when its own start id is no longer the newest.
     */
    private volatile int lastStatusStartId;
    public NotificationCompat.Builder progressBuilder;
    public NotificationManagerCompat notificationManager;

    /**
     * These lists only grow while this service instance lives, and they feed the grouped summary
     * notifications.
     */
    public final List<MediaDownload> completedDownloads = new ArrayList<>();
    public final List<MediaDownload> failedDownloads = new ArrayList<>();

    /**
     * Records a successful download, replaces the progress notification with a per-download one,
     * broadcasts the result and starts the next queued task.
     */
    public void onDownloadComplete(int startId, MediaDownload download) {
        completedDownloads.add(download);
        // Leaves the foreground state and removes the progress notification.
        stopForeground(true);
        lastProgressTime = 0;
        currentTask = null;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default_channel");
        builder.setContentTitle(download.name);
        builder.setContentText("Download complete.");
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setPriority(Notification.PRIORITY_LOW);
        builder.setGroup("group_dl_complete");
        // Each download gets its own notification id from its id; a download with id 7 posts as
        // 12.
        notificationManager.notify(download.id + 5, builder.build());

        // A summary appears only from the second entry on; with three completed downloads it is
        // titled "Download complete. (3)" and lists the three names.
        if (completedDownloads.size() > 1) {
            String title = "Download complete. (" + completedDownloads.size() + ")";
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            style.setBigContentTitle(title);
            for (MediaDownload completedDl : completedDownloads)
                style.addLine(completedDl.name);

            builder = new NotificationCompat.Builder(this, "default_channel");
            builder.setContentTitle(title);
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            builder.setStyle(style);
            builder.setGroup("group_dl_complete");
            builder.setGroupSummary(true);

            Notification notification = builder.build();
            // The fixed id 3 makes each new summary replace the previous one.
            notificationManager.notify(3, notification);
        }

        // Set before broadcasting so receivers get the final status together with the download.
        download.downloadStatus = 1;
        sendDownloadUpdate(download);

        // Takes the oldest queued task under the queue lock; with an empty queue currentTask stays
        // null, which the stop check below relies on.
        synchronized (pendingTasks) {
            if (!pendingTasks.isEmpty()) {
                currentTask = pendingTasks.remove(0);
                handler.post(currentTask);
            }
        }

        // stopSelfResult stops only when given the newest start id. Example: a download started
        // with id 1, then a status command came with id 2; stopSelfResult(1) fails, nothing runs,
        // so stopSelfResult(2) stops the service.
        if (!stopSelfResult(startId) && currentTask == null)
            stopSelfResult(lastStatusStartId);
    }

    /**
     * Same flow as onDownloadComplete for failures, using the failed group, summary id 4 and
     * status -1.
     */
    public void onDownloadFailed(int startId, MediaDownload download) {
        failedDownloads.add(download);
        stopForeground(true);
        lastProgressTime = 0;
        currentTask = null;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default_channel");
        builder.setContentTitle(download.name);
        builder.setContentText("Download failed.");
        builder.setSmallIcon(android.R.drawable.stat_notify_error);
        builder.setPriority(Notification.PRIORITY_LOW);
        builder.setGroup("group_dl_failed");
        notificationManager.notify(download.id + 5, builder.build());

        if (failedDownloads.size() > 1) {
            String title = "Download failed. (" + failedDownloads.size() + ")";
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            style.setBigContentTitle(title);
            for (MediaDownload failedDl : failedDownloads)
                style.addLine(failedDl.name);

            builder = new NotificationCompat.Builder(this, "default_channel");
            builder.setContentTitle(title);
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            builder.setStyle(style);
            builder.setGroup("group_dl_failed");
            builder.setGroupSummary(true);

            Notification notification = builder.build();
            notificationManager.notify(4, notification);
        }

        download.downloadStatus = -1;
        sendDownloadUpdate(download);

        synchronized (pendingTasks) {
            if (!pendingTasks.isEmpty()) {
                currentTask = pendingTasks.remove(0);
                handler.post(currentTask);
            }
        }

        if (!stopSelfResult(startId) && currentTask == null)
            stopSelfResult(lastStatusStartId);
    }

    /**
     * Progress is in tenths of a percent out of 1000, and 0 shows an indeterminate bar; updates
     * closer than two seconds apart are dropped.
     */
    public void updateProgress(MediaDownload download, int progress) {
        // throttle notification updates to one every two seconds
        if (System.currentTimeMillis() - lastProgressTime < 2000)
            return;

        lastProgressTime = System.currentTimeMillis();

        progressBuilder.setContentTitle(download.name);
        progressBuilder.setOngoing(true);
        progressBuilder.setSmallIcon(android.R.drawable.stat_sys_download);

        if (progress == 0) {
            progressBuilder.setContentTitle(download.name);
            progressBuilder.setContentText("Downloading");
            progressBuilder.setProgress(0, 0, true);
        }
        else {
            progressBuilder.setContentTitle(download.name);
            // Example: progress 537 shows "Downloading 53.7%" with the bar at 537 of 1000.
            progressBuilder.setContentText("Downloading " + (progress / 10f) + "%");
            progressBuilder.setProgress(1000, progress, false);
        }

        // Calling startForeground again with id 5 updates the shown notification and keeps the
        // service in the foreground while the download runs.
        startForeground(5, progressBuilder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = NotificationManagerCompat.from(this);
        progressBuilder = new NotificationCompat.Builder(this, "default_channel");

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off while downloads run.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "4head:DownloadWakeLock");
        wakeLock.acquire();

        WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        wifiLock = wifiMan.createWifiLock(WifiManager.WIFI_MODE_FULL, "4head:DownloadWifiLock");
        wifiLock.acquire();

        // A single background-priority thread runs the posted tasks in order, off the main thread.
        HandlerThread thread = new HandlerThread("DownloadServiceThread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        looper = thread.getLooper();
        handler = new Handler(looper);
    }

    @Override
    public void onDestroy() {
        // The isHeld checks avoid releasing a lock that is not held, which throws.
        if (wifiLock.isHeld())
            wifiLock.release();
        if (wakeLock.isHeld())
            wakeLock.release();
        // Quitting ends the worker thread; messages still queued on its looper are dropped.
        looper.quit();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();

        if ("status".equals(action)) {
            lastStatusStartId = startId;
            sendDownloadUpdate(null);

            // With nothing running the service stops at once; otherwise it stays until the current
            // download ends.
            if (currentTask == null)
                stopSelf();
        }
        else if ("download".equals(action)) {
            MediaDownload download = (MediaDownload) intent.getSerializableExtra("details");
            String authorization = intent.getStringExtra("authorization");

            // Runs at once when idle, otherwise waits in the queue; either way the task keeps its
            // own startId for the later stop check.
            if (currentTask == null) {
                currentTask = new DownloadRunnable(this, startId, authorization, download);
                handler.post(currentTask);
            }
            else {
                synchronized (pendingTasks) {
                    pendingTasks.add(new DownloadRunnable(this, startId, authorization, download));
                }
            }

            // The system restarts the service with this same intent if it is killed before this
            // start id is stopped.
            return START_REDELIVER_INTENT;
        }

        // Status and unknown actions are not restarted after the process is killed.
        return START_NOT_STICKY;
    }

    /**
     * Broadcasts the optional finished download plus the references of all outstanding downloads.
     */
    public final void sendDownloadUpdate(MediaDownload download) {
        Intent completeIntent = new Intent("fourhead.intent.action.DOWNLOAD_UPDATED");
        if (download != null)
            completeIntent.putExtra("download", download);

        // Holding the queue lock gives a consistent snapshot; queued references come first in
        // queue order and the running task's reference is appended last.
        synchronized (pendingTasks) {
            ArrayList<Object> pending = new ArrayList<>(pendingTasks.size());
            for (int i = 0; i < pendingTasks.size(); i++) {
                DownloadRunnable task = pendingTasks.get(i);
                pending.add(task.download.downloadReference);
            }

            if (currentTask != null)
                pending.add(currentTask.download.downloadReference);

            completeIntent.putExtra("pending", pending);
        }

        MediaUtils.sendBroadcastIfAllowed(this, completeIntent);
    }
}
