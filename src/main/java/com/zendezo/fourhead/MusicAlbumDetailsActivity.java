/*
 * Shows one album's details. onCreate reads the album id, sizes the app bar, adds an
 * AlbumDetailFragment and wires the floating button to the album menu. loadAlbum runs from
 * onResume when the cache is ready and from onMusicChanged. It looks the album up in LibraryCache,
 * then refreshes the fragment and loads the banner art on the UI thread, or finishes the activity
 * when the lookup fails. albumId is the state shared by these lookups, the button and the download
 * action. Popup clicks go through onOptionsItemSelected, so popup and toolbar items share one
 * handler.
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
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.ui.FloatingActionButton;
import com.zendezo.fourhead.ui.ImageView;
import com.google.android.material.appbar.AppBarLayout;

import app.ui.MainActivity2;
import app.ui.AlbumDetailFragment;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;

public class MusicAlbumDetailsActivity extends MainActivity2 implements PopupMenu.OnMenuItemClickListener {

    /**
     * Set in onCreate from the "id" extra, or -1 when it is missing, and read by every later
     * lookup.
     */
    public int albumId;

    public static Intent createIntent(Context context, int id, String name) {
        Intent intent = new Intent(context, MusicAlbumDetailsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        return intent;
    }

    public final void loadAlbum() {
        // If the cache returns no album for albumId, the activity finishes instead of showing
        // anything.
        final MusicAlbum album = LibraryCache.getAlbum(albumId);
        if (album != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Skipped while the AlbumDetailFragment added in onCreate is not yet in the frame.
                    AlbumDetailFragment details = (AlbumDetailFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout);
                    if (details != null)
                        details.refreshDetails();
                    ImageView banner = findViewById(R.id.actionbar_image);
                    // The fetcher gets the screen width and the smaller of width and height. On a
                    // 1080 by 1920 screen that is 1080 and 1080.
                    int height = Application.getScreenHeight();
                    int width = Application.getScreenWidth();
                    new AppImageFetcher(width, Math.min(width, height)).loadAlbum(album, banner, ArtworkType.poster);
                }
            });
        } else
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String transitionName = getIntent().getStringExtra("transition");
        // The shared-element transition is prepared only on a first launch. On recreation the
        // extra is removed, so the fragment later receives "transition" as false.
        if (transitionName != null && savedInstanceState == null)
            prepareSharedElementTransition();
        else
            getIntent().removeExtra("transition");

        setContentLayout(R.layout.activity_music_details_frame);

        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("name"));

        Bundle args = new Bundle();
        albumId = getIntent().getIntExtra("id", -1);
        args.putInt("id", albumId);
        args.putBoolean("transition", getIntent().getStringExtra("transition") != null);

        View appBarView = findViewById(R.id.actionbar);
        if (appBarView instanceof AppBarLayout) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            ViewGroup.LayoutParams lp = appBarView.getLayoutParams();
            // The app bar takes the smaller of the screen width and half the screen height. For
            // 1080 by 1920 that is min(1080, 960) = 960 pixels.
            lp.height = Math.min(metrics.widthPixels, metrics.heightPixels / 2);
            appBarView.setLayoutParams(lp);
        } else {
            // A layout without an AppBarLayout gets no resizing. Instead the header is faded and
            // the fragment is told it is in landscape.
            applyFade(0, false);
            args.putBoolean("landscape", true);
        }

        Fragment details = new AlbumDetailFragment();
        details.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // replace also runs on recreation, so any fragment restored into the frame is swapped for
        // a new one.
        ft.replace(R.id.framelayout, details, null);
        ft.commit();

        FloatingActionButton fab = findViewById(R.id.fab);
        if (fab != null) {
            fab.setImageResource(R.drawable.ic_action_play);
            fab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The album is fetched again at click time, so the menu sees the current cache
                    // entry, which may be null.
                    MusicAlbumDetailsActivity.this.showAlbumMenu(v, LibraryCache.getAlbum(albumId));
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
        inflater.inflate(R.menu.music_album, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Popup selections reuse the options handler below.
        return onOptionsItemSelected(item);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After starting the download, the item still passes to the superclass handler.
        if (item.getItemId() == R.id.action_download)
            downloadAlbum(albumId);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Loading waits for a ready cache; otherwise the later onMusicChanged call performs it.
        if (LibraryCache.isReady())
            loadAlbum();
        super.onResume();
    }

    @Override
    public void onMusicChanged() {
        loadAlbum();
    }

    @Override
    public int getGenericLayoutRes() {
        // Selects the player layout with an expandable app bar for this screen.
        return R.layout.activity_generic_player_expandable_ab;
    }
}
