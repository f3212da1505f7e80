/*
 * Hosts a MoviesTmdbGridFragment and forwards the request id, screen id resource and exclude id
 * list from the launch intent as its arguments. As in the plain movie grid, the fragment is
 * created only once LibraryCache is ready, either in onCreate or from onMoviesChanged, which
 * otherwise refreshes the existing fragment. Filter menu items go to the visible TMDb grid
 * fragment.
 */
package com.zendezo.fourhead;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import app.ui.MainActivity2;
import app.ui.MoviesTmdbGridFragment;
import app.navdrawer.GridFragment;
import app.ui.transition.PlaybarTransitions;
import app.library.provider.LibraryCache;
import api.couchpotato.MediaUtils;

import java.util.List;

public class MoviesTmdbGridActivity extends MainActivity2 {

	public static final int DEFAULT_REQUEST_INDEX = 0;

	public final void loadGridFragment() {
		Bundle args = new Bundle();
		// Missing int extras become -1, and a missing exclude list is stored as null.
		args.putInt("req_id", getIntent().getIntExtra("req_id", -1));
		args.putInt("screen_id_res", getIntent().getIntExtra("screen_id_res", -1));
		args.putIntegerArrayList("exclude", getIntent().getIntegerArrayListExtra("exclude"));

		Fragment grid = new MoviesTmdbGridFragment();
		grid.setArguments(args);
		FragmentManager fm = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.framelayout, grid, null);
		ft.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_generic_frame_actionbar);
		setTransitionHelper(new PlaybarTransitions(this));

		findViewById(R.id.framelayout).setPadding(0, getStatusBarHeight(this), 0, 0);

		// Without a title extra, -1 is passed to the string lookup.
		setTitle(MediaUtils.getStringById(getIntent().getIntExtra("title", -1)));

		androidx.appcompat.app.ActionBar ab = getSupportActionBar();
		if (ab != null)
			ab.setDisplayHomeAsUpEnabled(true);

		// Until the cache is ready the grid is not created, and onMoviesChanged creates it later.
		if (LibraryCache.isReady())
			loadGridFragment();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.filter, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public void onMoviesChanged() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An existing fragment is refreshed only through refreshIfAdded. When the frame is
				// empty, the grid is built now.
				GridFragment gridFragment = (MoviesTmdbGridFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout);
				if (gridFragment != null)
					gridFragment.refreshIfAdded();
				else
					MoviesTmdbGridActivity.this.loadGridFragment();
			}
		});
	}

	public void showFilterMenu(MenuItem item) {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		// Only the first visible TMDb grid fragment handles the item.
		for (Fragment f : fragments)
			if (f instanceof MoviesTmdbGridFragment && f.isVisible()) {
				((MoviesTmdbGridFragment) f).handleMenuItem(item);
				break;
			}
	}
}
