/*
 * Shows a movie category list in a MovieGenreList fragment, passing the intent's coll_id extra on
 * under the key cat_id. The fragment is committed only when the library cache is ready and the
 * activity is not finishing. A filter menu is inflated, and showFilterMenu forwards a chosen item
 * to the first added movie-list fragment the fragment manager holds.
 */
package com.zendezo.fourhead;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.BaseMovieListFragment;
import app.ui.MainActivity2;
import app.ui.MovieGenreList;
import app.library.provider.LibraryCache;

import java.util.Iterator;
import java.util.Objects;

public class MovieGenresActivity extends MainActivity2 {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setFadeLevel(0xFF);
        setContentLayout(R.layout.activity_generic_frame_actionbar);
        // The top padding is the tab layout height plus the status bar height, so the frame's
        // content starts below both.
        findViewById(R.id.framelayout).setPadding(0, getResources().getDimensionPixelSize(R.dimen.tab_layout_height) + MainActivity2.getStatusBarHeight(this), 0, 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (LibraryCache.isReady() && !isFinishing()) {
            Fragment fragment = new MovieGenreList();
            Bundle bundle2 = new Bundle();
            // The value read under coll_id is stored as cat_id. A missing extra passes null.
            bundle2.putString("cat_id", getIntent().getStringExtra("coll_id"));
            fragment.setArguments(bundle2);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Objects.requireNonNull(supportFragmentManager);
            FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
            backStackRecord.replace(R.id.framelayout, fragment, null);
            backStackRecord.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The filter menu is inflated before the superclass adds its items. Returning true lets
        // the menu be shown.
        getMenuInflater().inflate(R.menu.filter, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Only the first fragment that is both a BaseMovieListFragment and currently added receives
     * the item. If none qualifies, the item is ignored.
     */
    public void showFilterMenu(MenuItem menuItem) {
        Iterator it = getSupportFragmentManager().getFragments().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if ((next instanceof BaseMovieListFragment) && ((Fragment) next).isAdded()) {
                ((BaseMovieListFragment) next).handleMenuItem(menuItem);
                break;
            }
        }
    }
}
