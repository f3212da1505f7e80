/*
 * Keeps a started foreground service in step with a remote player. PlayerManager.currentPlayer
 * pushes playback and item events into the listener methods. Those methods look up richer details,
 * load artwork into an offscreen ImageView, and store title, artist, album, subtitle and two art
 * bitmaps in fields. updateMediaSession then publishes those fields to a MediaSessionCompat,
 * rebuilds the media notification and pushes the same values to the home screen widgets.
 * Notification buttons return through onStartCommand, which maps action strings onto player
 * commands, while a Handler-posted Runnable stops the service some minutes after playback is
 * expected to end.
 */
package com.zendezo.fourhead.remotecontrol;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;

import androidx.core.app.NotificationCompat;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.zendezo.fourhead.MainActivity;
import com.zendezo.fourhead.R;
import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.app.Application;
import app.adapter.DeviceUtils;
import app.adapter.PrefKey;
import app.error.SourceException;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.image.CacheDrawable;
import app.image.ImageCache;
import app.image.ScaleMode;
import app.library.provider.LibraryUpdater2;
import app.loader.tasks.LoadCallback;
import app.loader.tasks.MusicDetails;
import app.player.ConnectionStateListener;
import app.player.PlayerListener;
import app.player.PlayerManager;
import app.player.PlayerManager.PlaybackState;
import app.player.ResultListener;
import app.remote.AudioFocusManager;
import app.remote.KodiRouteProvider;
import app.remote.MediaButtonReceiver;
import app.remote.MediaSessionCallback;
import app.remote.PlayerItemReceiver;
import app.remote.ScreenStateReceiver;
import app.rpc.XbmcController;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.ui.ImageView;
import com.zendezo.fourhead.widget.PlayerWidgetProvider;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;
import com.zendezo.fourhead.xbmc.response.GetPlayerPropertiesResponse;

import java.util.ArrayList;

/**
 * Registers itself as the player's PlayerListener in onCreate, so player events arrive through
 * onPlay, onPlaybackPaused, onPlaybackStopped, onItemChanged and onDisconnected for as long as
 * that listener stays added.
 */
public class RemoteMediaService extends Service
        implements PlayerListener, ConnectionStateListener, ResultListener {
    /**
     * Guards the wifi and wake locks, the stop callback, the receivers and the art swap. Nested
     * synchronized blocks on it are fine because Java monitors are reentrant; the drawable
     * callback, for example, calls updateMediaSession while already holding it.
     */
    public final Object lock = new Object();
    /**
     * Built at construction with no looper argument, so it posts to the constructing thread's
     * looper; stopRunnable runs there.
     */
    public Handler handler = new Handler();
    /**
     * Both locks are only created in onCreate, so acquireLocks and releaseLocks must not run
     * before it.
     */
    public WifiManager.WifiLock wifiLock = null;
    public PowerManager.WakeLock wakeLock;
    /**
     * Current display text. It is filled asynchronously by the onItemChanged callbacks and read by
     * updateMediaSession, updateNotification and updateWidgets.
     */
    public String title;
    public String artist;
    public String album;
    /**
     * Composed from the other text fields, in a different way for each item type.
     */
    public String subtitle;
    /**
     * Square art no larger than the shorter screen side, produced by scaleArt. It feeds the
     * session metadata and the widget thumbnail.
     */
    public Bitmap artBitmap;
    /**
     * Smaller cropped, color-filtered copy made by createCroppedArt, used only as the
     * notification's large icon.
     */
    public Bitmap notificationArt;
    public MediaSessionCompat mediaSession;
    public BroadcastReceiver screenReceiver;
    public BroadcastReceiver idleReceiver;
    /**
     * Whether the screen was interactive. It decides whether scheduled stops get cancelled and
     * whether battery saver detaches the service from the player.
     */
    public boolean screenOn;
    /**
     * Last item seen. onItemChanged compares against it so that repeated reports of the same item
     * do not reload details or artwork.
     */
    public GetPlayerItemResponse.PlayerItem currentItem;
    public AppImageFetcher imageLoader;
    /**
     * Offscreen view with no animation. Its drawable callback is the only place where both art
     * bitmaps are rebuilt from loaded artwork.
     */
    public ImageView imageView;

    /**
     * Shared static player taken in onCreate; every other method assumes it is non-null.
     */
    public PlayerManager player;
    public MediaRouter mediaRouter;
    public KodiRouteProvider routerProvider;

    /**
     * The target side is a quarter of the shorter screen side, capped by the bitmap's shorter side
     * so art is never upscaled. For example, on a 1080x1920 screen a 500x300 image gives min(270,
     * 300) = 270. MediaUtils computes the source crop rectangle and the destination rectangle for
     * that square in CROP mode. The new ARGB bitmap takes the destination's size, and the source
     * region is drawn into it through a filtering paint with a lighting color filter. The input
     * bitmap is not modified.
     */
    public static Bitmap createCroppedArt(RemoteMediaService service, Bitmap bitmap) {
        DisplayMetrics metrics = service.getResources().getDisplayMetrics();
        int screenHeight = Math.min(metrics.heightPixels, metrics.widthPixels);
        int artSize = screenHeight / 4;
        artSize = Math.min(artSize, Math.min(bitmap.getHeight(), bitmap.getWidth()));
        ScaleMode mode = ScaleMode.CROP;
        Rect src =
                MediaUtils.computeCropRect(
                        bitmap.getWidth(), bitmap.getHeight(), artSize, artSize, mode);
        Rect dst =
                MediaUtils.computeFitRect(
                        bitmap.getWidth(), bitmap.getHeight(), artSize, artSize, mode);
        Bitmap cropped = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        ColorFilter filter = new LightingColorFilter(-1, 3355443);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, src, dst, paint);
        return cropped;
    }

    /**
     * A failure reported by the player's source ends the service; nothing is retried here.
     */
    @Override
    public void onError(SourceException e) {
        Log.w("RemoteService", "onError", e);
        stopSelf();
    }

    /**
     * Audio focus is dropped and the new state is published. A stop is scheduled only when the
     * screen is off or battery saver is on; for a paused player scheduleStop gives ten minutes.
     */
    @Override
    public void onPlaybackPaused() {
        AudioFocusManager.releaseAudioFocus();
        refreshPlayback();
        if (!screenOn || isBatterySaverEnabled()) {
            scheduleStop();
        }
    }

    /**
     * Checking isHeld first means each lock is acquired at most once, even though onStartCommand
     * calls this on every start. Both lock types are reference counted by default, so unmatched
     * acquires would outlive a single release.
     */
    public final void acquireLocks() {
        synchronized (this.lock) {
            if (!this.wifiLock.isHeld()) {
                this.wifiLock.acquire();
            }
            if (!this.wakeLock.isHeld()) {
                this.wakeLock.acquire();
            }
        }
    }

    /**
     * Only a new or different item does any work. title is filled from the item only when it is
     * blank; otherwise the previous text stays until a details callback overwrites it. Movies,
     * episodes and songs with positive ids are loaded asynchronously, and each success callback
     * requests artwork into imageView, rebuilds the text and publishes it. Load errors are
     * ignored, which leaves the earlier text. Any other item shows only its title.
     */
    @Override
    public void onItemChanged(final GetPlayerItemResponse.PlayerItem item) {
        if (this.currentItem == null || !this.currentItem.equals(item)) {
            this.currentItem = item;
            // Clears the view's drawable before artwork for the new item is requested.
            this.imageView.setImageDrawable(null);
            if (MediaUtils.isBlank(this.title)) {
                this.title = item.title;
            }
            if ("movie".equals(item.type) && item.id > 0) {
                MediaUtils.loadMovie(
                        item.id,
                        new LoadCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                Movie movie = (Movie) result;
                                // For a movie, fanart is requested. The artist line is the
                                // original title when it is present and differs from the title;
                                // otherwise it is the title itself.
                                RemoteMediaService.this.imageLoader.loadMovie(
                                        movie, ArtworkType.fanart, RemoteMediaService.this.imageView);
                                RemoteMediaService.this.title = movie.title;
                                if (MediaUtils.isBlank(movie.originalTitle)
                                        || MediaUtils.objectsEqual(movie.originalTitle, movie.title)) {
                                    RemoteMediaService.this.artist = movie.title;
                                } else {
                                    RemoteMediaService.this.artist = movie.originalTitle;
                                }
                                // album holds the year as text only when the year is positive, so
                                // the subtitle can leave it out.
                                if (movie.year > 0) {
                                    RemoteMediaService.this.album = "" + movie.year;
                                } else {
                                    RemoteMediaService.this.album = null;
                                }
                                // Total time is treated as seconds, matching the factor of 1000
                                // used for milliseconds elsewhere, and rounded up to whole
                                // minutes: 5430 s gives 90.5, shown as 91 min. The subtitle
                                // becomes either "91 min" or the year, a bullet, and the minutes.
                                int minutes =
                                        (int)
                                                Math.ceil(
                                                        (double)
                                                                (((float) PlayerManager.currentPlayer.getTotalTime())
                                                                        / 60.0f));
                                if (MediaUtils.isBlank(RemoteMediaService.this.album)) {
                                    RemoteMediaService.this.subtitle = minutes + " min";
                                } else {
                                    RemoteMediaService.this.subtitle =
                                            RemoteMediaService.this.album + " \u2022 " + minutes + " min";
                                }
                                RemoteMediaService.this.updateMediaSession();
                            }

                            @Override
                            public void onError(SourceException e) {
                            }
                        });
            } else if ("episode".equals(item.type) && item.tvShowId > 0) {
                MediaUtils.loadTvShowAsync(
                        item.tvShowId,
                        new LoadCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                // For an episode, the art is the season's fanart. artist is the
                                // show title, album is the notif_tv_subtitle string formatted with
                                // season and episode, and the subtitle joins them as album -
                                // artist.
                                TvShow show = (TvShow) result;
                                RemoteMediaService.this.imageLoader.loadTvSeason(
                                        show,
                                        item.season,
                                        ArtworkType.fanart,
                                        RemoteMediaService.this.imageView);
                                RemoteMediaService.this.title = item.title;
                                RemoteMediaService.this.artist = show.title;
                                RemoteMediaService.this.album =
                                        MediaUtils.getFormattedString(
                                                R.string.notif_tv_subtitle,
                                                Integer.valueOf(item.season),
                                                Integer.valueOf(item.episode));
                                RemoteMediaService.this.subtitle =
                                        RemoteMediaService.this.album + " - " + RemoteMediaService.this.artist;
                                RemoteMediaService.this.updateMediaSession();
                            }

                            @Override
                            public void onError(SourceException e) {
                            }
                        });
            } else if ("song".equals(item.type) && item.id > 0) {
                MediaUtils.loadSong(
                        item.id,
                        new LoadCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                // A null details result changes nothing at all: no art, no text
                                // and no publish.
                                MusicDetails details = (MusicDetails) result;
                                // Song art is a poster taken from the album, or else from the
                                // first listed artist; with neither, no art is requested.
                                ArtworkType artworkType = ArtworkType.poster;
                                if (details != null) {
                                    if (details.album != null) {
                                        RemoteMediaService.this.imageLoader.loadAlbum(
                                                details.album, RemoteMediaService.this.imageView, artworkType);
                                    } else if (details.artists != null && !details.artists.isEmpty()) {
                                        RemoteMediaService.this.imageLoader.loadArtist(
                                                details.artists.get(0), RemoteMediaService.this.imageView, artworkType);
                                    }
                                    RemoteMediaService.this.title = details.song.title;
                                    // Only the first listed artist is shown; an empty or missing
                                    // list leaves artist null.
                                    if (details.artists == null || details.artists.isEmpty()) {
                                        RemoteMediaService.this.artist = null;
                                    } else {
                                        RemoteMediaService.this.artist = details.artists.get(0).name;
                                    }
                                    if (details.album != null) {
                                        RemoteMediaService.this.album = details.album.title;
                                    } else {
                                        RemoteMediaService.this.album = null;
                                    }
                                    // The subtitle uses whichever of artist and album is present.
                                    // With both it is "artist • album", with only an album it is
                                    // the album, and with neither it takes the blank album value.
                                    if (MediaUtils.isBlank(RemoteMediaService.this.artist)
                                            || MediaUtils.isBlank(RemoteMediaService.this.album)) {
                                        if (MediaUtils.isBlank(RemoteMediaService.this.artist)) {
                                            RemoteMediaService.this.subtitle = RemoteMediaService.this.album;
                                        } else {
                                            RemoteMediaService.this.subtitle = RemoteMediaService.this.artist;
                                        }
                                    } else {
                                        RemoteMediaService.this.subtitle =
                                                RemoteMediaService.this.artist + " \u2022 " + RemoteMediaService.this.album;
                                    }
                                    RemoteMediaService.this.updateMediaSession();
                                }
                            }

                            @Override
                            public void onError(SourceException e) {
                            }
                        });
            } else {
                // An unknown type or a non-positive id shows just the item title. The art fields
                // are dropped here without being recycled.
                this.title = item.title;
                this.artist = null;
                this.album = null;
                this.subtitle = null;
                this.artBitmap = null;
                this.notificationArt = null;
                updateMediaSession();
            }
        }
    }

    /**
     * Null in, null out. The side length is the smaller of the shorter screen side and the
     * bitmap's shorter side: a 500x300 image on a 1080x1920 screen becomes a 300x300 crop made by
     * MediaUtils.cropBitmap.
     */
    public final Bitmap scaleArt(Bitmap art) {
        if (art == null) {
            return null;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenHeight = Math.min(metrics.heightPixels, metrics.widthPixels);
        int artSize = Math.min(screenHeight, Math.min(art.getHeight(), art.getWidth()));
        return MediaUtils.cropBitmap(art, artSize, artSize, ScaleMode.CROP);
    }

    /**
     * Builds a notification button whose intent comes back to this service's onStartCommand with
     * intentAction as its action. The request code comes from Application.nextId, and
     * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that matches. An iconId of 0 gives an
     * action without an icon.
     */
    public final NotificationCompat.Action createNotificationAction(int iconId, String title, String intentAction) {
        Context context = getApplicationContext();
        Intent actionIntent = new Intent(context, RemoteMediaService.class);
        actionIntent.setAction(intentAction);
        int actionCode = Application.nextId();
        PendingIntent pendingIntent =
                PendingIntent.getService(
                        context, actionCode, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        IconCompat icon = iconId == 0 ? null : IconCompat.createWithResource(null, "", iconId);
        return new NotificationCompat.Action(icon, title, pendingIntent);
    }

    /**
     * Mirrors acquireLocks. The isHeld checks mean repeated calls from refreshPlayback and
     * onDestroy never release a lock that is not held, which a reference-counted lock rejects with
     * an exception.
     */
    public final void releaseLocks() {
        synchronized (this.lock) {
            if (this.wifiLock.isHeld()) {
                this.wifiLock.release();
            }
            if (this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
        }
    }

    /**
     * A lost player connection tears everything down. Focus is released, live art is recycled
     * through imageLoader, the item and text fields are cleared, the widgets are redrawn from the
     * cleared fields, and then the service stops itself.
     */
    @Override
    public void onDisconnected() {
        Log.w("RemoteService", "onPlayerStop");
        AudioFocusManager.releaseAudioFocus();
        this.imageView.setImageDrawable(null);
        // Bitmaps that are already recycled are skipped, so nothing is recycled twice.
        if (!(this.artBitmap == null || this.artBitmap.isRecycled())) {
            this.imageLoader.recycleBitmap(this.artBitmap);
        }
        this.artBitmap = null;
        if (!(this.notificationArt == null || this.notificationArt.isRecycled())) {
            this.imageLoader.recycleBitmap(this.notificationArt);
        }
        this.notificationArt = null;
        this.currentItem = null;
        this.title = null;
        this.artist = null;
        this.album = null;
        updateWidgets();
        stopSelf();
    }

    /**
     * Focus is requested only while the app is active, focus state is not already 1, and the
     * notification preference is on (it defaults to true). pausedForFocus is reset before the
     * request. A result of 1 records focusState 1; any other result records -1 and calls
     * MediaUtils.onAudioFocusDenied. Afterwards the state is published and the stop is rescheduled
     * against the new remaining time.
     */
    @Override
    public void onPlay() {
        Context context = Application.instance;
        // request audio focus for the music stream
        synchronized (AudioFocusManager.lock) {
            if (Application.isActive()
                    && AudioFocusManager.focusState != 1
                    && Application.isActive()
                    && MediaUtils.getBooleanPrefOr(PrefKey.enable_notification, true)) {
                AudioFocusManager.pausedForFocus = false;
                if (((AudioManager) context.getSystemService("audio"))
                        .requestAudioFocus(AudioFocusManager.listener, 3, 1) == 1) {
                    AudioFocusManager.focusState = 1;
                } else {
                    AudioFocusManager.focusState = -1;
                    MediaUtils.onAudioFocusDenied(context);
                }
            }
        }
        refreshPlayback();
        scheduleStop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnectionStateChanged(PlayerManager.ConnectionState state) {
    }

    // stops the service five minutes after the current item is expected to end
    public final void scheduleStop() {
        // The delay is the remaining time in ms while playing, five minutes while paused, and zero
        // otherwise, plus a fixed five minutes. Example: playing a 300 s item at 120 s gives
        // 180000 + 300000 = 480000 ms. A paused player gives ten minutes and any other state gives
        // five.
        long delay;
        if (this.player.getPlaybackState() == PlaybackState.play) {
            delay = ((long) (this.player.getTotalTime() - this.player.getCurrentTime())) * 1000;
        } else if (this.player.getPlaybackState() == PlaybackState.pause) {
            delay = 5 * 60 * 1000;
        } else {
            delay = 0;
        }
        long delay2 = delay + ((5 * 60) * 1000);
        synchronized (this.lock) {
            // Removing first keeps at most one pending stop, so each call restarts the countdown.
            this.handler.removeCallbacks(this.stopRunnable);
            this.handler.postDelayed(this.stopRunnable, delay2);
        }
    }

    /**
     * Re-checks the state when it fires. If the player is still playing, for example after a
     * longer item started, it reschedules instead of stopping.
     */
    public final Runnable stopRunnable = new Runnable() {

        @Override
        public void run() {
            if (RemoteMediaService.this.player.getPlaybackState() != PlaybackState.play) {
                RemoteMediaService.this.stopSelf();
            } else {
                RemoteMediaService.this.scheduleStop();
            }
        }
    };

    /**
     * Read on every call, so a preference change takes effect at the next pause or refresh.
     */
    public final boolean isBatterySaverEnabled() {
        return MediaUtils.getBooleanPref(PrefKey.enable_battery_saver);
    }

    /**
     * Pending stops are cancelled only while the screen is on. With the screen off the countdown
     * keeps running, so the service still ends itself.
     */
    public final void cancelScheduledStop() {
        synchronized (this.lock) {
            if (this.screenOn) {
                this.handler.removeCallbacks(this.stopRunnable);
            }
        }
    }

    /**
     * Activating the session first matters because updateNotification builds the media
     * notification only for an active session. Duration and position are converted from seconds to
     * ms. A paused player is published in state 2 at speed 0, and every other state in state 3 at
     * speed 1.0. The notification and widgets are then rebuilt from the same fields while the lock
     * is held.
     */
    public final void updateMediaSession() {
        synchronized (this.lock) {
            this.mediaSession.setActive(true);
            MediaMetadataCompat.Builder metaBuilder = new MediaMetadataCompat.Builder();
            metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, this.title);
            metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, this.artist);
            metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, this.album);
            metaBuilder.putLong(
                    MediaMetadataCompat.METADATA_KEY_DURATION,
                    ((long) this.player.getTotalTime()) * 1000);
            // artBitmap is already no larger than the shorter screen side, so scaleArt keeps its
            // size. A recycled bitmap is never handed to the session.
            if (!(this.artBitmap == null || this.artBitmap.isRecycled())) {
                metaBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, scaleArt(this.artBitmap));
            }
            this.mediaSession.setMetadata(metaBuilder.build());
            // Despite its name, this holds the current position, not the total time.
            long totalTimeMS = ((long) this.player.getCurrentTime()) * 1000;
            if (PlaybackState.pause == this.player.getPlaybackState()) {
                this.mediaSession.setPlaybackState(
                        new PlaybackStateCompat.Builder()
                                .setState(2, totalTimeMS, 0)
                                .setActions(816)
                                .build());
            } else {
                this.mediaSession.setPlaybackState(
                        new PlaybackStateCompat.Builder()
                                .setState(3, totalTimeMS, 1.0f)
                                .setActions(816)
                                .build());
            }
            updateNotification();
            updateWidgets();
        }
    }

    /**
     * updateNotification runs first, while mediaSession is still null, so it takes the no-session
     * branch and only calls startForeground with the background notification; that path never
     * reads the still-null player. After that come preferences, the player, the locks, the
     * session, routing, receivers and the image pipeline. The player listener is added last, so no
     * player callback can arrive before imageView and imageLoader exist.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        updateNotification();
        // Opens the package-named shared preferences and stores them statically for MediaUtils
        // helpers.
        MediaUtils.prefs = getSharedPreferences(getPackageName() + "_preferences", 4);
        LibraryUpdater2.enabled = false;
        this.player = PlayerManager.currentPlayer;
        this.wifiLock =
                ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE))
                        .createWifiLock(1, "4head:remote-service-wifi-lock");
        this.wakeLock =
                ((PowerManager) Application.instance.getSystemService(POWER_SERVICE))
                        .newWakeLock(1, "4head:remote-service-wake-lock");
        // Media button events are routed to MediaButtonReceiver, and transport controls go to a
        // MediaSessionCallback that is given this service.
        ComponentName name = new ComponentName(this, MediaButtonReceiver.class);
        this.mediaSession = new MediaSessionCompat(this, "PlayerService", name, null);
        this.mediaSession.setCallback(new MediaSessionCallback(this), null);
        this.mediaSession.setFlags(3);

        // route selector for live audio, live video and remote playback routes
        ArrayList<String> supportedCategories = new ArrayList<>();
        if (!supportedCategories.contains("android.media.intent.category.LIVE_AUDIO")) {
            supportedCategories.add("android.media.intent.category.LIVE_AUDIO");
        }
        if (supportedCategories == null) {
            supportedCategories = new ArrayList<>();
        }
        if (!supportedCategories.contains("android.media.intent.category.LIVE_VIDEO")) {
            supportedCategories.add("android.media.intent.category.LIVE_VIDEO");
        }
        if (supportedCategories == null) {
            supportedCategories = new ArrayList<>();
        }
        if (!supportedCategories.contains("android.media.intent.category.REMOTE_PLAYBACK")) {
            supportedCategories.add("android.media.intent.category.REMOTE_PLAYBACK");
        }
        MediaRouteSelector routeSelector;
        if (supportedCategories == null) {
            routeSelector = MediaRouteSelector.EMPTY;
        } else {
            // The three categories go into a Bundle under controlCategories, the key that
            // MediaRouteSelector.fromBundle reads.
            Bundle selectorBundle = new Bundle();
            selectorBundle.putStringArrayList("controlCategories", supportedCategories);
            routeSelector = MediaRouteSelector.fromBundle(selectorBundle);
        }

        // The selector is applied to a MediaRouteActionProvider created on the application
        // context.
        MediaRouteActionProvider provider = new MediaRouteActionProvider(this.getApplicationContext());

        // apply the selector to the action provider
        provider.setRouteSelector(routeSelector);

        // hand the media session to the global media router
        this.mediaRouter = MediaRouter.getInstance(this);
        this.mediaRouter.setMediaSessionCompat(this.mediaSession);
        // The router callback uses the same selector. routerCallback is a field initializer, so it
        // is already set here even though it is declared further down.
        this.mediaRouter.addCallback(routeSelector, this.routerCallback, 4);

        // register the Kodi route provider
        KodiRouteProvider provider_t = new KodiRouteProvider(getApplicationContext());
        this.routerProvider = provider_t;
        this.mediaRouter.addProvider(provider_t);

        // Screen state is sampled once at creation and handed to the route provider. When
        // interactive, onScreenOn is called; otherwise the provider is marked off with the current
        // time as its off time. The null check keeps registration to a single screen receiver.
        synchronized (this.lock) {
            if (this.screenReceiver == null) {
                this.screenOn =
                        ((PowerManager) Application.instance.getSystemService(POWER_SERVICE)).isInteractive();
                if (this.screenOn) {
                    this.routerProvider.onScreenOn();
                } else {
                    this.routerProvider.screenOn = false;
                    this.routerProvider.screenOffTime = System.currentTimeMillis();
                }
                this.screenReceiver = new ScreenStateReceiver(this);
                IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
                filter.addAction("android.intent.action.SCREEN_OFF");
                registerReceiver(this.screenReceiver, filter);
            }
        }
        synchronized (this.lock) {
            // The device idle broadcast only exists from API 23, so older devices skip this
            // receiver.
            if (Build.VERSION.SDK_INT >= 23 && this.idleReceiver == null) {
                this.idleReceiver = new PlayerItemReceiver(this);
                registerReceiver(
                        this.idleReceiver, new IntentFilter("android.os.action.DEVICE_IDLE_MODE_CHANGED"));
            }
        }
        // The fetcher and view must exist before the player listener is added, because the item
        // callbacks load artwork through both.
        this.imageLoader = new AppImageFetcher();
        this.imageView = new ImageView(getApplicationContext());
        this.imageView.setAnimationStyle(ImageView.AnimationStyle.NONE);
        // Any current art is recycled through the cache and cleared first. Then, if the drawable
        // passed as old has a bitmap, both art sizes are rebuilt from it and published.
        this.imageView
                .callbacks
                .add(
                        new ImageView.DrawableCallback() {
                            @Override
                            public void onDrawableChanged(CacheDrawable old, boolean newDrawable) {
                                Bitmap art = RemoteMediaService.this.artBitmap;
                                if (art != null) {
                                    ImageCache cache = RemoteMediaService.this.imageLoader.cache;
                                    // Without a cache the old bitmap is not recycled, only
                                    // dereferenced.
                                    if (cache != null) {
                                        cache.recycleBitmap(art);
                                    }
                                    RemoteMediaService.this.artBitmap = null;
                                }
                                Bitmap notifArt = RemoteMediaService.this.notificationArt;
                                if (notifArt != null) {
                                    ImageCache cache = RemoteMediaService.this.imageLoader.cache;
                                    if (cache != null) {
                                        cache.recycleBitmap(notifArt);
                                    }
                                    RemoteMediaService.this.notificationArt = null;
                                }
                                // Under the lock, artBitmap, notificationArt and the published
                                // session change together, so readers never see one new bitmap
                                // paired with a missing other.
                                if (old != null) {
                                    Bitmap large = old.getBitmap();
                                    synchronized (RemoteMediaService.this.lock) {
                                        if (large != null) {
                                            RemoteMediaService.this.artBitmap =
                                                    RemoteMediaService.this.scaleArt(large);
                                            RemoteMediaService.this.notificationArt =
                                                    RemoteMediaService.createCroppedArt(RemoteMediaService.this, large);
                                            RemoteMediaService.this.updateMediaSession();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onDrawableCleared(boolean newDrawable) {
                                // A cleared drawable passes null, so only the recycling half runs
                                // and no new art is published.
                                onDrawableChanged(null, newDrawable);
                            }
                        });
        this.player.addListener(this);
    }

    // selects the Kodi route as soon as the router reports it
    public final MediaRouter.Callback routerCallback = new MediaRouter.Callback() {

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            // Matching is on the exact display name; a route with any other name stays unselected.
            if ("4head-kodi-route".equals(route.getName())) {
                router.selectRoute(route);
            }
        }
    };

    /**
     * cancelScheduledStop skips removal when the screen is off, which is why the stop callback is
     * removed again unconditionally right after.
     */
    @Override
    public void onDestroy() {
        cancelScheduledStop();
        synchronized (this.lock) {
            this.handler.removeCallbacks(this.stopRunnable);
        }
        AudioFocusManager.releaseAudioFocus();
        // Receivers are unregistered and nulled under the lock, matching the null checks used when
        // registering them in onCreate.
        synchronized (this.lock) {
            if (this.screenReceiver != null) {
                unregisterReceiver(this.screenReceiver);
                this.screenReceiver = null;
            }
        }
        synchronized (this.lock) {
            if (this.idleReceiver != null) {
                unregisterReceiver(this.idleReceiver);
                this.idleReceiver = null;
            }
        }
        // Foreground mode is dropped together with its notification before the player listener and
        // the session are released.
        stopForeground(true);
        this.player.removeListener(this);
        this.mediaSession.setActive(false);
        this.mediaSession.release();
        // The route provider's volume receiver is unregistered through the provider's own context
        // before the router hooks are removed. Locks are released before the widgets are
        // refreshed.
        this.routerProvider.getContext().unregisterReceiver(this.routerProvider.volumeReceiver);
        this.mediaRouter.removeCallback(this.routerCallback);
        this.mediaRouter.removeProvider(this.routerProvider);
        releaseLocks();
        updateWidgets();
        super.onDestroy();
    }

    /**
     * Locks are taken on every start, including starts from notification buttons. A missing intent
     * or a blank action does nothing further. Action names compare case-insensitively, and play,
     * pause and play_pause all toggle through playPause.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        acquireLocks();
        if (!MediaUtils.isBlank(intent != null ? intent.getAction() : null)) {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();
            if (action.equalsIgnoreCase("action_play_pause")) {
                this.player.playPause();
            } else if (action.equalsIgnoreCase("action_pause")) {
                this.player.playPause();
            } else if (action.equalsIgnoreCase("action_play")) {
                this.player.playPause();
            } else if (action.equalsIgnoreCase("action_stop")) {
                this.player.stop();
            } else if (action.equalsIgnoreCase("action_shuffle")) {
                this.player.toggleShuffle();
            } else if (action.equalsIgnoreCase("action_repeat")) {
                this.player.cycleRepeat();
            } else if (action.equalsIgnoreCase("action_next")) {
                // Next and previous assume the player is an XbmcController. With a playlist id of
                // 0 they change item; otherwise, or before any properties exist, they seek a small
                // step. The _big variants always change item.
                GetPlayerPropertiesResponse.PlayerProperties properties =
                        ((XbmcController) this.player).properties;
                if (properties != null && properties.playlistId == 0) {
                    this.player.gotoItem("next");
                } else {
                    this.player.seek("smallforward");
                }
            } else if (action.equalsIgnoreCase("action_next_big")) {
                this.player.gotoItem("next");
            } else if (action.equalsIgnoreCase("action_previous")) {
                GetPlayerPropertiesResponse.PlayerProperties properties =
                        ((XbmcController) this.player).properties;
                if (properties != null && properties.playlistId == 0) {
                    this.player.gotoItem("previous");
                } else {
                    this.player.seek("smallbackward");
                }
            } else if (action.equalsIgnoreCase("action_previous_big")) {
                this.player.gotoItem("previous");
            } else if (action.equalsIgnoreCase("action_seek_to")) {
                // The percentage passed on is the seek extra divided by 10 and then by the total
                // time.
                this.player.seekPercent(extras.getLong("action_seek_to") / 10L / this.player.getTotalTime());
            }
        }
        return 1;
    }

    /**
     * With no active session or a stopped player, MediaUtils.notification is cleared; otherwise a
     * media-style notification is built into it. Either way the method ends with startForeground
     * using MediaUtils.getBackgroundNotification, so the foreground notification comes from that
     * helper.
     */
    public final void updateNotification() {
        if (this.mediaSession == null || !this.mediaSession.isActive() || this.player.getPlaybackState() == PlaybackState.stop) {
            MediaUtils.notification = null;
        } else {
            androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
            style.setMediaSession(this.mediaSession.getSessionToken());
            // The compact view shows actions 0, 1 and 2, which are the three actions added below,
            // in order: previous, play or pause, next.
            style.setShowActionsInCompactView(0, 1, 2);
            Context context = getApplicationContext();
            // Dismissing the notification sends action_stop to onStartCommand, which stops the
            // player.
            Intent stopIntent = new Intent(context, RemoteMediaService.class);
            stopIntent.setAction("action_stop");
            int stopCode = Application.nextId();
            PendingIntent pendingIntent = PendingIntent.getService(context, stopCode, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default_channel");
            builder.setSmallIcon(R.drawable.ic_stat_notification);
            builder.setContentTitle(this.title);
            builder.setContentText(this.subtitle);
            builder.setDeleteIntent(pendingIntent);
            builder.setStyle(style);
            builder.setVisibility(1);
            builder.setPriority(2);
            // A recycled notification bitmap is skipped, so the notification then has no large
            // icon.
            if (this.notificationArt != null && !this.notificationArt.isRecycled()) {
                builder.setLargeIcon(this.notificationArt);
            }
            builder.addAction(createNotificationAction(R.drawable.ic_notif_detail_previous, "Previous", "action_previous"));
            float total;
            int timeMs;
            // When paused, the notification shows Play and hides the timestamp. While playing,
            // when is offset from now by the remaining or elapsed time. With remaining-time
            // display, a 300 s item at 120 s gives a base 180000 ms in the future; otherwise the
            // base is 120000 ms in the past, so the chronometer reads 2:00 elapsed.
            if (PlaybackState.pause == this.player.getPlaybackState()) {
                builder.addAction(createNotificationAction(R.drawable.ic_notif_detail_play, "Play", "action_play"));
                builder.setWhen(0);
                builder.setUsesChronometer(false);
                builder.setShowWhen(false);
            } else {
                builder.addAction(createNotificationAction(R.drawable.ic_notif_detail_pause, "Pause", "action_pause"));
                if (DeviceUtils.showRemainingTime()) {
                    total = ((float) this.player.getTotalTime()) - this.player.getCurrentTime();
                } else {
                    total = -this.player.getCurrentTime();
                }
                timeMs = (int) (1000.0f * total);
                builder.setWhen(System.currentTimeMillis() + ((long) timeMs));
                builder.setUsesChronometer(true);
                builder.setShowWhen(true);
            }
            builder.addAction(createNotificationAction(R.drawable.ic_notif_detail_next, "Next", "action_next"));
            // Tapping the notification opens MainActivity with the now_playing extra.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("now_playing", true);
            intent.setFlags(268468224);
            int code = Application.nextId();
            builder.setContentIntent(PendingIntent.getActivity(this, code, intent, PendingIntent.FLAG_CANCEL_CURRENT));
            MediaUtils.notification = builder.build();
        }
        // Runs on every call, including the first one from onCreate, so the service is put in the
        // foreground as soon as it is created.
        startForeground(1, MediaUtils.getBackgroundNotification(this));
    }

    /**
     * A stop only publishes the new state; no stop is scheduled here, although refreshPlayback may
     * detach the service under battery saver.
     */
    @Override
    public void onPlaybackStopped() {
        refreshPlayback();
    }

    /**
     * The pending stop is cancelled first (only while the screen is on), and then the state is
     * published. With battery saver on and the screen off, the service also removes itself as
     * player listener and releases its locks, so no further player events reach it.
     */
    public final void refreshPlayback() {
        cancelScheduledStop();
        updateMediaSession();
        if (isBatterySaverEnabled() && !this.screenOn) {
            this.player.removeListener(this);
            releaseLocks();
        }
    }

    /**
     * Passes the fields to the widgets through static PlayerWidgetProvider fields, then redraws
     * each placed widget; with no widgets placed the loop does nothing. The thumbnail is artBitmap
     * itself, not a copy.
     */
    public final void updateWidgets() {
        String newTitle = this.title;
        String newSubtitle = this.subtitle;
        Bitmap newThumb = this.artBitmap;
        PlayerWidgetProvider.title = newTitle;
        PlayerWidgetProvider.subtitle = newSubtitle;
        PlayerWidgetProvider.thumb = newThumb;
        ComponentName thisWidget = new ComponentName(this, PlayerWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Widget ids are looked up on every call, so newly added widgets are picked up at the next
        // update.
        int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
        int length = appWidgetIds.length;
        for (int i = 0; i < length; i++) {
            PlayerWidgetProvider.updatePlayerWidget(this, manager, appWidgetIds[i]);
        }
    }
}
