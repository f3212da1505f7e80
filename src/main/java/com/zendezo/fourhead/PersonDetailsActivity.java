/*
 * Shows a person's details in a PersonDetailsFragment built from one arguments Bundle kept for the
 * activity's life. onCreate fills that bundle from the intent and, after recreation, restores the
 * two hide flags. The filter popup reads those flags for its checkmarks; toggling one writes it
 * back and rebuilds the fragment. onSaveInstanceState copies the whole bundle so the flags survive
 * recreation.
 */
package com.zendezo.fourhead;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import app.ui.MainActivity2;
import app.ui.DrawerHandleTask;
import app.ui.PersonDetailsFragment;
import app.error.SourceException;
import api.couchpotato.MediaUtils;

public class PersonDetailsActivity extends MainActivity2 implements PopupMenu.OnMenuItemClickListener {

	public static final int DEFAULT_INDEX = 0;

	/**
	 * Holds the fragment arguments and the hide flags; it is written by onCreate and menu toggles
	 * and read by the popup and saved state.
	 */
	public final Bundle arguments;

	public PersonDetailsActivity() {
		arguments = new Bundle();
	}

	public final void loadPersonFragment() {
		Fragment details = new PersonDetailsFragment();
		details.setArguments(arguments);
		FragmentManager fm = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.framelayout, details, null);
		ft.commit();
	}

	@Override
	public void onError(SourceException error) {
		// TMDb errors finish the activity. Every error, those included, is still handed to
		// DrawerHandleTask on the UI thread.
		if (error.source == SourceException.Provider.TMDB)
			finish();

		runOnUiThread(new DrawerHandleTask(this, error));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the hide flags are restored here. The other keys are read again from the intent,
		// and a flag absent from the saved state reads as false.
		if (savedInstanceState != null) {
			arguments.putBoolean("hide_missing", savedInstanceState.getBoolean("hide_missing"));
			arguments.putBoolean("hide_watched", savedInstanceState.getBoolean("hide_watched"));
		}

		String transitionName = getIntent().getStringExtra("transition");
		if (transitionName != null && savedInstanceState == null)
			prepareSharedElementTransition();
		else
			getIntent().removeExtra("transition");

		setContentLayout(R.layout.activity_person_details_frame);

		androidx.appcompat.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		setTitle(getIntent().getStringExtra("name"));

		// A missing tmdbid extra becomes -1.
		arguments.putInt("tmdbid", getIntent().getIntExtra("tmdbid", -1));
		arguments.putString("name", getIntent().getStringExtra("name"));
		arguments.putString("picture", getIntent().getStringExtra("picture"));
		arguments.putBoolean("transition", getIntent().getStringExtra("transition") != null);

		// replace also runs on recreation, so a new fragment takes the place of any restored one.
		loadPersonFragment();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.person_details, menu);
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return onOptionsItemSelected(item);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.hide_missing) {
			// Flips the checkmark, and the stored flag follows the new state: an unchecked item
			// becomes checked and "hide_missing" becomes true. The fragment is then rebuilt with
			// the updated arguments.
			item.setChecked(!item.isChecked());
			arguments.putBoolean("hide_missing", item.isChecked());
			loadPersonFragment();
		} else if (id == R.id.hide_watched) {
			item.setChecked(!item.isChecked());
			arguments.putBoolean("hide_watched", item.isChecked());
			loadPersonFragment();
		}
		return super.onOptionsItemSelected(item);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves every argument key, including tmdbid, name and picture. Only the two hide flags
		// are read back in onCreate.
		outState.putAll(arguments);
	}

	public void showFilterMenu(MenuItem item) {
		View sortButton = findViewById(R.id.action_sort_filter);
		PopupMenu popup = new PopupMenu(this, MediaUtils.positionOverflowHandle(sortButton));

		popup.setOnMenuItemClickListener(this);
		popup.inflate(R.menu.person_details_filters);

		// Flags never set default to unchecked.
		boolean hideMissing = arguments.getBoolean("hide_missing", false);
		popup.getMenu().findItem(R.id.hide_missing).setChecked(hideMissing);

		boolean hideWatched = arguments.getBoolean("hide_watched", false);
		popup.getMenu().findItem(R.id.hide_watched).setChecked(hideWatched);

		popup.show();
	}
}
