/*
 * Abstract base activity that keeps a sliding now-playing panel, a player bar and a remote-control
 * drawer in step with the current remote player, and starts playback of library albums, artists,
 * movies, episodes and seasons. Player and connection callbacks can arrive off the UI thread, so
 * they post updater runnables through runOnUiThread. Two runnables share uiHandler: progressTicker
 * refreshes the bar every 800 ms and WindowPoller asks the server for its current window every
 * second. onResume starts both and onPause removes both. The views are bound in the overridden
 * setContentView, so subclasses must call it before onResume, applyTint or updatePlayerBar touch
 * them.
 */
package app.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import app.ui.ActionMenuFragment.ActionOption;
import app.download.DownloadController;
import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.PrefKey;
import app.adapter.ShortcutHelper;
import app.image.AppImageFetcher;
import app.library.provider.LibraryCache;
import app.sort.tvshow.EpisodeAirDateComparator;
import app.sort.tvshow.EpisodeNumberComparator;
import app.player.ConnectionStateListener;
import app.player.PlayerListener;
import app.player.PlayerManager;
import app.navdrawer.DrawerTouchHandler;
import app.navdrawer.RemoteKeyTouchListener;
import app.navdrawer.ShowPlayerListListener;
import app.navdrawer.SquareLayoutListener;
import app.navdrawer.ToolbarMenuListener;
import api.couchpotato.MediaUtils;
import app.rpc.XbmcController;
import app.rpc.XbmcRequestTask;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowSeason;
import com.zendezo.fourhead.remotecontrol.RemoteVolumeService;
import com.zendezo.fourhead.ui.ImageView;
import com.zendezo.fourhead.ui.PlayerBarLayout;
import com.zendezo.fourhead.ui.RemoteControlLayout;
import com.zendezo.fourhead.ui.RemotePlayerBarLayout;
import com.zendezo.fourhead.ui.SeekProgressOverlay;
import com.zendezo.fourhead.ui.SlidingUpPanelLayout;
import com.zendezo.fourhead.xbmc.response.GetCurrentWindowResponse;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;
import com.zendezo.fourhead.xbmc.response.GetPlayerPropertiesResponse;
import com.zendezo.fourhead.xbmc.response.GetPlaylistItemsResponse;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Registers itself with PlayerManager.currentPlayer for player and connection events between
 * onStart and onStop. Many paths cast that player to XbmcController, so they need the current
 * player to be one.
 */
public abstract class MainActivity2 extends AbstractPlayerActivity implements PlayerListener, ConnectionStateListener {
    private static final String TAG = "AbstractPlayerActivity";
    /**
     * Static, so it is shared by every instance of this activity. WindowPoller reacts only when
     * the server's window id differs from this value, so each window change is handled once, not
     * on every poll.
     */
    public static int lastWindowId;
    /**
     * Constructed with the thread that creates the activity, so every runnable posted through it
     * runs on that thread.
     */
    public final Handler uiHandler = new Handler();
    /**
     * fadeLevel is stored by setFadeLevel and then applied through BackgroundFadeTask, with
     * maxFadeLevel (255 unless changed) as the upper level.
     */
    public int fadeLevel = 0;
    public int maxFadeLevel = 255;
    /**
     * Stays null until setStatusBarMaskColor runs. onMultiWindowModeChanged falls back to the
     * primary color when it is still null.
     */
    public Integer statusBarColor;
    /**
     * Read by updatePlayerBar: while true, the seek bar is not moved to the player's progress, so
     * the thumb does not jump under the user's finger.
     */
    public boolean userSeeking;
    public View actionBarView;
    public View actionBarShadow;
    public Bitmap currentBitmap;
    public PlayerBarLayout playerBar;
    public SeekBar seekBar;
    public TextView titleView;
    public TextView subtitleView;
    public View playbarBackground;
    public ProgressBar progressBar;
    public android.widget.ImageView playPauseIcon;
    public int playPauseIconRes;
    public ImageView posterView;
    public TextView remainingTimeView;
    public androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    public View remoteDrawerHandle;
    public RemotePlayerBarLayout remotePlayerBar;
    public SlidingUpPanelLayout slidingPanel;
    /**
     * True when the now-playing panel was expanded at the last pause or save. showActionBar keeps
     * the action bar hidden while it is set.
     */
    public boolean actionBarHidden;
    /**
     * Snapshot of the playing item, taken in onPause and restored from the saved bundle, then
     * replayed through onItemChanged in onResume.
     */
    public GetPlayerItemResponse.PlayerItem currentItem;
    public int accentColor;
    public SeekProgressOverlay seekOverlay;
    public View statusBarMask;
    /**
     * Restored from the saved bundle in onCreate; setContentView reopens the remote drawer when it
     * is set and then clears it.
     */
    public boolean drawerRemoteOpen;
    /**
     * Refreshes the player bar, then re-posts itself after 800 ms, so one post from onResume
     * starts a loop that runs until onPause removes it or the activity finishes. It locks on
     * itself, the same monitor onPause and onResume hold while they remove and re-post it.
     */
    public final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            synchronized (MainActivity2.this.progressTicker) {
                if (!isFinishing()) {
                    try {
                        updatePlayerBar();
                        uiHandler.postDelayed(this, 800L);
                    } catch (IllegalStateException ise) {
                        Log.w(TAG, "Caught illegal state exception", ise);
                        PlayerManager.currentPlayer.addListener(MainActivity2.this);
                        uiHandler.removeCallbacks(this);
                    }

                }
            }
        }
    };
    /**
     * Created in code rather than found in the layout. Its callback list carries a
     * PlayerBarPosterListener.
     */
    public ImageView artworkView;
    public AppImageFetcher imageFetcher;
    /**
     * Runs every second while posted. onResume, onPause and openRemoteDrawer remove it first and
     * then post it again, so at most one chain is queued.
     */
    public final WindowPoller windowPoller = new WindowPoller();
    /**
     * Filled by setContentView with the wrapped seek bar and progress drawables. applyTint tints
     * every entry with accentColor.
     */
    public final List<Drawable> tintedDrawables = new ArrayList<Drawable>();

    /**
     * Hook for subclasses; onBackPressed finishes with the reveal exit only when this returns
     * false.
     */
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Fades the collapsed bar's views as the panel slides open. alpha = 1 - offset^4, so the bar
     * stays nearly opaque for most of the slide: offset 0.5 gives 1 - 0.0625 = 0.9375, offset 0.9
     * gives about 0.34, and offset 1 gives 0.
     */
    public static void setBarsAlpha(MainActivity2 activity, float slideOffset) {
        float alpha = 1.0F - (float) Math.pow(slideOffset, 4.0);
        activity.playbarBackground.setAlpha(alpha);
        activity.posterView.setAlpha(alpha);
        activity.titleView.setAlpha(alpha);
        activity.subtitleView.setAlpha(alpha);
        activity.playPauseIcon.setAlpha(alpha);
        activity.progressBar.setAlpha(alpha);

        // An icon that was made INVISIBLE elsewhere is left alone. Otherwise it becomes GONE at
        // alpha 0, so it takes no touches, and VISIBLE again at any other alpha.
        if (activity.playPauseIcon.getVisibility() != View.INVISIBLE) {
            if (alpha == 0) {
                activity.playPauseIcon.setVisibility(View.GONE);
            } else {
                activity.playPauseIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the navigation bar height in pixels, but only when the window draws under a
     * translucent navigation bar; otherwise it returns 0.
     */
    public static int getNavigationBarHeight(Activity activity) {
        int navigationBarHeight = 0;
        int windowFlags = activity.getWindow().getAttributes().flags;
        boolean translucentNavigation = ((windowFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
        if (translucentNavigation) {
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;

            // The real display height is larger than the usable height only when a navigation bar
            // takes space. For example, real 1920 and usable 1794 means the system dimension is
            // read; equal heights leave the result at 0.
            if (realHeight > displayHeight) {
                int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    navigationBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
                }
            }
        }
        return navigationBarHeight;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
     * does not exist.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    /**
     * Shows the action bar and moves it back to its resting position, but only when the panel is
     * not expanded and the bar was not recorded as hidden.
     */
    public void showActionBar() {
        if (slidingPanel.getCurrentPanelState() != com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED && !actionBarHidden) {
            actionBarView.setTranslationY(0f);
            actionBarView.setVisibility(View.VISIBLE);
        }
    }

    public int getPrimaryColor() {
        return getResources().getColor(R.color.appPrimaryColor);
    }

    /**
     * Requires setContentView to have filled tintedDrawables and bound seekOverlay and playerBar.
     * onResume calls it after the views exist.
     */
    public final void applyTint() {
        for (Drawable drawable : tintedDrawables) {
            drawable.setTint(accentColor);
        }
        seekOverlay.setColor(accentColor);
        playerBar.setTintColor(accentColor);
    }

    /**
     * The remote drawer's bar is optional in the layout, so it is refreshed only when it was
     * found.
     */
    public void refreshBars() {
        playerBar.refresh();
        if (remotePlayerBar != null) {
            remotePlayerBar.refresh();
        }
    }

    /**
     * Player callbacks may fire on a background thread, so the view refresh is posted to the UI
     * thread.
     */
    public final void refreshOnUiThread() {
        runOnUiThread(new PlayerStateUpdater(this));
    }

    @Override
    public void onPlay() {
        refreshOnUiThread();
    }

    @Override
    public void onPlaybackPaused() {
        refreshOnUiThread();
    }

    @Override
    public void onPlaybackStopped() {
        refreshOnUiThread();
    }

    /**
     * Asks for confirmation before clearing the remote playlist; nothing is sent when the user
     * declines.
     */
    public void clearPlaylist(View v) {
        int accentColor = getResources().getColor(R.color.appColorAccent);
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        builder.title(R.string.playlist_clear_dialog_title);
        com.afollestad.materialdialogs.MaterialDialog.Builder negativeBuilder = builder.negativeText(R.string.playlist_clear_dialog_no);
        negativeBuilder.negativeColorRes(R.color.appPrimaryColorText);
        negativeBuilder.positiveText(R.string.playlist_clear_dialog_yes);
        negativeBuilder.positiveColor(accentColor);
        com.afollestad.materialdialogs.MaterialDialog.Builder dialogBuilder = negativeBuilder.callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                // Reads the playlist id from the controller's last known properties and uses 0
                // when none have arrived yet. The clear request then runs on the shared background
                // executor.
                GetPlayerPropertiesResponse.PlayerProperties properties = ((XbmcController) PlayerManager.currentPlayer).properties;
                int playlistId = properties != null ? properties.playlistId : 0;
                new XbmcRequestTask<>(R.string.xbmc_rest_playlist_clear, GetPlaylistItemsResponse.class)
                        .execute(BackgroundTask2.executor, playlistId);
            }
        });
        dialogBuilder.theme(Application.getThemeMode());
        dialogBuilder.backgroundColorRes(R.color.appPrimaryColor);
        dialogBuilder.build().show();
    }

    /**
     * The framework method exists only from API 24, so older devices always report false.
     */
    @Override
    public boolean isInMultiWindowMode() {
        return Build.VERSION.SDK_INT >= 24 && super.isInMultiWindowMode();
    }

    /**
     * Outside multi-window mode, the app draws under the status and navigation bars, and the panel
     * is given room for them. The remote control pad is then built whatever the mode.
     */
    @Override
    public void onMultiWindowModeChanged(boolean inMultiWindow) {
        super.onMultiWindowModeChanged(inMultiWindow);

        if (!inMultiWindow) {
            View nowPlayingStatusBarMask = findViewById(R.id.now_playing_status_bar_mask);
            statusBarMask = findViewById(R.id.status_bar_mask);
            // statusBarColor can still be null when no screen has set a mask color yet, so the
            // primary color is used.
            if (statusBarColor == null) {
                statusBarColor = getPrimaryColor();
            }
            statusBarMask.setBackgroundColor(statusBarColor);

            int statusBarHeight = getStatusBarHeight(this);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) statusBarMask.getLayoutParams();
            params.height = statusBarHeight;
            statusBarMask.setLayoutParams(params);

            params = (ViewGroup.MarginLayoutParams) nowPlayingStatusBarMask.getLayoutParams();
            params.height = statusBarHeight;
            nowPlayingStatusBarMask.setLayoutParams(params);

            // The playbar toolbar is made taller by the status bar height and padded by the same
            // amount, so its content sits below the status bar. For example, a 56 px toolbar with
            // a 24 px status bar becomes 80 px with 24 px of top padding.
            View playbarToolbar = findViewById(R.id.playbar_toolbar);
            params = (ViewGroup.MarginLayoutParams) playbarToolbar.getLayoutParams();
            params.height += statusBarHeight;
            playbarToolbar.setLayoutParams(params);
            playbarToolbar.setPadding(0, statusBarHeight, 0, 0);

            // When a navigation bar takes space, the panel is padded at the bottom and its
            // collapsed height grows by the same amount. For example, a playerbar_height of 168 px
            // with a 126 px navigation bar gives a panel height of 294 px.
            int navigationBarHeight = getNavigationBarHeight(this);
            if (navigationBarHeight > 0) {
                View playbarPanel = findViewById(R.id.now_playing_panel);
                playbarPanel.setPadding(0, 0, 0, navigationBarHeight);
                int playerbarHeight = getResources().getDimensionPixelSize(R.dimen.playerbar_height);
                playerbarHeight += navigationBarHeight;
                slidingPanel.setPanelHeight(playerbarHeight);
            }
        }

        // Inflates the remote control layout into remote_pad_layout and wires the toolbar, pad and
        // keypad. The d-pad is kept square by a global layout listener.
        RemoteControlLayout contextView = (RemoteControlLayout) findViewById(R.id.remote_pad_layout);
        LayoutInflater inflater = (LayoutInflater) contextView.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = inflater.inflate(R.layout.comp_remote_control, contextView, true);
        contextView.dpadView = mainView.findViewById(R.id.control_pad);
        contextView.dpadView.getViewTreeObserver().addOnGlobalLayoutListener(new SquareLayoutListener(contextView));
        contextView.touchpadView = mainView.findViewById(R.id.control_touch);

        contextView.toolbar = (Toolbar) contextView.activity.findViewById(R.id.toolbar_remote);
        contextView.toolbar.inflateMenu(R.menu.remote);
        contextView.toolbar.setOnClickListener(new ShowPlayerListListener(contextView));
        contextView.toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(contextView));

        contextView.keypadView = mainView.findViewById(R.id.button_back);
        // Each RemoteKeyTouchListener takes a command name, sometimes a second command, and a time
        // in milliseconds. Direction keys use 250 ms, back and select use 750 ms with a second
        // command, and the menu and info keys use 0.
        contextView.keypadView.setOnTouchListener(new RemoteKeyTouchListener("Input.Back", "cmd_toggle_fullscreen", 750L));
        contextView.findViewById(R.id.button_fullscreen).setOnClickListener(new RemoteControlLayout.ActionClickListener());
        contextView.findViewById(R.id.button_menu_pad).setOnTouchListener(new RemoteKeyTouchListener("Input.ContextMenu", 0L));
        contextView.findViewById(R.id.button_info_pad).setOnTouchListener(new RemoteKeyTouchListener("Input.Info", 0L));
        final Activity activity = (Activity) contextView.getContext();
        contextView.dpadView.findViewById(R.id.button_up).setOnTouchListener(new RemoteKeyTouchListener("Input.Up", 250L));
        contextView.dpadView.findViewById(R.id.button_down).setOnTouchListener(new RemoteKeyTouchListener("Input.Down", 250L));
        contextView.dpadView.findViewById(R.id.button_left).setOnTouchListener(new RemoteKeyTouchListener("Input.Left", 250L));
        contextView.dpadView.findViewById(R.id.button_right).setOnTouchListener(new RemoteKeyTouchListener("Input.Right", 250L));
        contextView.dpadView.findViewById(R.id.button_select).setOnTouchListener(new RemoteKeyTouchListener("Input.Select", "Input.ContextMenu", 750L));
        contextView.touchpadView.setOnTouchListener(new DrawerTouchHandler(activity));
        // The pad shown, touchpad or d-pad, comes from a preference that defaults to "touchpad".
        String remotePadType = MediaUtils.getStringPref(PrefKey.remote_pad_type, "touchpad");
        contextView.setPadType(remotePadType, false);

        // The home and shortcut buttons exist only in some layouts. The others are null-checked,
        // and any exception in this block is swallowed so the remote stays usable without them.
        try {
            contextView.activity.findViewById(R.id.button_home).setOnTouchListener(new RemoteKeyTouchListener("Input.Home", 0L));
            View v = contextView.activity.findViewById(R.id.button_movie);
            if (v != null)
                v.setOnClickListener(new RemoteControlLayout.WindowActivateClickListener("videos", "MovieTitles"));
            v = contextView.activity.findViewById(R.id.button_tv);
            if (v != null)
                v.setOnClickListener(new RemoteControlLayout.WindowActivateClickListener("videos", "TvShowTitles"));
            v = contextView.activity.findViewById(R.id.button_music);
            if (v != null)
                v.setOnClickListener(new RemoteControlLayout.WindowActivateClickListener("musiclibrary"));
            v = contextView.activity.findViewById(R.id.button_picture);
            if (v != null)
                v.setOnClickListener(new RemoteControlLayout.WindowActivateClickListener("pictures"));
        } catch (Exception e) {
        }
    }

    /**
     * Restores the drawer and panel state and sizes the artwork fetcher. Views are not bound here;
     * setContentView does that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        this.accentColor = res.getColor(R.color.appColorAccent);
        this.drawerRemoteOpen = savedInstanceState != null && savedInstanceState.getBoolean("drawer.remoteOpen");

        // An intent extra can request the now-playing state at launch, but a saved instance state
        // takes precedence over it.
        boolean initialBarState;
        initialBarState = getIntent().getBooleanExtra("now_playing", false);
        if (savedInstanceState != null) {
            initialBarState = savedInstanceState.getBoolean("saved_state_action_bar_hidden", initialBarState);
            currentItem = (GetPlayerItemResponse.PlayerItem) savedInstanceState.getSerializable("saved_state_player_item");
        }

        actionBarHidden = initialBarState;
        int artworkWidth = res.getDimensionPixelSize(R.dimen.poster_l_width);
        int artworkHeight = res.getDimensionPixelSize(R.dimen.poster_l_height);
        // Requested artwork size is the large poster dimension in pixels.
        imageFetcher = new AppImageFetcher();
        imageFetcher.requestWidth = artworkWidth;
        imageFetcher.requestHeight = artworkHeight;
    }

    @Override
    public void onDestroy() {
        // The bitmap is handed back to the fetcher for recycling before the activity is torn down,
        // and the field is cleared so it is not used afterwards.
        if (currentBitmap != null) {
            imageFetcher.recycleBitmap(currentBitmap);
            currentBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only while the remote player is playing do the volume keys change the remote volume by
        // one step and get consumed. Otherwise they fall through to the default handling.
        if (PlayerManager.currentPlayer.getPlaybackState() == PlayerManager.PlaybackState.play) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                adjustVolumeDelta(-1);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                adjustVolumeDelta(1);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The bar update is posted to the UI thread; the player service start and the volume-shortcut
     * check run on the calling thread.
     */
    @Override
    public void onItemChanged(final GetPlayerItemResponse.PlayerItem item) {
        runOnUiThread(new PlayerItemUpdater(this, item));

        MediaUtils.startPlayerService(this);
        // When no sound system preference is set (null or blank), the volume shortcut is launched.
        // This check runs on every item change, including the replay from onResume.
        String soundSystem = MediaUtils.getStringPref(PrefKey.sound_system, null);
        if (MediaUtils.isBlank(soundSystem)) {
            ShortcutHelper.launch(this, ShortcutHelper.ShortcutType.dlna_volume);
        }
    }

    /**
     * Overrides the standard method so every layout set through it gets the shared player views.
     * Binding is done only the first time (slidingPanel still null). The drawer, toolbar and
     * layout insets are redone on every call.
     */
    @Override
    public void setContentView(int layoutId) {
        getDelegate().setContentView(layoutId);
        if (slidingPanel == null) {
            slidingPanel = (SlidingUpPanelLayout) this.findViewById(R.id.sliding_layout);
            // Saving the panel's own view state is turned off; the expanded state is kept through
            // actionBarHidden and the saved-state bundle instead.
            slidingPanel.setSaveEnabled(false);
            remainingTimeView = (TextView) slidingPanel.findViewById(R.id.playbar_remaining_time);
            actionBarView = this.findViewById(R.id.actionbar);
            actionBarShadow = this.findViewById(R.id.actionbar_shadow);
            playerBar = (PlayerBarLayout) slidingPanel.findViewById(R.id.player_bar_layout);
            seekBar = (SeekBar) slidingPanel.findViewById(R.id.player_bar_seek);
            seekOverlay = (SeekProgressOverlay) slidingPanel.findViewById(R.id.seek_overlay_layout);
            titleView = (TextView) slidingPanel.findViewById(R.id.playbar_title);
            subtitleView = (TextView) slidingPanel.findViewById(R.id.playbar_subtitle);
            playbarBackground = slidingPanel.findViewById(R.id.playbar_background);
            artworkView = new ImageView(this);
            artworkView.callbacks.add(new PlayerBarPosterListener(this));
            posterView = (ImageView) slidingPanel.findViewById(R.id.playbar_poster);
            progressBar = (ProgressBar) slidingPanel.findViewById(R.id.playbar_progress);
            playPauseIcon = (android.widget.ImageView) slidingPanel.findViewById(R.id.playbar_playpause_icon);

            // The initial icon follows the last known player speed: any speed other than 1
            // (paused, or a fast speed) shows the pause-to-play drawable, and speed 1 or no
            // properties yet show play-to-pause. playPauseIconRes records the choice.
            GetPlayerPropertiesResponse.PlayerProperties playerProperties = ((XbmcController) PlayerManager.currentPlayer).properties;
            if (playerProperties != null && playerProperties.speed != 1) {
                this.playPauseIconRes = R.drawable.ic_av_pause_to_play_black;
                playPauseIcon.setImageResource(R.drawable.ic_av_pause_to_play_black);
            } else {
                this.playPauseIconRes = R.drawable.ic_av_play_to_pause_black;
                playPauseIcon.setImageResource(R.drawable.ic_av_play_to_pause_black);
            }
            // The list is cleared first so a repeated bind does not add duplicates. Each drawable
            // is wrapped with DrawableCompat and set back on its view, so applyTint tints the
            // instance that is actually drawn.
            tintedDrawables.clear();
            Drawable thumb = androidx.core.graphics.drawable.DrawableCompat.wrap(seekBar.getThumb());
            seekBar.setThumb(thumb);
            tintedDrawables.add(thumb);
            Drawable seekProgress = androidx.core.graphics.drawable.DrawableCompat.wrap(seekBar.getProgressDrawable());
            seekBar.setProgressDrawable(seekProgress);
            tintedDrawables.add(seekProgress);
            Drawable barProgress = androidx.core.graphics.drawable.DrawableCompat.wrap(progressBar.getProgressDrawable());
            progressBar.setProgressDrawable(barProgress);
            tintedDrawables.add(barProgress);

            slidingPanel.setPanelSlideListener(new PanelSlideStateListener(this));
            seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        }

        this.drawerLayout = (androidx.drawerlayout.widget.DrawerLayout) this.findViewById(R.id.drawer_layout);
        remoteDrawerHandle = this.findViewById(R.id.remote_drawer_handle);
        remotePlayerBar = (RemotePlayerBarLayout) this.findViewById(R.id.remote_player_bar_layout);
        if (this.drawerLayout != null) {
            this.drawerLayout.addDrawerListener(new DrawerListener());
            // A drawer that was open when the state was saved is reopened once; the flag is reset
            // before openRemoteDrawer so it does not repeat.
            if (this.drawerRemoteOpen) {
                this.drawerRemoteOpen = false;
                this.openRemoteDrawer();
            }
        }

        View toolbar = this.findViewById(R.id.toolbar);
        // The toolbar view becomes the support action bar only if it really is an AppCompat
        // Toolbar.
        if (toolbar instanceof Toolbar) {
            this.setSupportActionBar((Toolbar) toolbar);
        }

        setActionBarTabsVisible(false);
        // Tabs start hidden, and the inset layout for the current multi-window state is applied
        // right away instead of waiting for a mode change.
        onMultiWindowModeChanged(isInMultiWindowMode());
    }

    /**
     * Sets the generic player layout and inflates the page into its content_layout, which must be
     * a LinearLayout. getGenericLayoutRes lets a subclass supply a different outer layout.
     */
    public void setContentLayout(int layoutRes) {
        this.setContentView(getGenericLayoutRes());
        LinearLayout container = (LinearLayout) findViewById(R.id.content_layout);

        getLayoutInflater().inflate(layoutRes, container);
    }

    public int getGenericLayoutRes() {
        return R.layout.activity_generic_player;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        this.updatePlayerBar();
    }

    /**
     * Back is handled in priority order: the end drawer first, then an open action menu, then a
     * panel that is neither hidden nor collapsed. Only after that does the activity exit, and only
     * when handleBackPressed() is false.
     */
    @Override
    public final void onBackPressed() {
        ActionMenuFragment frag = (ActionMenuFragment) getSupportFragmentManager().findFragmentById(R.id.action_button_menu_frame);
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawers();
        } else if (frag != null) {
            frag.collapse();
        } else if (slidingPanel.getCurrentPanelState() != com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.HIDDEN && slidingPanel.getCurrentPanelState() != com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED) {
            // A panel that is still open is collapsed when something is playing, so the bar stays
            // visible, and hidden when nothing is.
            if (((XbmcController) PlayerManager.currentPlayer).currentItem != null) {
                slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        } else if (!handleBackPressed()) {
            exitWithReveal(101);
        }
    }

    /**
     * The listener is registered before super.onStart; onStop removes it after super.onStop, so
     * callbacks arrive only while the activity is started.
     */
    @Override
    public void onStart() {
        PlayerManager.currentPlayer.addListener(this);
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whether the panel is expanded under the key onCreate reads, plus the current item
        // snapshot.
        outState.putBoolean("saved_state_action_bar_hidden", slidingPanel.getCurrentPanelState() == com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED);
        outState.putSerializable("saved_state_player_item", currentItem);
    }

    @Override
    public void onStop() {
        super.onStop();
        PlayerManager.currentPlayer.removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Takes a snapshot of the controller's item and the panel's expanded state, so onResume
        // and onSaveInstanceState can restore them.
        currentItem = ((XbmcController) PlayerManager.currentPlayer).currentItem;
        actionBarHidden = (slidingPanel.getCurrentPanelState() == com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED);
        // Both loops are removed while holding their own monitors, the same ones the runnables and
        // onResume lock, so a tick in progress finishes before removal.
        synchronized (this.progressTicker) {
            this.uiHandler.removeCallbacks(this.progressTicker);
        }

        synchronized (this.windowPoller) {
            this.uiHandler.removeCallbacks(this.windowPoller);
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The volume service is started as a non-foreground service. startService can throw
        // IllegalStateException when the app may not start services at that moment, and that
        // failure is only logged.
        Intent intent = new Intent(this, RemoteVolumeService.class);
        intent.putExtra("foreground", false);

        try {
            this.startService(intent);
        } catch (IllegalStateException ise) {
            Log.w(TAG, "Error starting volume service", ise);
        }

        // Whether the remote drawer handle is shown depends on orientation, with a separate
        // preference for each (both default to true). The tag records the same choice as a Boolean
        // under tag_view_enabled.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (MediaUtils.getBooleanPrefOr(PrefKey.show_remote_drawer_handle_landscape, true)) {
                remoteDrawerHandle.setVisibility(View.VISIBLE);
                remoteDrawerHandle.setTag(R.id.tag_view_enabled, true);
            } else {
                remoteDrawerHandle.setVisibility(View.GONE);
                remoteDrawerHandle.setTag(R.id.tag_view_enabled, false);
            }
        } else {
            if (MediaUtils.getBooleanPrefOr(PrefKey.show_remote_drawer_handle_portrait, true)) {
                this.remoteDrawerHandle.setVisibility(View.VISIBLE);
                remoteDrawerHandle.setTag(R.id.tag_view_enabled, true);
            } else {
                this.remoteDrawerHandle.setVisibility(View.GONE);
                remoteDrawerHandle.setTag(R.id.tag_view_enabled, false);
            }
        }

        // Removing before posting keeps a single progress chain. The first tick runs after 100 ms
        // and then every 800 ms.
        synchronized (this.progressTicker) {
            this.uiHandler.removeCallbacks(this.progressTicker);
            this.uiHandler.postDelayed(this.progressTicker, 100L);
        }

        this.showActionBar();
        applyTint();
        synchronized (this.windowPoller) {
            this.uiHandler.removeCallbacks(this.windowPoller);
            this.uiHandler.post(this.windowPoller);
        }

        // Replays the item saved at pause, so the bar, the player service and the volume check are
        // set up again without waiting for a new player event.
        if (currentItem != null) {
            this.onItemChanged(currentItem);
        }

    }

    /**
     * Does nothing when the album is not in the library cache. Playing starts the player service
     * first; queueing adds to the current queue without starting it.
     */
    public void playAlbum(int albumId, int actionId) {
        MusicAlbum album = LibraryCache.getAlbum(albumId);
        if (album == null) {
            return;
        }

        if (actionId == R.id.action_play) {
            MediaUtils.startPlayerService(this);
            PlayerManager.currentPlayer.playAlbum(album);
        } else if (actionId == R.id.action_play_queue) {
            PlayerManager.currentPlayer.queueAlbum(album);
        }
    }

    /**
     * Plays or queues every cached song of the artist, starting the player service only for play.
     * A missing artist is a no-op.
     */
    public void playArtist(int artistId, int actionId) {
        MusicArtist artist = LibraryCache.getArtist(artistId);
        if (artist == null) {
            return;
        }

        if (actionId == R.id.action_play) {
            MediaUtils.startPlayerService(this);
            ((XbmcController) PlayerManager.currentPlayer).playSongs(LibraryCache.getSongsByArtist(artistId), 0);
        } else if (actionId == R.id.action_play_queue) {
            PlayerManager.currentPlayer.queueSongs(LibraryCache.getSongsByArtist(artistId));
        }
    }

    /**
     * The player preference defaults to the remote player. Any other choice plays the movie on
     * this device through launchPlayer, and the remote player is used otherwise.
     */
    public void playMovie(int movieId, int actionId) {
        long playerType = MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, R.id.cast_kodi);
        Movie movie = LibraryCache.getMovie(movieId);
        if (movie == null) {
            return;
        }

        if (actionId == R.id.action_play || actionId == R.id.action_play_resume) {
            boolean startPlaying;
            // startPlaying is true only for the resume action. Locally it picks the movie's resume
            // position instead of 0; remotely it is passed to playMovie.
            startPlaying = actionId == R.id.action_play_resume;
            if (playerType != R.id.cast_kodi) {
                // The id, type and play count are stored on the activity before the local player
                // starts.
                this.payingItemId = movie.xbmcId;
                this.payingItemType = "movie";
                this.payingItemCount = movie.playCount;
                // A downloaded copy is preferred; without one, the library's file path is played
                // as a remote URI. The title is "title (year)", for example "Title (2001)".
                String path = DownloadController.getMovieDownloadPath(movie);
                AbstractPlayerActivity.SourceType type;
                if (path != null) {
                    type = AbstractPlayerActivity.SourceType.LOCAL_FILE;
                } else {
                    type = AbstractPlayerActivity.SourceType.REMOTE_URI;
                    path = movie.file;
                }
                if (startPlaying) {
                    this.launchPlayer(movie.title + " (" + movie.year + ")", path, movie.resumePosition, type);
                } else {
                    this.launchPlayer(movie.title + " (" + movie.year + ")", path, 0, type);
                }
            } else {
                MediaUtils.startPlayerService(this);
                PlayerManager.currentPlayer.playMovie(movie, startPlaying);
            }
        } else if (actionId == R.id.action_play_queue) {
            PlayerManager.currentPlayer.queueMovie(movie);
        }
    }

    /**
     * Looks up the episode through show and season and returns without doing anything if any level
     * is missing. The play-from action queues the selected episode and everything after it.
     */
    public void playEpisode(int tvShowId, int season, int episodeNumber, int actionId) {
        long playerType = MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, R.id.cast_kodi);
        TvShow show = LibraryCache.getTvShow(tvShowId);
        TvShowSeason seasonEntry = show != null ? show.getSeason(season) : null;
        TvShowEpisode episode = seasonEntry != null ? seasonEntry.getEpisode(episodeNumber) : null;
        if (episode == null) {
            return;
        }

        if (actionId == R.id.action_play || actionId == R.id.action_play_resume) {
            boolean startPlaying = actionId == R.id.action_play_resume;
            if (playerType != R.id.cast_kodi) {
                this.playEpisode(show, episode, startPlaying);
            } else {
                MediaUtils.startPlayerService(this);
                PlayerManager.currentPlayer.playEpisode(episode, startPlaying);
            }
        } else if (actionId == R.id.action_play_queue) {
            PlayerManager.currentPlayer.queueEpisode(episode);
        } else if (actionId == R.id.action_play_from) {
            // Only episodes with an id above 0 are collected. The season list is locked while it
            // is walked.
            ArrayList<TvShowEpisode> episodeList = new ArrayList<>();
            synchronized (show.getSortedSeasons()) {
                for (TvShowSeason tvShowSeason : show.getSortedSeasons()) {
                    for (TvShowEpisode ep : tvShowSeason.getEpisodes()) {
                        if (ep.xbmcId > 0) {
                            episodeList.add(ep);
                        }
                    }
                }
            }

            // Sorts by air date. If that comparator throws, the list is sorted by episode number
            // instead.
            try {
                MediaUtils.sortSafely(episodeList, new EpisodeAirDateComparator());
            } catch (Exception e) {
                MediaUtils.sortSafely(episodeList, new EpisodeNumberComparator());
            }

            // Drop every episode before the selected one
            Iterator<TvShowEpisode> iterator = episodeList.iterator();
            // For example, when S2E3 is selected from S1E1 to S2E5, this leaves S2E3 to S2E5. If
            // no entry matches both season and episode, every entry is removed and an empty list
            // is queued.
            while (iterator.hasNext()) {
                TvShowEpisode ep = iterator.next();
                if (ep.episode == episodeNumber && ep.season == season) {
                    break;
                }
                iterator.remove();
            }

            if (playerType != R.id.cast_kodi) {
                this.playQueue(show, episodeList, true);
                return;
            }
            MediaUtils.startPlayerService(this);
            PlayerManager.currentPlayer.queueEpisodes(episodeList);
        }
    }

    /**
     * Acts on the show's unwatched episodes, or on its full episode list for play-all and the
     * shuffle actions. A show missing from the cache is a no-op.
     */
    public void playTvShow(int tvShowId, int actionId) {
        long playerType = MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, R.id.cast_kodi);
        TvShow show = LibraryCache.getTvShow(tvShowId);
        if (show == null) {
            return;
        }

        ArrayList<TvShowEpisode> episodes = MediaUtils.getUnwatchedEpisodes(show);
        boolean startPlaying;

        // The play, resume and queue actions use only the first unwatched episode; play-from
        // queues all unwatched episodes in the order MediaUtils returns them.
        if (actionId == R.id.action_play || actionId == R.id.action_play_resume) {
            startPlaying = actionId == R.id.action_play_resume;
            if (playerType != R.id.cast_kodi) {
                this.playEpisode(show, episodes.get(0), startPlaying);
            } else {
                MediaUtils.startPlayerService(this);
                PlayerManager.currentPlayer.playEpisode(episodes.get(0), startPlaying);
            }
        } else if (actionId == R.id.action_play_queue) {
            PlayerManager.currentPlayer.queueEpisode(episodes.get(0));
        } else if (actionId == R.id.action_play_from) {
            if (playerType != R.id.cast_kodi) {
                this.playQueue(show, episodes, true);
            } else {
                MediaUtils.startPlayerService(this);
                PlayerManager.currentPlayer.queueEpisodes(episodes);
            }
        } else if (actionId == R.id.action_play_all) {
            ArrayList<TvShowEpisode> episodeList = new ArrayList<>();
            synchronized (show.getSortedSeasons()) {
                for (TvShowSeason season : show.getSortedSeasons()) {
                    for (TvShowEpisode episode : season.getEpisodes()) {
                        if (episode.xbmcId > 0) {
                            episodeList.add(episode);
                        }
                    }
                }
            }
            // When the remote server cannot be used, only downloaded episodes are kept, and an
            // empty result ends the call without playing.
            if (!Application.canUseXbmc()) {
                Iterator<TvShowEpisode> iterator = episodeList.iterator();
                while (iterator.hasNext()) {
                    if (!DownloadController.isEpisodeDownloaded(show, iterator.next())) {
                        iterator.remove();
                    }
                }
            }
            if (episodeList.isEmpty()) {
                return;
            }

            try {
                MediaUtils.sortSafely(episodeList, new EpisodeAirDateComparator());
            } catch (Exception e) {
                MediaUtils.sortSafely(episodeList, new EpisodeNumberComparator());
            }
            if (playerType != R.id.cast_kodi) {
                this.playQueue(show, episodeList, true);
            } else {
                MediaUtils.startPlayerService(this);
                PlayerManager.currentPlayer.queueEpisodes(episodeList);
            }
        } else if (actionId == R.id.action_play_any || actionId == R.id.action_play_queue_any || actionId == R.id.action_play_shuffle) {
            ArrayList<TvShowEpisode> episodeList = new ArrayList<>();
            synchronized (show.getSortedSeasons()) {
                for (TvShowSeason season : show.getSortedSeasons()) {
                    for (TvShowEpisode episode : season.getEpisodes()) {
                        if (episode.xbmcId > 0) {
                            episodeList.add(episode);
                        }
                    }
                }
            }
            if (!Application.canUseXbmc()) {
                Iterator<TvShowEpisode> iterator = episodeList.iterator();
                while (iterator.hasNext()) {
                    if (!DownloadController.isEpisodeDownloaded(show, iterator.next())) {
                        iterator.remove();
                    }
                }
            }
            if (episodeList.isEmpty()) {
                return;
            }

            // The list is shuffled with a seed taken from the current time. Play-any plays the
            // first shuffled episode, queue-any queues it, and shuffle plays or queues the whole
            // shuffled list.
            long shuffleSeed = System.nanoTime();
            Collections.shuffle(episodeList, new Random(shuffleSeed));
            if (actionId == R.id.action_play_any) {
                if (playerType != R.id.cast_kodi) {
                    this.playEpisode(show, episodeList.get(0), false);
                } else {
                    MediaUtils.startPlayerService(this);
                    PlayerManager.currentPlayer.playEpisode(episodeList.get(0), false);
                }
            } else if (actionId == R.id.action_play_queue_any) {
                PlayerManager.currentPlayer.queueEpisode(episodeList.get(0));
            } else if (playerType != R.id.cast_kodi) {
                this.playQueue(show, episodeList, false);
            } else {
                MediaUtils.startPlayerService(this);
                PlayerManager.currentPlayer.queueEpisodes(episodeList);
            }
        }

    }

    /**
     * Plays or queues one season's episodes that have an id above 0, keeping only downloaded ones
     * when the remote server cannot be used. Only the shuffle and play-all actions do anything.
     */
    public void playSeason(int tvShowId, int season, int actionId) {
        long playerType = MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, R.id.cast_kodi);
        TvShow show = LibraryCache.getTvShow(tvShowId);
        TvShowSeason seasonEntry = show != null ? show.getSeason(season) : null;
        if (seasonEntry == null) {
            return;
        }

        ArrayList<TvShowEpisode> episodeList = new ArrayList<>();
        for (TvShowEpisode episode : seasonEntry.getEpisodes()) {
            if (episode.xbmcId > 0) {
                episodeList.add(episode);
            }
        }

        if (!Application.canUseXbmc()) {
            Iterator<TvShowEpisode> iterator = episodeList.iterator();
            while (iterator.hasNext()) {
                if (!DownloadController.isEpisodeDownloaded(show, iterator.next())) {
                    iterator.remove();
                }
            }
        }
        if (episodeList.isEmpty()) {
            return;
        }

        if (actionId == R.id.action_play_shuffle) {
            long shuffleSeed = System.nanoTime();
            Collections.shuffle(episodeList, new Random(shuffleSeed));
            if (playerType != R.id.cast_kodi) {
                this.playQueue(show, episodeList, true);
            } else {
                MediaUtils.startPlayerService(this);
                PlayerManager.currentPlayer.queueEpisodes(episodeList);
            }
        } else if (actionId == R.id.action_play_all) {
            // Play-all orders the season by air date, falling back to episode number if that
            // comparator throws.
            try {
                MediaUtils.sortSafely(episodeList, new EpisodeAirDateComparator());
            } catch (Exception e) {
                MediaUtils.sortSafely(episodeList, new EpisodeNumberComparator());
            }
            if (playerType != R.id.cast_kodi) {
                this.playQueue(show, episodeList, true);
            } else {
                MediaUtils.startPlayerService(this);
                PlayerManager.currentPlayer.queueEpisodes(episodeList);
            }
        }

    }

    /**
     * Called by progressTicker every 800 ms and when the activity re-enters. With no item playing,
     * or while finishing, it only hides the bar and seek bar.
     */
    public final void updatePlayerBar() {
        if (!isFinishing() && ((XbmcController) PlayerManager.currentPlayer).currentItem != null) {
            this.refreshBars();
            progressBar.setProgress(PlayerManager.currentPlayer.getProgress());
            if (!userSeeking)
                seekBar.setProgress(PlayerManager.currentPlayer.getProgress());
            // The remaining-time label is shown only while the total time exceeds the current
            // time, so it is hidden at the end or when the time is unknown.
            if (PlayerManager.currentPlayer.getTotalTime() > PlayerManager.currentPlayer.getCurrentTime()) {
                remainingTimeView.setText(PlayerManager.currentPlayer.getRemainingTimeText());
                remainingTimeView.setVisibility(View.VISIBLE);
            } else {
                remainingTimeView.setVisibility(View.GONE);
            }

            // Now-playing details need the library cache; until it is ready only the progress
            // values are refreshed. The item is read again from the controller before use.
            if (LibraryCache.isReady()) {
                GetPlayerItemResponse.PlayerItem playerItem = ((XbmcController) PlayerManager.currentPlayer).currentItem;
                if (playerItem != null && LibraryCache.isReady()) {
                    if ("movie".equals(playerItem.type) && playerItem.id > 0) {
                        if (!this.isFinishing()) {
                            Fragment oldFragment = this.getSupportFragmentManager().findFragmentById(R.id.now_playing_frame);
                            // The tag "type_id", for example "movie_42", names the now-playing
                            // fragment. The fragment is removed and reloaded only when the tag
                            // changes, so the frequent ticks do not restart the load.
                            String tag = playerItem.type + "_" + playerItem.id;
                            if (oldFragment == null || !tag.equals(oldFragment.getTag())) {
                                if (oldFragment != null) {
                                    try {
                                        androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
                                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.remove(oldFragment);
                                        transaction.commit();
                                    } catch (IllegalStateException e) {
                                        Log.w(TAG, "Exception", e);
                                    }
                                }

                                slidingPanel.findViewById(R.id.playbar_playlist_clear_icon).setVisibility(View.GONE);
                                MediaUtils.loadMovie(playerItem.id, new MoviePlayerCallback(this, playerItem, tag));
                            }
                        }
                    } else if ("episode".equals(playerItem.type) && playerItem.tvShowId > 0) {
                        if (!this.isFinishing()) {
                            Fragment oldFragment = this.getSupportFragmentManager().findFragmentById(R.id.now_playing_frame);
                            String tag = playerItem.type + "_" + playerItem.id;
                            if (oldFragment == null || !tag.equals(oldFragment.getTag())) {
                                if (oldFragment != null) {
                                    try {
                                        androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
                                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.remove(oldFragment);
                                        transaction.commit();
                                    } catch (IllegalStateException e) {
                                        Log.w(TAG, "Exception", e);
                                    }
                                }

                                slidingPanel.findViewById(R.id.playbar_playlist_clear_icon).setVisibility(View.GONE);
                                MediaUtils.loadTvShowAsync(playerItem.tvShowId, new NowPlayingCallback(this, playerItem, tag));
                            }
                        }
                    } else if ("song".equals(playerItem.type) && playerItem.id > 0) {
                        // Songs get the playlist fragment instead of a detail fragment. It is
                        // added only when the frame does not already hold one, but loadSong runs
                        // on every tick.
                        if (!this.isFinishing()) {
                            findViewById(R.id.playbar_playlist_icon).setVisibility(View.GONE);
                            Fragment oldFragment = this.getSupportFragmentManager().findFragmentById(R.id.now_playing_frame);
                            String tag = playerItem.type + "_" + playerItem.id;
                            if (!(oldFragment instanceof PlaylistFragment)) {
                                PlaylistFragment fragPlaylist = new PlaylistFragment();

                                try {
                                    androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
                                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.now_playing_frame, fragPlaylist, tag);
                                    transaction.commit();
                                    // The fragment is marked as not visible to the user right
                                    // after the commit.
                                    fragPlaylist.setUserVisibleHint(false);
                                } catch (IllegalStateException e) {
                                    Log.w(TAG, "Exception", e);
                                }

                                slidingPanel.findViewById(R.id.playbar_playlist_clear_icon).setVisibility(View.VISIBLE);
                            }

                            MediaUtils.loadSong(playerItem.id, new ArtistLoadCallback(this));
                        }
                    } else {
                        // Any other item type falls back to the playlist fragment with the default
                        // tag.
                        showNowPlayingFragment(playerItem, null);
                    }

                    // Song artwork gets a square poster (width = height); other types get the
                    // fixed player bar icon width.
                    ViewGroup.LayoutParams posterParams = posterView.getLayoutParams();
                    if ("song".equals(playerItem.type)) {
                        posterParams.width = posterParams.height;
                    } else {
                        posterParams.width = getResources().getDimensionPixelSize(R.dimen.playerbar_icon_width);
                    }
                    posterView.setLayoutParams(posterParams);

                } else {
                    showNowPlayingFragment(null, null);
                }
            }

            playerBar.refresh();
            playerBar.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            if (remotePlayerBar != null) {
                remotePlayerBar.refresh();
            }
        } else {
            playerBar.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
        }

    }

    /**
     * Runs a BackgroundFadeTask on the UI thread with the given maximum level and speed flag.
     */
    public void applyFade(int maxLevel, boolean slowFade) {
        this.runOnUiThread(new BackgroundFadeTask(this, maxLevel, slowFade));
    }

    public void setFadeLevel(int level) {
        this.fadeLevel = level;
        this.applyFade(this.maxFadeLevel, false);
    }

    /**
     * Puts the status bar inset in one of two places: as top padding on the action bar when tabs
     * are shown, or as top margin on the toolbar when they are hidden. Either way it is applied
     * once. The mask color is then reset to the primary color.
     */
    public void setActionBarTabsVisible(boolean tabsVisible) {
        View tabContainer = findViewById(R.id.actionbar_tabs);
        if (tabContainer != null) {
            if (tabsVisible) {
                tabContainer.setVisibility(View.VISIBLE);
            } else {
                tabContainer.setVisibility(View.GONE);
            }
        }
        final View actionbar = this.findViewById(R.id.actionbar);
        final View toolbar = this.findViewById(R.id.toolbar);
        int statusBarHeight = getStatusBarHeight(this);
        if (tabsVisible) {
            actionbar.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            toolbar.setLayoutParams(params);
        } else {
            actionbar.setPadding(0, 0, 0, 0);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            params.setMargins(0, statusBarHeight, 0, 0);
            toolbar.setLayoutParams(params);
        }
        this.setStatusBarMaskColor(getPrimaryColor());
    }

    /**
     * The color is stored even before the mask is bound, so onMultiWindowModeChanged can apply it
     * later.
     */
    public void setStatusBarMaskColor(int color) {
        this.statusBarColor = color;
        if (statusBarMask != null) {
            statusBarMask.setBackgroundColor(color);
        }
    }

    /**
     * Removes the floating action menu if one is present in its frame; with none present it does
     * nothing.
     */
    public void removeActionMenuFragment() {
        ActionMenuFragment menuFrag = (ActionMenuFragment) getSupportFragmentManager().findFragmentById(R.id.action_button_menu_frame);
        if (menuFrag != null) {
            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(menuFrag);
            transaction.commit();
        }

    }

    /**
     * Click handler that reacts only to the play/pause icon and ignores every other view.
     */
    public void sendCmdToPlayer(View view) {
        if (view.getId() == R.id.playbar_playpause_icon) {
            MediaUtils.togglePlayPause(this);
        }
    }

    @Override
    public void onDisconnected() {
        // Disconnect events can come before the views are bound, so hiding is skipped while
        // playerBar is still null.
        if (playerBar != null) {
            runOnUiThread(new HidePlayerBarTask(this));
        }
    }

    @Override
    public void onConnectionStateChanged(PlayerManager.ConnectionState updatedConnectionState) {
        // Offline and disconnected both hide the bar first. Every state, including these, is then
        // passed to ConnectionStateUpdater on the UI thread.
        if (updatedConnectionState == PlayerManager.ConnectionState.offline || updatedConnectionState == PlayerManager.ConnectionState.disconnected) {
            onDisconnected();
        }

        runOnUiThread(new ConnectionStateUpdater(this, updatedConnectionState));
    }

    /**
     * The queue option is offered only for the remote player while something is playing. With a
     * single option the album plays at once and no menu is shown.
     */
    public void showAlbumMenu(View anchor, final MusicAlbum album) {
        final ArrayList<ActionOption> options = new ArrayList<>();
        options.add(new ActionOption(MediaUtils.getStringById(R.string.action_play), R.id.action_play, R.drawable.ic_action_play));
        if (MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, R.id.cast_kodi) == R.id.cast_kodi && ((XbmcController) PlayerManager.currentPlayer).currentItem != null) {
            options.add(new ActionOption(MediaUtils.getStringById(R.string.action_play_queue), R.id.action_play_queue, R.drawable.ic_action_add));
        }

        if (options.size() == 1) {
            ActionOption option = options.get(0);
            this.playAlbum(album.id, option.actionType);
        } else {
            // A PlayerItem serves as a descriptor of the album for the menu fragment, with only
            // type and id set.
            GetPlayerItemResponse.PlayerItem currentItem = new GetPlayerItemResponse.PlayerItem();
            currentItem.type = "album";
            currentItem.id = album.id;
            this.showActionMenu(anchor, currentItem, options);
        }

    }

    /**
     * Same option logic as the album menu, for an artist.
     */
    public void showArtistMenu(View anchor, final MusicArtist artist) {
        final ArrayList<ActionOption> options = new ArrayList<>();
        options.add(new ActionOption(MediaUtils.getStringById(R.string.action_play), R.id.action_play, R.drawable.ic_action_play));
        if (MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, R.id.cast_kodi) == R.id.cast_kodi && ((XbmcController) PlayerManager.currentPlayer).currentItem != null) {
            options.add(new ActionOption(MediaUtils.getStringById(R.string.action_play_queue), R.id.action_play_queue, R.drawable.ic_action_add));
        }

        if (options.size() == 1) {
            ActionOption option = options.get(0);
            this.playArtist(artist.id, option.actionType);
        } else {
            GetPlayerItemResponse.PlayerItem currentItem = new GetPlayerItemResponse.PlayerItem();
            currentItem.type = "artist";
            currentItem.id = artist.id;
            this.showActionMenu(anchor, currentItem, options);
        }

    }

    /**
     * With unwatched episodes, the options target the next one. With none, a play-any, queue-any,
     * play-all and shuffle menu is shown instead.
     */
    public void showTvShowMenu(View anchor, final TvShow show) {
        ArrayList<TvShowEpisode> episodes = MediaUtils.getUnwatchedEpisodes(show);
        if (!episodes.isEmpty()) {
            final TvShowEpisode episode = episodes.get(0);
            ArrayList<ActionOption> options = new ArrayList<>();
            String title = MediaUtils.getFormattedString(R.string.action_play_next, episode.season, episode.episode);
            options.add(new ActionOption(title, R.id.action_play, R.drawable.ic_action_play));
            // The resume time is formatted from seconds. For example, 3725 s gives 1 h, 2 min, 5 s
            // and "1:02:05", and 125 s gives "2:05".
            boolean resumePlayback = episode.resumePosition > 0;
            if (resumePlayback) {
                int hours = episode.resumePosition / 3600;
                int minutes = episode.resumePosition / 60 % 60;
                int seconds = episode.resumePosition % 60;
                String timeString;
                if (hours == 0) {
                    timeString = String.format(Locale.ENGLISH, "%01d:%02d", minutes, seconds);
                } else {
                    timeString = String.format(Locale.ENGLISH, "%01d:%02d:%02d", hours, minutes, seconds);
                }

                title = MediaUtils.getFormattedString(R.string.action_play_resume_next, new Object[]{episode.season, episode.episode, timeString});
                options.add(new ActionOption(title, R.id.action_play_resume, R.drawable.ic_action_play_resume));
            }

            if (MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, R.id.cast_kodi) == R.id.cast_kodi && ((XbmcController) PlayerManager.currentPlayer).currentItem != null) {
                title = MediaUtils.getFormattedString(R.string.action_play_queue_next, episode.season, episode.episode);
                options.add(new ActionOption(title, R.id.action_play_queue, R.drawable.ic_action_add));
            }

            // Play-all-from is offered only when more than one unwatched episode exists.
            if (episodes.size() > 1) {
                title = MediaUtils.getFormattedString(R.string.action_play_all_from, episode.season, episode.episode);
                options.add(new ActionOption(title, R.id.action_play_from, R.drawable.ic_action_play_all));
            }

            if (options.size() == 1) {
                ActionOption option = options.get(0);
                this.playEpisode(show.xbmcId, episode.season, episode.episode, option.actionType);
            } else {
                GetPlayerItemResponse.PlayerItem currentItem = new GetPlayerItemResponse.PlayerItem();
                currentItem.type = "episode";
                currentItem.tvShowId = show.xbmcId;
                currentItem.season = episode.season;
                currentItem.episode = episode.episode;
                this.showActionMenu(anchor, currentItem, options);
            }
        } else {
            // When the remote server cannot be used, the menu appears only if at least one episode
            // is downloaded. Otherwise a no-data toast is shown and no menu opens.
            if (!Application.canUseXbmc()) {
                ArrayList<TvShowEpisode> episodeList = new ArrayList<>();
                synchronized (show.getSortedSeasons()) {
                    for (TvShowSeason season : show.getSortedSeasons()) {
                        for (TvShowEpisode episode : season.getEpisodes()) {
                            if (episode.xbmcId > 0) {
                                episodeList.add(episode);
                            }
                        }
                    }
                }

                Iterator<TvShowEpisode> iterator = episodeList.iterator();

                while (iterator.hasNext()) {
                    TvShowEpisode episode = iterator.next();
                    if (!DownloadController.isEpisodeDownloaded(show, episode)) {
                        iterator.remove();
                    }
                }

                if (episodeList.isEmpty()) {
                    Toast.makeText(this, MediaUtils.getStringById(R.string.msg_nodata), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            final ArrayList<ActionOption> options = new ArrayList<>();
            options.add(new ActionOption(MediaUtils.getStringById(R.string.action_play_any), R.id.action_play_any, R.drawable.ic_action_play));
            if (MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, R.id.cast_kodi) == R.id.cast_kodi && ((XbmcController) PlayerManager.currentPlayer).currentItem != null) {
                options.add(new ActionOption(MediaUtils.getStringById(R.string.action_play_queue_any), R.id.action_play_queue_any, R.drawable.ic_action_add));
            }

            // This branch always adds at least three options, so the menu is always shown and
            // never short-cut to a single action.
            options.add(new ActionOption(MediaUtils.getStringById(R.string.action_play_all), R.id.action_play_all, R.drawable.ic_action_play_all));
            options.add(new ActionOption(MediaUtils.getStringById(R.string.action_play_all_shuffle), R.id.action_play_shuffle, R.drawable.ic_action_play_shuffle));
            GetPlayerItemResponse.PlayerItem currentItem = new GetPlayerItemResponse.PlayerItem();
            currentItem.type = "tvshow";
            currentItem.tvShowId = show.xbmcId;
            this.showActionMenu(anchor, currentItem, options);
        }

    }

    /**
     * Places the action menu fragment next to the anchor's icon, or the anchor itself if it has no
     * icon child. The item and options go to the fragment as serializable arguments.
     */
    public void showActionMenu(View anchor, GetPlayerItemResponse.PlayerItem currentItem, ArrayList<ActionOption> actionOptions) {
        Bundle arguments = new Bundle();
        int[] location = new int[2];
        View icon = anchor.findViewById(R.id.icon);
        if (icon == null) {
            icon = anchor;
        }
        icon.getLocationOnScreen(location);
        float scaleX = icon.getScaleX();
        int width = icon.getWidth();
        float top = location[1];
        // Compensate for the icon being drawn scaled around its centre
        float scaleInset = (1.0F - scaleX) * width / 2.0F;
        // For example, width 100 and scale 0.8 give an inset of 10, so the right edge is x + 90
        // and the top is y - 10.
        arguments.putInt("EXTRA_FAB_RIGHT", (int) (location[0] + width - scaleInset));
        arguments.putInt("EXTRA_FAB_TOP", (int) (top - scaleInset));
        arguments.putSerializable("EXTRA_ITEM", currentItem);
        arguments.putSerializable("EXTRA_OPTIONS", actionOptions);
        // The anchor is kept in a static field on ActionMenuFragment. The fragment replaces
        // whatever sits in the menu frame, which onBackPressed checks.
        ActionMenuFragment.sharedOverlay = anchor;
        Fragment menuFrag = new ActionMenuFragment();
        menuFrag.setArguments(arguments);
        androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.action_button_menu_frame, menuFrag, null);
        transaction.commit();
    }

    /**
     * Toggles the playlist overlay: an existing playlist is hidden with a shrinking circular
     * reveal and then removed, and otherwise a new one is added. The clear icon follows the
     * playlist's visibility.
     */
    public void showHidePlaylist(View frame) {
        PlaylistFragment fragPlaylist = (PlaylistFragment) this.getSupportFragmentManager().findFragmentById(R.id.playlist_frame);
        View clearPlaylistIcon = slidingPanel.findViewById(R.id.playbar_playlist_clear_icon);

        if (fragPlaylist != null) {
            final AddFragmentRunnable removeFragRunnable = new AddFragmentRunnable(this, fragPlaylist);

            Activity activity = fragPlaylist.getActivity();
            View playlistView = fragPlaylist.getView();
            if (activity != null && playlistView != null) {
                View playlistButton = activity.findViewById(R.id.playbar_playlist_icon);
                int[] location = new int[2];
                playlistButton.getLocationOnScreen(location);
                // The reveal is centred on the playlist button. It starts at hypot(right, bottom)
                // of the playlist view, which reaches its far corner, and shrinks to 0 over 600
                // ms.
                int cx = location[0] + playlistButton.getWidth() / 2;
                int cy = location[1] + playlistButton.getHeight() / 2;
                int startRadius = (int) Math.hypot(playlistView.getRight(), fragPlaylist.getView().getBottom());
                Animator animator = ViewAnimationUtils.createCircularReveal(fragPlaylist.getView(), cx, cy, (float) startRadius, 0.0F);

                animator.setDuration(600L);
                animator.start();
                // The fragment is removed by the runnable when the animation ends. Without an
                // activity or view there is nothing to animate, so the removal runs immediately.
                animator.addListener(new AnimatorEndListener(fragPlaylist, removeFragRunnable));
            } else {
                removeFragRunnable.run();
            }

            clearPlaylistIcon.setVisibility(View.GONE);
        } else {
            androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.playlist_frame, new PlaylistFragment(), null);
            transaction.commit();
            clearPlaylistIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens a text-input dialog for typing on the remote player. It is skipped while the activity
     * is finishing so no dialog is shown over a closing window.
     */
    public void showKodiKeyboard(MenuItem item) {
        if (!isFinishing()) {
            int closeColor = androidx.core.content.ContextCompat.getColor(this, R.color.appPrimaryColorText);
            com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
            builder.title("Type");
            builder.positiveText(R.string.close);
            builder.positiveColor(closeColor);
            builder.cancelable(true);
            builder.canceledOnTouchOutside(true);
            builder.theme(Application.getThemeMode());
            builder.backgroundColorRes(R.color.appPrimaryColor);
            builder.inputType(1);
            InputDialogCallback inputCallback = new InputDialogCallback(this);
            builder.input("", "", true, inputCallback);
            // With this set, MaterialDialog passes every change of the input to
            // InputDialogCallback, not only the final text. The editor-action listener on the
            // field handles submit.
            builder.alwaysCallInputCallback();
            com.afollestad.materialdialogs.MaterialDialog dialog = builder.build();
            EditText input = (EditText) dialog.findViewById(android.R.id.input);
            input.setOnEditorActionListener(new SearchSubmitListener(this, input, dialog));
            dialog.show();
        }
    }

    /**
     * When connected, it shows the power-actions popup. When not connected and a MAC address is
     * saved, it sends a Wake-on-LAN packet instead; with no MAC saved it does nothing.
     */
    public void showKodiPowerMenu(MenuItem item) {
        if (PlayerManager.connectionState == PlayerManager.ConnectionState.connected) {
            View powerButton = findViewById(R.id.action_kodi_power);
            androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(this, MediaUtils.positionOverflowHandle(powerButton));
            popup.setOnMenuItemClickListener(new PowerMenuClickListener(this));
            popup.inflate(R.menu.remote_power_actions);
            popup.show();
        } else {
            final String serverAddress = MediaUtils.getStringPref(PrefKey.xbmc_server, null);
            final String macAddress = MediaUtils.getStringPref(PrefKey.xbmc_server_mac, null);
            if (!MediaUtils.isBlank(macAddress)) {
                new BackgroundTask() {
                    @Override
                    public Object doInBackground(Object[] params) {
                        try {
                            byte[] macBytes = MediaUtils.parseMacAddress(macAddress);
                            // Wake-on-LAN magic packet: 6 x 0xFF followed by the MAC address repeated 16 times
                            int packetLength = macBytes.length * 16 + 6;
                            // For a 6-byte MAC the packet is 6 + 16 * 6 = 102 bytes: six bytes of
                            // -1 (0xFF), then the MAC copied at offsets 6, 12, and so on up to 96.
                            byte[] packetBytes = new byte[packetLength];
                            for (int i = 0; i < 6; i++) {
                                packetBytes[i] = -1;
                            }
                            for (int offset = 6; offset < packetLength; offset += macBytes.length) {
                                System.arraycopy(macBytes, 0, packetBytes, offset, macBytes.length);
                            }
                            // The packet goes by UDP to the saved server address, and the socket
                            // is closed even when sending fails. Any failure, including a bad MAC
                            // or address, is only logged.
                            InetAddress address = InetAddress.getByName(serverAddress);
                            DatagramPacket packet = new DatagramPacket(packetBytes, packetLength, address, 7);
                            DatagramSocket socket = new DatagramSocket();
                            try {
                                socket.send(packet);
                            } finally {
                                socket.close();
                            }
                        } catch (Exception e) {
                            Log.e("NetworkHelper", "Failed to send Wake-on-LAN packet", e);
                        }
                        return null;
                    }
                }.execute(BackgroundTask2.executor, new Void[0]);
                // The toast is shown as soon as the task is queued, whether or not the send later
                // works.
                Toast.makeText(this, "Waking up " + MediaUtils.getStringPref(PrefKey.player_display_name, null), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the playlist fragment in the now-playing frame with a null tag treated as "playlist".
     * It replaces the frame's fragment only when the tag differs and that fragment is not already
     * a playlist.
     */
    public final void showNowPlayingFragment(GetPlayerItemResponse.PlayerItem playerItem, String tag) {
        if (!isFinishing()) {
            if (tag == null) {
                tag = "playlist";
            }

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.now_playing_frame);
            if ((fragment == null || !tag.equals(fragment.getTag())) && !(fragment instanceof PlaylistFragment)) {
                PlaylistFragment fragPlaylist = new PlaylistFragment();

                try {
                    androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.now_playing_frame, fragPlaylist, tag);
                    transaction.commit();
                    fragPlaylist.setUserVisibleHint(false);
                } catch (IllegalStateException e) {
                    Log.w(TAG, "Exception", e);
                }
            }

            // The title falls back to empty when there is no item. The subtitle is cleared and
            // made INVISIBLE, which keeps its space in the layout. The playlist icon is hidden and
            // the clear icon shown.
            if (playerItem != null) {
                titleView.setText(playerItem.label);
            } else {
                titleView.setText((CharSequence) null);
            }

            titleView.setVisibility(View.VISIBLE);
            subtitleView.setText((CharSequence) null);
            subtitleView.setVisibility(View.INVISIBLE);
            findViewById(R.id.playbar_playlist_icon).setVisibility(View.GONE);
            findViewById(R.id.playbar_playlist_clear_icon).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Restarts the window poll and closes the start drawer first. DrawerLayout throws
     * IllegalArgumentException when the layout has no start drawer, and that is ignored.
     */
    public void openRemoteDrawer() {
        try {
            synchronized (this.windowPoller) {
                this.uiHandler.removeCallbacks(this.windowPoller);
                this.uiHandler.post(this.windowPoller);
            }

            this.drawerLayout.closeDrawer(Gravity.START);
        } catch (IllegalArgumentException ignored) {
        }

        this.drawerLayout.openDrawer(Gravity.END);
        int drawerWidthPixels = this.getResources().getDimensionPixelSize(R.dimen.right_drawer_width);
        // The handle is moved left by the drawer width so it sits at the open drawer's edge.
        remoteDrawerHandle.setTranslationX((float) (-drawerWidthPixels));
    }

    /**
     * Keeps the remote drawer handle next to the right drawer's edge and fades the drawer while it
     * closes. The display metrics are read once when the listener is built.
     */
    public class DrawerListener implements androidx.drawerlayout.widget.DrawerLayout.DrawerListener {
        public final MainActivity2 activity = MainActivity2.this;
        /**
         * Set only once the right drawer has fully opened, so the fade applies while it is being
         * closed, not while it is opening.
         */
        public boolean drawerOpen = false;
        public DisplayMetrics displayMetrics = new DisplayMetrics();

        public DrawerListener() {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(this.displayMetrics);
            remoteDrawerHandle.setOnTouchListener(new DrawerTouchListener(this));
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            if (this.drawerOpen && drawerView.getId() == R.id.right_drawer) {
                float offsetAlpha;
                if (slideOffset == 0.0F) {
                    offsetAlpha = 1.0F;
                } else {
                    // Alpha runs from 0.7 to 1 with the slide. For example, offset 0.5 gives 0.85
                    // and a background alpha of 216 (0.85 * 255 = 216.75, truncated). At offset 0
                    // the drawer is fully opaque.
                    offsetAlpha = 0.7F + slideOffset * 0.3F;
                }

                drawerView.setAlpha(offsetAlpha);
                drawerView.getBackground().setAlpha((int) (offsetAlpha * 255.0F));
            } else {
                drawerView.setAlpha(1.0F);
                drawerView.getBackground().setAlpha(255);
            }

            if (drawerView.getId() == R.id.right_drawer) {
                int[] drawerLocation = new int[2];
                drawerView.getLocationInWindow(drawerLocation);
                // The screen width minus the drawer's left edge is how much of the drawer is on
                // screen. It is negated and capped at 0, so the handle only moves left. For
                // example, width 1080 and a drawer at x 780 give -300.
                int offscreenOffset = this.displayMetrics.widthPixels - drawerLocation[0];
                offscreenOffset = Math.min(-offscreenOffset, 0);
                remoteDrawerHandle.setTranslationX((float) offscreenOffset);
            }

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            if (drawerView.getId() == R.id.right_drawer) {
                this.drawerOpen = true;
                int[] drawerLocation = new int[2];
                drawerView.getLocationInWindow(drawerLocation);
                int drawerOffscreenOffset = this.displayMetrics.widthPixels - drawerLocation[0];
                drawerOffscreenOffset = Math.min(-drawerOffscreenOffset, 0);
                remoteDrawerHandle.setTranslationX((float) drawerOffscreenOffset);
            } else {
                // Opening any other drawer clears the flag, so the right drawer is not faded.
                this.drawerOpen = false;
            }

        }

        @Override
        public void onDrawerClosed(View drawerView) {
            if (drawerView.getId() == R.id.right_drawer) {
                this.drawerOpen = false;
            }

        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }

    /**
     * Each run asks the server for its current window (only when the remote server can be used)
     * and re-posts itself after 1000 ms whether or not a request was sent.
     */
    public class WindowPoller implements Runnable {
        private WindowPoller() {
        }

        @Override
        public void run() {
            synchronized (this) {
                if (Application.canUseXbmc()) {
                    new XbmcRequestTask(R.string.xbmc_rest_getcurrentwindow, GetCurrentWindowResponse.class) {
                        @Override
                        public void onPostExecute(Object result) {
                            GetCurrentWindowResponse values = (GetCurrentWindowResponse) result;
                            synchronized (this) {
                                // Acts only on a complete response whose window id differs from
                                // lastWindowId. The id is stored first, so staying on a window
                                // does not retrigger the action.
                                if (values != null && values.result != null && values.result.currentWindow != null && values.result.currentWindow.windowId != MainActivity2.lastWindowId) {
                                    MainActivity2.lastWindowId = values.result.currentWindow.windowId;
                                    switch (values.result.currentWindow.windowId) {
                                        // Kodi's on-screen keyboard dialog
                                        case 10103:
                                            showKodiKeyboard(null);
                                            break;
                                        // This window id opens the remote drawer; other ids change
                                        // lastWindowId but do nothing else.
                                        case 12000:
                                            openRemoteDrawer();
                                            break;
                                    }
                                }

                            }
                        }
                    }.execute(BackgroundTask2.executor);
                }

                uiHandler.postDelayed(this, 1000L);
            }
        }
    }
}
