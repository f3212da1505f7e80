/*
 * Hosts one AddonListFragment in the shared frame layout for the add-on folder passed in the
 * launching intent's "folder" extra. onCreate sets up the layout, playbar transitions and an
 * action bar titled with the folder label. It then adds the fragment only once LibraryCache
 * reports ready; otherwise the onMoviesChanged callback adds it later. The picture cache is
 * cleared on both create and destroy.
 */
package com.zendezo.fourhead;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendezo.fourhead.xbmc.model.XbmcFile;

import app.ui.MainActivity2;
import app.ui.AddonListFragment;
import app.image.ImageCache;
import app.library.provider.LibraryCache;
import app.ui.transition.PlaybarTransitions;
import api.couchpotato.MediaUtils;

import java.util.List;

public class AddonExplorerActivity extends MainActivity2 {

	public static final int initialIndex = 0;

	/**
	 * Passes the intent's folder straight through as the fragment argument and replaces whatever
	 * occupies the frame. Skipped while finishing; commitAllowingStateLoss lets the commit go
	 * through even after state has been saved, as can happen when called from a late callback.
	 */
	public final void addAddonFragment() {
		if (!isFinishing()) {
			Bundle args = new Bundle();
			args.putSerializable("folder", getIntent().getSerializableExtra("folder"));
			AddonListFragment fragment = new AddonListFragment();
			fragment.setArguments(args);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			int viewId = R.id.framelayout;
			transaction.replace(viewId, fragment, null);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageCache.getInstance().clearPicCache();
		setContentLayout(R.layout.activity_generic_frame_actionbar);
		PlaybarTransitions transitionHelper = new PlaybarTransitions(this);
		setTransitionHelper(transitionHelper);
		View contentContainer = findViewById(R.id.framelayout);
		// Top padding of the status bar height keeps the list from drawing under it.
		contentContainer.setPadding(0, getStatusBarHeight(this), 0, 0);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			XbmcFile folder = (XbmcFile) getIntent().getSerializableExtra("folder");
			if (folder != null) {
				// Title is the folder label with colour tags stripped.
				actionBar.setTitle(MediaUtils.stripColorTags(folder.label));
			}
		}
		if (LibraryCache.isReady()) {
			addAddonFragment();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.filter, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public void onDestroy() {
		ImageCache.getInstance().clearPicCache();
		super.onDestroy();
	}

	@Override
	public void onMoviesChanged() {
		// Runs on the UI thread; an existing fragment is refreshed, and if none exists yet because
		// the library was not ready in onCreate, it is added now.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AddonListFragment fragment = (AddonListFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout);
				if (fragment != null) {
					fragment.refreshIfAdded();
				} else {
					addAddonFragment();
				}
			}
		});
	}

	public void showFilterMenu(MenuItem item) {
		List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
		for (Fragment f : fragments) {
			if ((f instanceof AddonListFragment) && f.isVisible()) {
				break;
			}
		}
	}
}
