/*
 * Common base for the app's screens: it runs enter transitions through a small state machine,
 * drives the remote volume overlay, reacts to library sync events and keeps a once-a-day launch
 * counter. prepareSharedElementTransition moves the state to PENDING. Either the shared-element
 * callback or a timeout then moves it to TRANSITION_COMPLETE, which makes any registered
 * PlaybarTransitions helper animate in. Volume changes go out to RemoteVolumeService as intents
 * and come back as broadcasts that volumeReceiver applies to the on-screen layouts. onResume
 * registers that receiver and onPause unregisters it, so the two must stay paired.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zendezo.fourhead.MainActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.remotecontrol.RemoteVolumeService;
import com.zendezo.fourhead.ui.VolumeOverlayLayout;
import com.zendezo.fourhead.ui.VolumeRemoteLayout;
import com.zendezo.fourhead.xbmc.response.GetPlayerPropertiesResponse;

import api.couchpotato.MediaUtils;
import app.adapter.DeviceUtils;
import app.adapter.GlobalState;
import app.adapter.PrefKey;
import app.adapter.ShortcutHelper;
import app.error.SourceException;
import app.image.ImageCache;
import app.library.provider.LibraryProvider;
import app.library.provider.LibraryUpdater2;
import app.player.PlayerManager;
import app.remote.AudioFocusManager;
import app.rpc.XbmcController;
import app.ui.transition.ActivityTransitionListener;
import app.ui.transition.AlphaListener;
import app.ui.transition.CircularRevealTransition;
import app.ui.transition.DimFadeTransition;
import app.ui.transition.FinishTransitionListener;
import app.ui.transition.PlaybarTransitions;
import app.ui.transition.ReenterTransitionListener;
import app.ui.transition.ScaleListener;
import app.ui.transition.SharedElements;

import java.lang.ref.SoftReference;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements LibraryUpdater2.LibraryListener {
    /**
     * Last volume level reported by broadcast, shared by every BaseActivity instance; it stays
     * null until the first broadcast arrives.
     */
    public static Integer volumeLevel;
    public final LibraryUpdater2.SyncTimestamps listeners = new LibraryUpdater2.SyncTimestamps();
    public PlaybarTransitions transitionHelper;
    /**
     * Created along with the activity on the main thread, so every task posted to it runs on the
     * UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * Guards startActivityWithTransitionAnimator against a second launch; onResume resets it.
     */
    public boolean transitionStarted;
    /**
     * Set when a transition-animated launch begins, and consumed by onActivityReenter or, if that
     * never runs, by onResume.
     */
    public SharedElements reenterHelper;
    /**
     * True for 10 seconds after the last volume command; while it is false, broadcasts leave the
     * overlay layout alone.
     */
    public boolean volumeOverlayVisible;
    public Toast volumeToast;
    public final Runnable hideVolumeOverlayTask =
        new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.volumeOverlayVisible = false;
            }
        };
    /**
     * Each broadcast carries the new level in "volume" (-1 if the extra is missing). The overlay
     * is updated only while it is shown, the remote layout whenever it is present, and volumeLevel
     * always.
     */
    public final BroadcastReceiver volumeReceiver =
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                int volume = i.getIntExtra("volume", -1);
                if (BaseActivity.this.volumeOverlayVisible) {
                    VolumeOverlayLayout vl = (VolumeOverlayLayout)BaseActivity.this.findViewById(R.id.volume_overlay_layout);
                    if (vl != null) {
                        vl.setVolume(volume);
                    }
                }
                VolumeRemoteLayout rvl = (VolumeRemoteLayout)BaseActivity.this.findViewById(R.id.volume_remote_layout);
                if (rvl != null) {
                    rvl.setVolume(volume);
                }
                BaseActivity.volumeLevel = volume;
            }
        };
    /**
     * Moves only forward through ActivityState, as setState enforces.
     */
    public ActivityState transitionState;

    public BaseActivity() {
        this.transitionState = ActivityState.UNKNOWN;
    }

    public static void clearTransitionHelper(Activity activity) {
        ((BaseActivity)activity).transitionHelper = null;
    }

    /**
     * If the enter transition has already finished, the helper animates in at once; otherwise its
     * views stay hidden until setState(TRANSITION_COMPLETE) calls animateIn.
     */
    public void setTransitionHelper(PlaybarTransitions helper) {
        this.transitionHelper = helper;
        synchronized (this.transitionState) {
            if (this.transitionState == ActivityState.TRANSITION_COMPLETE || this.transitionState == ActivityState.COMPLETE) {
                this.transitionHelper.animateIn();
            } else {
                this.transitionHelper.hideViews();
            }
        }
    }

    /**
     * Scales delta by the user's step size. Music steps apply when the active player's playlist id
     * is 0, and video steps apply otherwise, including when no properties are known. For example,
     * a step of 5 and a delta of -1 sends -5 to the service.
     */
    public void adjustVolumeDelta(int delta) {
        int step;
        GetPlayerPropertiesResponse.PlayerProperties properties = ((XbmcController)PlayerManager.currentPlayer).properties;
        if (properties != null && 0 == properties.playlistId) {
            step =
                Integer.parseInt(
                    MediaUtils.getStringPref(
                        PrefKey.volume_steps_music,
                        MediaUtils.getStringById(R.string.pref_default_volume_steps_music)));
        } else {
            step =
                Integer.parseInt(
                    MediaUtils.getStringPref(
                        PrefKey.volume_steps_video,
                        MediaUtils.getStringById(R.string.pref_default_volume_steps_video)));
        }
        int volumeDelta = step * delta;
        // Restarts the 10-second window during which volume broadcasts refresh the overlay.
        this.volumeOverlayVisible = true;
        this.handler.removeCallbacks(this.hideVolumeOverlayTask);
        this.handler.postDelayed(this.hideVolumeOverlayTask, 10000);
        // At the volume limits no update is broadcast, so show the current level directly
        if (volumeLevel != null
                && (volumeLevel == 100 && volumeDelta > 0 || volumeLevel == 0 && volumeDelta < 0)) {
            // For example, at level 100 with a positive delta the overlay is redrawn showing 100.
            VolumeOverlayLayout vl = (VolumeOverlayLayout)findViewById(R.id.volume_overlay_layout);
            if (vl != null) {
                vl.setVolume(volumeLevel);
            }
        }
        // The service makes the change, and the resulting level comes back through volumeReceiver.
        Intent intent = new Intent(this, RemoteVolumeService.class);
        intent.setAction("action_set_volume_delta");
        intent.putExtra("delta", volumeDelta);
        intent.putExtra("foreground", false);
        startService(intent);
    }

    /**
     * Sends an absolute level under the "volume" extra while reusing the delta action string, and
     * opens the same 10-second overlay window as adjustVolumeDelta.
     */
    public void setVolume(int volume) {
        this.volumeOverlayVisible = true;
        this.handler.removeCallbacks(this.hideVolumeOverlayTask);
        this.handler.postDelayed(this.hideVolumeOverlayTask, 10000);
        Intent intent = new Intent(this, RemoteVolumeService.class);
        intent.setAction("action_set_volume_delta");
        intent.putExtra("volume", volume);
        intent.putExtra("foreground", false);
        startService(intent);
    }

    /**
     * True once the state is TRANSITION_COMPLETE or COMPLETE.
     */
    public boolean isTransitionComplete() {
        boolean z = true;
        synchronized (this.transitionState) {
            if (!(this.transitionState == ActivityState.COMPLETE || this.transitionState == ActivityState.TRANSITION_COMPLETE)) {
                z = false;
            }
        }
        return z;
    }

    public void markComplete() {
        setState(ActivityState.COMPLETE);
    }

    /**
     * Work is posted to the UI thread. A non-null progress needs a non-null max and shows a
     * determinate bar. A null progress switches the bar to indeterminate mode and hides it while
     * the mode changes.
     */
    public void showProgress(final Integer progress, final Integer max) {
        runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    ProgressBar bar = (ProgressBar)BaseActivity.this.findViewById(R.id.library_progress);
                    if (progress != null) {
                        bar.setMax(max.intValue());
                        bar.setProgress(progress.intValue());
                        bar.setIndeterminate(false);
                        bar.setVisibility(0);
                        return;
                    }
                    bar.setVisibility(8);
                    bar.setIndeterminate(true);
                    bar.setVisibility(0);
                }
            });
    }

    @TargetApi(21)
    public void prepareSharedElementTransition() {
        // Without transition support, the state stays as it is and nothing is postponed.
        if (DeviceUtils.supportsTransitions()) {
            setState(ActivityState.PENDING);
            postponeEnterTransition();
            androidx.core.app.SharedElementCallback transitionListener =
                new androidx.core.app.SharedElementCallback() {
                    @Override
                    public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                        // The state change waits 400 ms after the shared elements settle, and the
                        // callback then removes itself so it fires only once.
                        BaseActivity.this.handler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.this.setState(ActivityState.TRANSITION_COMPLETE);
                                }
                            },
                            400);
                        Activity activity = BaseActivity.this;
                        activity.setEnterSharedElementCallback(null);
                    }
                };
            androidx.core.app.ActivityCompat.setEnterSharedElementCallback(this, transitionListener);
            // Fallback in case the shared element callback never fires
            this.handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The 1.5 s fallback releases the postponed enter transition; if the
                        // callback has already set TRANSITION_COMPLETE, this repeated setState
                        // changes nothing.
                        BaseActivity.this.setState(ActivityState.TRANSITION_COMPLETE);
                        BaseActivity.this.startPostponedEnterTransition();
                    }
                },
                1500);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        getDelegate().setContentView(layoutResId);
    }

    /**
     * Switches on the ordinal, so ActivityState's declaration order matters: 1 is PENDING, 2 is
     * TRANSITION_COMPLETE and 3 is COMPLETE, while UNKNOWN falls to default and is ignored.
     */
    public final void setState(ActivityState newState) {
        synchronized (this.transitionState) {
            switch (newState.ordinal()) {
                case 1:
                    // PENDING is taken only before completion; otherwise control falls into the
                    // next case, whose identical check also fails, so nothing changes.
                    if (!(this.transitionState == ActivityState.COMPLETE || this.transitionState == ActivityState.TRANSITION_COMPLETE)) {
                        this.transitionState = newState;
                        break;
                    }
                case 2:
                    // Reaching TRANSITION_COMPLETE for the first time triggers the helper's
                    // animateIn, if a helper is registered.
                    if (!(this.transitionState == ActivityState.COMPLETE || this.transitionState == ActivityState.TRANSITION_COMPLETE)) {
                        this.transitionState = newState;
                        if (this.transitionHelper != null) {
                            this.transitionHelper.animateIn();
                            break;
                        }
                    }
                    break;
                case 3:
                    // COMPLETE replaces any state except itself; an activity that is already
                    // COMPLETE falls through to default.
                    if (this.transitionState != ActivityState.COMPLETE) {
                        this.transitionState = newState;
                        break;
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public boolean isFinishing() {
        // Also reports finishing once the activity has been destroyed.
        return isDestroyed() || super.isFinishing();
    }

    /**
     * The 120 ms alpha animation from 1 to 0 is handed to AlphaListener for the fade and to
     * ActivityTransitionListener, which receives the intent. A second call before onResume clears
     * the flag is only logged.
     */
    public synchronized void startActivityWithTransitionAnimator(Intent intent, SharedElements callComplete) {
        if (!this.transitionStarted) {
            this.transitionStarted = true;
            this.reenterHelper = callComplete;
            ValueAnimator a = ObjectAnimator.ofFloat(new float[]{1.0f, 0.0f});
            a.setDuration(120);
            a.addUpdateListener(new AlphaListener(callComplete));
            a.addListener(new ActivityTransitionListener(callComplete, intent));
            a.start();
        } else {
            Log.w("AbstractActivity", "startActivityWithTransitionAnimator called when another activity was starting. Ignored");
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_RUNNING_LOW frees memory here; other levels go straight to the
        // superclass.
        if (TRIM_MEMORY_RUNNING_LOW == level) {
            Log.w("AbstractActivity", "Memory trim");
            ImageCache imageCache = ImageCache.getInstance();
            if (imageCache != null) {
                Set<SoftReference<Bitmap>> reusableBitmaps = imageCache.recycledBitmaps;
                if (reusableBitmaps != null && !reusableBitmaps.isEmpty()) {
                    synchronized (imageCache.recycledBitmaps) {
                        Iterator<SoftReference<Bitmap>> iterator = imageCache.recycledBitmaps.iterator();
                        // Every entry is removed, including those whose bitmap has already been
                        // collected; only mutable bitmaps that are not yet recycled get recycled.
                        while (iterator.hasNext()) {
                            Bitmap bitmap = iterator.next().get();
                            if (bitmap != null && bitmap.isMutable() && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            iterator.remove();
                        }
                    }
                }
            }
            // Cached libraries are dropped as well.
            LibraryProvider.libraries.clear();
        }
        super.onTrimMemory(level);
    }

    @Override
    public final void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    @Override
    public void onBackPressed() {
        // 101 selects the corner-based reveal in exitWithReveal.
        exitWithReveal(101);
    }

    /**
     * With a playbar helper, the playbar shrinks over 250 ms and FinishTransitionListener
     * completes the exit. Without one, devices with transition support close with a circular
     * reveal, and other devices simply finish.
     */
    public void exitWithReveal(int posX) {
        if (this.transitionHelper != null) {
            setResult(RESULT_OK);
            ValueAnimator playbarAnimator = this.transitionHelper.playbarAnimator;
            if (playbarAnimator != null) {
                // Any running playbar animation is cancelled before the exit animator replaces it.
                playbarAnimator.cancel();
            }
            int elevation = this.transitionHelper.activity.getResources().getDimensionPixelSize(R.dimen.elevation_default);
            this.transitionHelper.playbarAnimator = ObjectAnimator.ofFloat(new float[]{1.0f, 0.0f});
            this.transitionHelper.playbarAnimator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
            this.transitionHelper.playbarAnimator.setDuration(250);
            this.transitionHelper.playbarAnimator.addUpdateListener(new ScaleListener(this.transitionHelper));
            this.transitionHelper.playbarAnimator.addListener(new FinishTransitionListener(this.transitionHelper, elevation));
            this.transitionHelper.playbarAnimator.start();
            return;
        }
        TransitionSet exit;
        if (DeviceUtils.supportsTransitions()) {
            // 1 is RESULT_FIRST_USER, which differs from the RESULT_OK set on the helper path.
            setResult(1);
            // Real metrics include the system bars and display metrics exclude them, so a larger
            // real width means part of the width is taken by a side bar.
            Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            DisplayMetrics metricsReal = new DisplayMetrics();
            display.getRealMetrics(metricsReal);
            DisplayMetrics metricsDisplay = new DisplayMetrics();
            display.getMetrics(metricsDisplay);
            int x = 0;
            int y;
            int startRadius;
            int endRadius;
            // posX is only compared with 101. With 101 and no side bar, for example 1080 by 1920
            // real pixels, x stays 0, y is 3840, startRadius is hypot(1080, 3840) = 3988 and
            // endRadius is 1994. Any other value centres the reveal at 0,0 and shrinks it from the
            // screen diagonal to 0.
            if (101 == posX) {
                if (metricsReal.widthPixels > metricsDisplay.widthPixels) {
                    // With a side bar, the centre moves to twice the real width and height, and
                    // the start radius becomes the distance from the origin to that point.
                    x = metricsReal.widthPixels * 2;
                    y = metricsReal.heightPixels * 2;
                    startRadius = (int)Math.hypot((double)x, (double)y);
                    endRadius = startRadius / 2;
                } else {
                    y = metricsReal.heightPixels * 2;
                    startRadius = (int)Math.hypot((double)metricsReal.widthPixels, (double)y);
                    endRadius = startRadius / 2;
                }
            } else {
                startRadius = (int)Math.hypot((double)metricsReal.widthPixels, (double)metricsReal.heightPixels);
                y = 0;
                endRadius = 0;
            }
            Fade circularReveal = new CircularRevealTransition(x, y, startRadius, endRadius);
            // Both bar backgrounds are kept out of the reveal and the dim; only the navigation bar
            // gets its own plain fade.
            circularReveal.excludeTarget(android.R.id.statusBarBackground, true);
            circularReveal.excludeTarget(android.R.id.navigationBarBackground, true);
            circularReveal.setStartDelay(200);
            Fade dimmer = new DimFadeTransition();
            dimmer.excludeTarget(android.R.id.statusBarBackground, true);
            dimmer.excludeTarget(android.R.id.navigationBarBackground, true);
            Fade fadeNavigationBar = new Fade();
            fadeNavigationBar.addTarget(android.R.id.navigationBarBackground);
            exit = new TransitionSet();
            exit.addTransition(circularReveal);
            exit.addTransition(dimmer);
            exit.addTransition(fadeNavigationBar);
            exit.setDuration(700);
            // The set is installed as the enter transition with all other transitions cleared,
            // because the return transition that finishAfterTransition runs falls back to the
            // enter transition when none is set.
            getWindow().setSharedElementReenterTransition(null);
            getWindow().setSharedElementExitTransition(null);
            getWindow().setSharedElementEnterTransition(null);
            getWindow().setEnterTransition(exit);
            getWindow().setReenterTransition(null);
            getWindow().setExitTransition(null);
            finishAfterTransition();
            return;
        }
        finish();
    }

    @Override
    public void onMusicChanged() {
    }

    @Override
    public void onMoviesChanged() {
    }

    @Override
    public void onTvShowsChanged() {
    }

    @Override
    public void onError(SourceException exception) {
        // DrawerHandleTask receives this activity and the error and runs on the UI thread.
        runOnUiThread(new DrawerHandleTask(this, exception));
    }

    @Override
    public void onSyncFinished() {
        // The bar is looked up on the calling thread but hidden on the UI thread; if the layout
        // has no progress bar, nothing happens.
        final ProgressBar bar = (ProgressBar)findViewById(R.id.library_progress);
        if (bar != null) {
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        bar.setVisibility(8);
                    }
                });
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (this.reenterHelper != null) {
            // A returning activity that did not report RESULT_OK gets its faded views restored at
            // once; otherwise a ReenterTransitionListener is attached to the shared-element
            // reenter transition.
            if (resultCode != RESULT_OK) {
                this.reenterHelper.resetAlpha();
            } else {
                this.reenterHelper.transitionListener = new ReenterTransitionListener(this.reenterHelper);
                this.reenterHelper.activity.getWindow().getSharedElementReenterTransition().addListener(this.reenterHelper.transitionListener);
            }
            // Clearing the helper stops onResume from resetting it a second time.
            this.reenterHelper = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null discards the saved state, so nothing from a previous instance, such as its
        // fragments, is restored.
        super.onCreate(null);
        // Field 6 is Calendar.DAY_OF_YEAR. GlobalState.currentId caches the last checked day, so
        // the block below runs at most once per day per process.
        int dayOfYear = new GregorianCalendar().get(6);
        if (GlobalState.currentId != dayOfYear) {
            // The opt-out preference defaults to true; in that case only the day is recorded and
            // counting is skipped.
            if (MediaUtils.getBooleanPrefOr(PrefKey.rta_opt_out, true)) {
                GlobalState.currentId = dayOfYear;
                return;
            }
            // A negative cached day means nothing has been loaded yet, so the persisted day is
            // read; if it already equals today, counting is skipped.
            if (GlobalState.currentId < 0) {
                GlobalState.currentId = MediaUtils.getIntPrefOr(PrefKey.rta_lastcheck_day, -1);
            }
            if (GlobalState.currentId != dayOfYear) {
                GlobalState.currentId = dayOfYear;
                MediaUtils.setIntPref(PrefKey.rta_lastcheck_day, GlobalState.currentId);
                PrefKey installDateKey = PrefKey.rta_install_date;
                SharedPreferences preferences = MediaUtils.prefs;
                long firstStart;
                if (preferences != null) {
                    firstStart = preferences.getLong(installDateKey.name(), 0L);
                } else {
                    firstStart = 0L;
                }
                long firstStart2 = System.currentTimeMillis();
                // A missing install date (0) is set to now, which gives this run an age of zero.
                if (firstStart == 0) {
                    SharedPreferences.Editor editor = MediaUtils.prefs.edit();
                    editor.putLong(installDateKey.name(), firstStart2);
                    editor.apply();
                    firstStart = firstStart2;
                }
                // The counter grows by at most one per calendar day, not once per launch. For
                // example, the sixth counted day with an install date four days back gives 6 > 5
                // and 345600000 > 259200000, so GlobalState.enabled becomes true.
                int launchTimes = MediaUtils.getIntPref(PrefKey.rta_launch_times) + 1;
                MediaUtils.setIntPref(PrefKey.rta_launch_times, launchTimes);
                // More than 5 launches and installed for more than 3 days
                if (launchTimes > 5 && firstStart2 - firstStart > 259200000) {
                    GlobalState.enabled = true;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        androidx.drawerlayout.widget.DrawerLayout dl = (androidx.drawerlayout.widget.DrawerLayout)findViewById(R.id.drawer_layout);
        if (dl != null) {
            // Records whether the end-side drawer is open under "drawer.remoteOpen".
            outState.putBoolean("drawer.remoteOpen", dl.isDrawerOpen(Gravity.END));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume means any earlier transition launch has ended, so a new one may start.
        this.transitionStarted = false;
        this.volumeOverlayVisible = false;
        // Registered here and unregistered in onPause, so broadcasts reach only the resumed
        // activity.
        registerReceiver(this.volumeReceiver, new IntentFilter("com.zendezo.fourhead.VOLUME_UPDATED"));
        LibraryUpdater2.setListener(this);
        // Sync runs in OPTIONAL mode, and only once the XBMC connection is configured.
        if (MediaUtils.isXbmcConfigured()) {
            LibraryUpdater2.startSync(LibraryUpdater2.SyncMode.OPTIONAL);
        }
        // If it is still set, onActivityReenter did not consume it, so the faded views are
        // restored here.
        if (this.reenterHelper != null) {
            this.reenterHelper.resetAlpha();
            this.reenterHelper = null;
        }
        // The battery-saver hint appears once because its trigger flag is cleared right after. The
        // audio-focus hint is shown on every resume while its flag stays set.
        if (!MediaUtils.getBooleanPref(PrefKey.enable_battery_saver) && MediaUtils.getBooleanPref(PrefKey.offscreen_button_not_used_detected)) {
            ShortcutHelper.showFeatureHint(this, ShortcutHelper.FeatureHint.save_battery);
            MediaUtils.setBooleanPref(PrefKey.offscreen_button_not_used_detected, Boolean.FALSE);
        }
        if (AudioFocusManager.focusPauseReceived) {
            ShortcutHelper.showFeatureHint(this, ShortcutHelper.FeatureHint.audio_focus);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(this.volumeReceiver);
        // Forces the state past PENDING, so a helper set later animates in directly instead of
        // waiting.
        setState(ActivityState.TRANSITION_COMPLETE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button is handled here, by navigating up to MainActivity.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        navigateUpTo(new Intent(getBaseContext(), MainActivity.class));
        return true;
    }

    /**
     * setState switches on ordinal values, so adding or reordering constants changes its
     * behaviour.
     */
    public enum ActivityState {
        UNKNOWN,
        PENDING,
        TRANSITION_COMPLETE,
        COMPLETE
    }
}
