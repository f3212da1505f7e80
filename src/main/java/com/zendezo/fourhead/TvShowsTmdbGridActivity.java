/*
 * Hosts a TvShowsTmdbGridFragment whose arguments come from intent extras: a request id, a screen
 * resource id and an optional list of ids to leave out. onCreate sets up the frame, title and back
 * arrow and shows the fragment only when LibraryCache is ready. onMoviesChanged refreshes the
 * fragment already in the frame or creates it if none is there, and the filter action is handed to
 * the visible grid fragment.
 */
package com.zendezo.fourhead;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import app.ui.MainActivity2;
import app.ui.TvShowsTmdbGridFragment;
import app.library.provider.LibraryCache;
import api.couchpotato.MediaUtils;
import app.ui.transition.PlaybarTransitions;
import app.navdrawer.GridFragment;

/**
 * Displays a grid of TV shows from TMDb in an Activity
 */
public class TvShowsTmdbGridActivity extends MainActivity2 {

    public static final int INITIAL_PAGE = 0;

    public final void showGridFragment() {
        Bundle extras = new Bundle();
        extras.putInt("req_id", getIntent().getIntExtra("req_id", -1));
        extras.putInt("screen_id_res", getIntent().getIntExtra("screen_id_res", -1));
        // items to exclude from the grid
        extras.putIntegerArrayList("exclude", getIntent().getIntegerArrayListExtra("exclude"));

        Fragment movieGridFragment = new TvShowsTmdbGridFragment();
        movieGridFragment.setArguments(extras);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // Replacing the frame's fragment means a repeated call starts a new grid rather than
        // adding a second one.
        ft.replace(R.id.framelayout, movieGridFragment, null);
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_generic_frame_actionbar);
        setTransitionHelper(new PlaybarTransitions(this));
        // Padding by the status bar height keeps the grid below the status bar.
        findViewById(R.id.framelayout).setPadding(0, MainActivity2.getStatusBarHeight(this), 0, 0);

        setTitle(MediaUtils.getStringById(getIntent().getIntExtra("title", -1)));

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Until LibraryCache is ready no grid is shown; onMoviesChanged creates it when it finds
        // no fragment in the frame.
        if (LibraryCache.isReady()) {
            showGridFragment();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    public void showFilterMenu(MenuItem menuItem) {
        // Only the first visible TvShowsTmdbGridFragment handles the item.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TvShowsTmdbGridFragment && fragment.isVisible()) {
                ((TvShowsTmdbGridFragment) fragment).handleMenuItem(menuItem);
                break;
            }
        }
    }

    @Override
    public void onMoviesChanged() {
        // reload grid content
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The frame's fragment is cast to TvShowsTmdbGridFragment and used through the
                // GridFragment type for refreshIfAdded; with no fragment yet, the grid is created
                // now.
                GridFragment content = (TvShowsTmdbGridFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.framelayout);
                if (content != null) {
                    content.refreshIfAdded();
                } else {
                    showGridFragment();
                }
            }
        });
    }

}
