/*
 * Hosts one FileListFragment in the shared frame layout for a folder and media type passed in the
 * launching intent. onCreate sets up the layout and an action bar that shows the folder label as
 * the title and its file path as a shrunken subtitle. It then adds the fragment only if
 * LibraryCache is ready; otherwise onMoviesChanged adds it later. Filter menu taps are forwarded
 * to the visible list fragment.
 */
package com.zendezo.fourhead;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendezo.fourhead.xbmc.model.XbmcFile;

import app.ui.MainActivity2;
import app.ui.FileListFragment;
import app.image.ImageCache;
import app.library.provider.LibraryCache;
import app.ui.transition.PlaybarTransitions;

import java.util.List;

public class FileExplorerActivity extends MainActivity2 {

	public static final int initialIndex = 0;

	/**
	 * Copies the "folder" and "media_type" extras into the fragment arguments unchanged. Skipped
	 * while finishing; commitAllowingStateLoss lets it run from late callbacks after state is
	 * saved.
	 */
	public final void addFileFragment() {
		if (!isFinishing()) {
			Bundle args = new Bundle();
			args.putSerializable("folder", getIntent().getSerializableExtra("folder"));
			args.putString("media_type", getIntent().getStringExtra("media_type"));
			FileListFragment fragment = new FileListFragment();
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
		contentContainer.setPadding(0, getStatusBarHeight(this), 0, 0);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			XbmcFile item = (XbmcFile) getIntent().getSerializableExtra("folder");
			if (item != null) {
				String title = item.label;
				actionBar.setTitle(title);
				// The subtitle size ratio is read as a float dimension resource. For example, a
				// ratio of 0.8 renders the path at 80% of the normal subtitle size, applied over
				// its whole length.
				TypedValue tv = new TypedValue();
				getResources().getValue(R.dimen.action_bar_sutitle_small_ratio, tv, true);
				float ratio = tv.getFloat();
				String subtitle = item.file;
				SpannableString s = new SpannableString(subtitle);
				s.setSpan(new RelativeSizeSpan(ratio), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				actionBar.setSubtitle(s);
			}
		}
		if (LibraryCache.isReady()) {
			addFileFragment();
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
		// Runs on the UI thread; refreshes the current fragment, or adds it now if the library was
		// not ready during onCreate.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FileListFragment fragment = (FileListFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout);
				if (fragment != null) {
					fragment.refreshIfAdded();
				} else {
					addFileFragment();
				}
			}
		});
	}

	/**
	 * Hands the item to the first visible FileListFragment found and stops; if none is visible,
	 * the tap is ignored.
	 */
	public void showFilterMenu(MenuItem item) {
		List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
		for (Fragment f : fragments) {
			if ((f instanceof FileListFragment) && f.isVisible()) {
				FileListFragment fragment = (FileListFragment) f;
				fragment.handleMenuItem(item);
				break;
			}
		}
	}
}
