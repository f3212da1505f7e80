/*
 * Shows one movie collection in a generic frame screen by passing the intent's collection id and
 * library flag to a MovieCollectionFragment. The fragment is committed only when the library cache
 * is ready and the activity is not finishing. Otherwise the frame stays empty.
 */
package com.zendezo.fourhead;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.MainActivity2;
import app.ui.MovieCollectionFragment;
import app.library.provider.LibraryCache;

import java.util.Objects;

public class MovieCollectionDetailsActivity extends MainActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFadeLevel(0xFF);
        setContentLayout(R.layout.activity_generic_frame_actionbar);
        findViewById(R.id.framelayout).setPadding(0, MainActivity2.getStatusBarHeight(this), 0, 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (LibraryCache.isReady() && !isFinishing()) {
            Fragment fragment = new MovieCollectionFragment();
            Bundle bundle = new Bundle();
            // A missing coll_id becomes -1 and a missing lib flag becomes true before either
            // reaches the fragment.
            bundle.putInt("coll_id", getIntent().getIntExtra("coll_id", -1));
            bundle.putBoolean("lib", getIntent().getBooleanExtra("lib", true));
            fragment.setArguments(bundle);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Objects.requireNonNull(supportFragmentManager);
            FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
            // replace swaps out whatever fragment is already in the frame. On recreation, the
            // fragment restored by the manager is replaced by a new one with the same arguments.
            backStackRecord.replace(R.id.framelayout, fragment, null);
            backStackRecord.commit();
        }
    }
}
