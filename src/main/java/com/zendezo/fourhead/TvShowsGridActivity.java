/*
 * Shows a grid of TV shows picked out by a list of library ids passed in the intent. createIntent
 * packs a title resource id, a screen id and the shows' ids into the intent. onCreate sets up the
 * frame and title and, once LibraryCache is ready, showGridFragment hands the ids and screen id to
 * a GridFragment, which resolves them to shows from LibraryCache. onTvShowsChanged either reloads
 * that fragment or creates it if none is in the frame yet, and the filter action in the options
 * menu is routed to the visible list fragment, which opens a display popup.
 */
package com.zendezo.fourhead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import com.zendezo.fourhead.library.model.TvShow;

import app.ui.MainActivity2;
import app.ui.TvShowListFragment;
import app.library.provider.LibraryCache;
import api.couchpotato.MediaUtils;
import app.ui.transition.PlaybarTransitions;

import java.util.ArrayList;
import java.util.List;

public class TvShowsGridActivity extends MainActivity2 {

    /**
     * Replaces whatever fragment is in the frame, so a repeated call starts a fresh grid from the
     * same intent ids.
     */
    public final void showGridFragment() {
        ArrayList<Integer> list = getIntent().getIntegerArrayListExtra("list");

        Bundle args = new Bundle();
        args.putIntegerArrayList("list", list);
        args.putInt("screen_id", getIntent().getIntExtra("screen_id", -1));

        Fragment gridFragment = new GridFragment();
        gridFragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.framelayout, gridFragment, null);
        ft.commit();
    }

    @Override
    public void onTvShowsChanged() {
        // reload grid content
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // No fragment means the grid was never shown, for example because LibraryCache was
                // not ready in onCreate, so it is created now.
                GridFragment content = (GridFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout);
                if (content != null) {
                    content.forceReload();
                } else {
                    showGridFragment();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_generic_frame_actionbar);
        setTransitionHelper(new PlaybarTransitions(this));
        // Top padding equal to the status bar height keeps the grid content below the status bar.
        findViewById(R.id.framelayout).setPadding(0, MainActivity2.getStatusBarHeight(this), 0, 0);
        setTitle(MediaUtils.getStringById(getIntent().getIntExtra("title", -1)));

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Until LibraryCache is ready no grid is shown; onTvShowsChanged creates it when it finds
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
        // Only the first TvShowListFragment for which isVisible() is true handles the item.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TvShowListFragment && fragment.isVisible()) {
                ((TvShowListFragment) fragment).handleMenuItem(menuItem);
                break;
            }
        }
    }

    public static class GridFragment extends TvShowListFragment {

        @Override
        public int getContentType() {
            // The screen id from the intent serves as the list's content type.
            return getArguments().getInt("screen_id");
        }

        @Override
        public List<TvShow> fetchItems() {
            // Returns null while LibraryCache is not ready; otherwise ids with no cached show are
            // skipped, so ids [3, 7, 9] with 7 missing give two shows in intent order.
            if (LibraryCache.isReady()) {
                ArrayList<Integer> idList = getArguments().getIntegerArrayList("list");
                List<TvShow> showList = new ArrayList<>();
                for (Integer id : idList) {
                    TvShow show = LibraryCache.getTvShow(id);
                    if (show != null) {
                        showList.add(show);
                    }
                }
                return showList;
            }
            return null;
        }

        @Override
        public void handleMenuItem(MenuItem menuItem) {
            // The menu item argument is not read. Nothing happens when getActivity() returns null.
            Activity activity = getActivity();
            if (activity != null) {
                View overflowAnchor = activity.findViewById(R.id.action_sort_filter);
                PopupMenu popupMenu = new PopupMenu(activity,
                        MediaUtils.positionOverflowHandle(overflowAnchor));
                // Display items are added in code and then the toggle menu is inflated into the
                // same popup; clicks come back to this fragment as the listener.
                addDisplayMenuItems(popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.inflate(R.menu.filter_toggle_display);
                popupMenu.show();
            }
        }

    }

    public static Intent createIntent(Context context, int title, int screen, List<TvShow> shows) {
        // create id list
        ArrayList<Integer> idList = new ArrayList<>(shows.size());
        for (TvShow show : shows) {
            idList.add(show.xbmcId);
        }
        // put it into an intent
        Intent tvShowIntent = new Intent(context, TvShowsGridActivity.class);
        tvShowIntent.putExtra("title", title);
        tvShowIntent.putExtra("screen_id", screen);
        tvShowIntent.putExtra("list", idList);
        return tvShowIntent;
    }

}
