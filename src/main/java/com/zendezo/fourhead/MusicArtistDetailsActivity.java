/*
 * Shows one artist's details. onCreate stores the artist id, sizes the app bar to the screen, adds
 * a MusicArtistDetailsFragment and wires the floating button to the artist menu. loadArtist runs
 * after onResume when the cache is ready and again on every onMusicChanged. It resolves the artist
 * from LibraryCache and, on the UI thread, refreshes the fragment and fetches the banner image. If
 * the artist cannot be found, the activity closes. Popup and toolbar menu clicks both end in
 * onOptionsItemSelected, which reads the stored artistId.
 */
package com.zendezo.fourhead;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.ui.ImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.MainActivity2;
import app.ui.MusicArtistDetailsFragment;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;

public class MusicArtistDetailsActivity extends MainActivity2 implements PopupMenu.OnMenuItemClickListener {

    /**
     * Taken from the "id" extra in onCreate, defaulting to -1. The button, download action and
     * every reload use it.
     */
    public int artistId;

    /**
     * The name becomes the title and the id selects the artist.
     */
    public static Intent createIntent(Context context, int id, String name) {
        Intent intent = new Intent(context, MusicArtistDetailsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        return intent;
    }

    public final void loadArtist() {
        // A failed lookup finishes the activity rather than leaving an empty screen.
        final MusicArtist artist = LibraryCache.getArtist(artistId);
        if (artist != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // The MusicArtistDetailsFragment added in onCreate may not be in the frame
                    // yet.
                    MusicArtistDetailsFragment details = (MusicArtistDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout);
                    if (details != null)
                        details.refreshDetails();
                    ImageView banner = findViewById(R.id.actionbar_image);
                    // Width and the lesser of width and height go to the fetcher. A 1920 by 1080
                    // landscape screen gives 1080 and 1080.
                    int height = Application.getScreenHeight();
                    int width = Application.getScreenWidth();
                    new AppImageFetcher(width, Math.min(width, height)).loadArtist(artist, banner, ArtworkType.poster);
                }
            });
        } else
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String transitionName = getIntent().getStringExtra("transition");
        // The transition is prepared only when starting fresh. Removing the extra on recreation
        // makes the "transition" argument false.
        if (transitionName != null && savedInstanceState == null)
            prepareSharedElementTransition();
        else
            getIntent().removeExtra("transition");

        setContentLayout(R.layout.activity_music_details_frame);

        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("name"));

        Bundle args = new Bundle();
        artistId = getIntent().getIntExtra("id", -1);
        args.putInt("id", artistId);
        args.putBoolean("transition", getIntent().getStringExtra("transition") != null);

        View appBarView = findViewById(R.id.actionbar);
        if (appBarView instanceof AppBarLayout) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            ViewGroup.LayoutParams lp = appBarView.getLayoutParams();
            // The header height is the lesser of the screen width and half its height. For
            // example, 720 by 1280 gives min(720, 640) = 640.
            lp.height = Math.min(metrics.widthPixels, metrics.heightPixels / 2);
            appBarView.setLayoutParams(lp);
        } else {
            // Without an AppBarLayout the header is faded and the fragment gets "landscape" set to
            // true.
            applyFade(0, false);
            args.putBoolean("landscape", true);
        }

        Fragment details = new MusicArtistDetailsFragment();
        details.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.framelayout, details, null);
        // Running on recreation too, replace puts a new fragment over any restored one.
        ft.commit();

        FloatingActionButton fab = findViewById(R.id.fab);
        if (fab != null) {
            fab.setImageResource(R.drawable.ic_action_play);
            fab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The artist is looked up when the button is tapped, so the menu may receive
                    // null if the cache has changed.
                    MusicArtistDetailsActivity.this.showArtistMenu(v, LibraryCache.getArtist(artistId));
                }
            });
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.music_artist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Routes popup choices to the same handler as the options menu.
        return onOptionsItemSelected(item);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The download starts, and the item still reaches the superclass handler.
        if (item.getItemId() == R.id.action_download)
            downloadArtist(artistId);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Here loading follows super.onResume, and only once the cache is ready. Otherwise
        // onMusicChanged does it later.
        if (LibraryCache.isReady())
            loadArtist();
    }

    @Override
    public void onMusicChanged() {
        loadArtist();
    }

    @Override
    public int getGenericLayoutRes() {
        // Selects the player layout with an expandable app bar.
        return R.layout.activity_generic_player_expandable_ab;
    }
}
