/*
 * Runs the main screen: a navigation drawer that swaps the content fragment by page key, plus
 * search, about, settings and a one-time rta dialog. navigateToPage is the central step that
 * onCreate (restoring the saved page) and handleBackPressed route through. It records the choice
 * in the drawer adapter and in the main_drawer_page preference. The library change callbacks walk
 * the attached fragments and reload those of matching types, and onSyncFinished stops their
 * swipe-to-refresh spinners.
 */
package com.zendezo.fourhead;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityOptionsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendezo.fourhead.app.Application;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import app.ui.MainActivity2;
import app.ui.AddonPagerFragment;
import app.ui.BaseMovieListFragment;
import app.ui.CategoryPagerFragment;
import app.ui.DownloadListFragment;
import app.ui.DownloadedMoviesFragment;
import app.ui.GenrePagerFragment;
import app.ui.HomeFragment;
import app.ui.HomeFragment2;
import app.ui.HomeFragment3;
import app.ui.HomeTabsFragment;
import app.ui.LanguageList;
import app.ui.MediaTabsFragment;
import app.ui.MovieCollectionsFragment;
import app.ui.MovieGenreList;
import app.ui.MusicAlbumListFragment;
import app.ui.MusicArtistsFragment;
import app.ui.MusicPagerFragment;
import app.ui.MusicSongListFragment;
import app.ui.PvrPagerFragment;
import app.ui.SearchActivity2;
import app.ui.TvShowListFragment;
import app.adapter.GlobalState;
import app.adapter.PrefKey;
import app.adapter.RtaOptOutListener;
import app.navdrawer.GridFragment;
import app.navdrawer.NavDrawerAdapter;
import app.player.PlayerManager;
import app.rpc.XbmcController;
import api.couchpotato.MediaUtils;

import java.util.List;

public class MainActivity extends MainActivity2 {

	/**
	 * Static so the remote drawer opens automatically at most once per process, not on every
	 * recreation of the activity.
	 */
	public static boolean remoteShown;
	/**
	 * Static for the same reason: the settings screen is pushed at most once per process when
	 * MediaUtils.isXbmcConfigured() reports false.
	 */
	public static boolean settingsPrompted;
	public View leftDrawer;
	public DrawerLayout drawerLayout2;
	public NavDrawerAdapter drawerAdapter;
	public ActionBarDrawerToggle drawerToggle;

	/**
	 * Settings and help open their own activities and return before the saved page or the drawer
	 * selection change. Remote and playlist likewise return early, opening the remote drawer or
	 * expanding the player panel without replacing the content.
	 */
	public void navigateToPage(String page) {
		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		if (page.equals("settings")) {
			Intent intent = new Intent(this, SettingsActivity.class);
			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
			startActivity(intent, options.toBundle());
			return;
		} else if (page.equals("help")) {
			Intent intent = new Intent(this, HelpActivity.class);
			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
			startActivity(intent, options.toBundle());
			return;
		}

		Fragment fragment;
		// Only some cases hide the action bar tabs; the rest leave the tabs as they are.
		switch (page) {
			case "remote":
				openRemoteDrawer();
				return;
			case "addon":
				setActionBarTabsVisible(false);
				fragment = new AddonPagerFragment();
				break;
			case "file":
				fragment = new MediaTabsFragment();
				break;
			case "movie_all":
				setActionBarTabsVisible(false);
				fragment = new BaseMovieListFragment();
				break;
			case "movie_collection":
				setActionBarTabsVisible(false);
				fragment = new MovieCollectionsFragment();
				break;
			case "movie_download":
				setActionBarTabsVisible(false);
				fragment = new DownloadedMoviesFragment();
				break;
			case "movie_genre":
				fragment = new MovieGenreList();
				break;
			case "movie_language":
				fragment = new LanguageList();
				break;
			case "music":
				fragment = new MusicPagerFragment();
				break;
			case "playlist":
				slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED);
				return;
			case "pvr":
				fragment = new PvrPagerFragment();
				break;
			case "tv_all":
				setActionBarTabsVisible(false);
				fragment = new TvShowListFragment();
				break;
			case "tv_download":
				setActionBarTabsVisible(false);
				fragment = new DownloadListFragment();
				// The shows it lists open with their downloaded seasons only.
				Bundle downloadArgs = new Bundle();
				downloadArgs.putBoolean("showLocalDownloadOnly", true);
				fragment.setArguments(downloadArgs);
				break;
			case "tv_genre":
				fragment = new GenrePagerFragment();
				break;
			// Unknown keys fall back to home and are saved as "home", so a stale preference
			// recovers. This also covers the "movie" and "tv" keys sent by handleBackPressed.
			default:
				fragment = new HomeTabsFragment();
				page = "home";
				break;
		}

		// A player panel that is open (neither hidden nor collapsed) is put away before the page
		// changes. It is collapsed when the player has a current item and hidden otherwise.
		if (this.slidingPanel.getCurrentPanelState() != com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.HIDDEN
				&& this.slidingPanel.getCurrentPanelState() != com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED) {
			if (((XbmcController) PlayerManager.currentPlayer).currentItem != null) {
				this.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
			} else {
				this.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.HIDDEN);
			}
		}

		NavDrawerAdapter drawerAdapter = this.drawerAdapter;
		drawerAdapter.selectedItem = page;
		// Only the group matching the page prefix can be auto-expanded; for example, "movie_genre"
		// may expand the movie group but always collapses the tv group.
		drawerAdapter.movieExpanded = page.startsWith("movie_") && drawerAdapter.isAutoExpanded("movie");
		NavDrawerAdapter drawerAdapter2 = this.drawerAdapter;
		drawerAdapter2.tvExpanded = page != null && page.startsWith("tv_") && drawerAdapter2.isAutoExpanded("tv");
		this.drawerAdapter.rebuild(false);
		// Saved so that onCreate and the search menu read the current page next time.
		MediaUtils.setStringPref(PrefKey.main_drawer_page, page);
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fade_in_rapidly, R.anim.fade_out_rapidly);
		ft.replace(R.id.content_frame, fragment, null);
		ft.commit();
		// The title comes from a string resource named after the key; for example, "tv_all" looks
		// up "tv_all_title".
		String name = page + "_title";
		setTitle(MediaUtils.getStringResourceByName(name));
	}

	/**
	 * Reloads any attached TV list, TV genre and two home fragments. An exception stops the scan
	 * for the remaining fragments and is only logged.
	 */
	@Override
	public void onTvShowsChanged() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		try {
			List<Fragment> fragments = fragmentManager.getFragments();
			for (Fragment fragment : fragments) {
				if ((fragment instanceof TvShowListFragment)
						|| (fragment instanceof GenrePagerFragment)
						|| (fragment instanceof HomeFragment3) || (fragment instanceof HomeFragment2)) {
					((GridFragment) fragment).forceReload();
				}
			}
		} catch (Exception e) {
			Log.e("MainActivity", "Error refreshing fragments", e);
		}
	}

	/**
	 * Back closes an open start drawer first; from a movie_ or tv_ sub-page it leaves through
	 * navigateToPage. True means the press was consumed; false, on any other page, leaves it to
	 * the caller.
	 */
	@Override
	public boolean handleBackPressed() {
		if (this.drawerLayout2.isDrawerOpen(Gravity.START)) {
			this.drawerLayout2.closeDrawers();
			return true;
		}
		NavDrawerAdapter drawerAdapter = this.drawerAdapter;
		MainActivity context = (MainActivity) drawerAdapter.getContext();
		if (context != null) {
			if (drawerAdapter.selectedItem.startsWith("movie_")) {
				context.navigateToPage("movie");
				return true;
			}
			if (drawerAdapter.selectedItem.startsWith("tv_")) {
				context.navigateToPage("tv");
				return true;
			}
		}
		return false;
	}

	/**
	 * The drawer header update is posted to the UI thread, while the superclass handling runs
	 * straight away on the calling thread.
	 */
	@Override
	public void onConnectionStateChanged(PlayerManager.ConnectionState connectionState) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				drawerAdapter.updateHeader();
			}
		});
		super.onConnectionStateChanged(connectionState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The drawer toggle must see configuration changes to keep its indicator in step.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ActionBarDrawerToggle drawerToggle2 = this.drawerToggle;
		drawerToggle2.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.drawerLayout2 = (DrawerLayout) findViewById(R.id.drawer_layout);
		this.leftDrawer = findViewById(R.id.left_drawer);
		ListView drawerList = (ListView) this.leftDrawer.findViewById(R.id.left_drawer_list);
		// The adapter also serves as the list's item click listener, and it must exist before
		// navigateToPage below, which writes its selection.
		this.drawerAdapter = new NavDrawerAdapter(this, drawerList);
		drawerList.setAdapter(this.drawerAdapter);
		drawerList.setOnItemClickListener(this.drawerAdapter);
		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		final MainActivity main = this;
		// Opening or closing the drawer invalidates the menu so onPrepareOptionsMenu can hide or
		// restore the items. Sliding the drawer shows the action bar, and closing it rebuilds the
		// drawer list.
		this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout2, R.string.drawer_open, R.string.drawer_close) {

			@Override
			public void onDrawerOpened(View drawerView) {
				main.invalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				MainActivity.this.showActionBar();
				super.onDrawerSlide(drawerView, slideOffset);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				main.invalidateOptionsMenu();
				main.drawerAdapter.rebuild(false);
			}
		};
		this.drawerLayout2.addDrawerListener(this.drawerToggle);
		// Restores the last page, or "home" on first launch.
		String page = MediaUtils.getStringPref(PrefKey.main_drawer_page, "home");
		this.navigateToPage(page);
		// With the action bar hidden, the remote is marked as already shown so it does not open
		// automatically. Otherwise it opens once if the startup preference (default on) allows.
		if (this.actionBarHidden) {
			remoteShown = true;
		}
		if (!remoteShown && MediaUtils.getBooleanPrefOr(PrefKey.show_remote_on_startup, true)) {
			remoteShown = true;
			this.openRemoteDrawer();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * An open end drawer swallows any item tap by closing. After that, the toggle handles the home
	 * button and About opens its activity; every other item falls through to launching search.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (this.drawerLayout2.isDrawerOpen(Gravity.END)) {
			this.drawerLayout2.closeDrawer(Gravity.END);
			return true;
		}
		ActionBarDrawerToggle drawerToggle2 = this.drawerToggle;

		// invoke the ActionBarDrawerToggle mechanism to toggle the nav drawer
		boolean handled = false;
		if (drawerToggle2.onOptionsItemSelected(item)) {
			handled = true;
		}

		// did it handle the event? we're done
		if (handled) {
			return true;
		}
		// process other standard action bar events
		if (item.getItemId() == R.id.action_about) {
			Intent intent = new Intent(this, AboutActivity.class);
			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
			startActivity(intent, options.toBundle());
			return super.onOptionsItemSelected(item);
		}

		// Search opens on a page chosen from the current drawer page. Music uses the saved music
		// home page number with its own page list. Other pages use the second list, starting at
		// index 0 for tv pages and 1 otherwise; for example, "movie_all" opens at 1.
		int[] pages;
		int position = 0;
		String page = MediaUtils.getStringPref(PrefKey.main_drawer_page, "home");
		if (page.equals("music")) {
			position = MediaUtils.getIntPrefOr(PrefKey.music_home_page_number, 0);
			pages = new int[]{4, 5, 6};
		} else {
			pages = new int[]{1, 3, 0, 2};
			if (page.startsWith("tv")) {
				position = 0;
			} else {
				position = 1;
			}
		}

		// Started for a result with request code 0; onActivityResult only defers to the
		// superclass.
		Intent intent = SearchActivity2.createIntent(this, SearchActivity.class, this.findViewById(R.id.action_search), null);
		intent.putExtra("EXTRA_PAGES", pages);
		intent.putExtra("EXTRA_PAGE", position);
		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
		this.startActivityForResult(intent, 0, options.toBundle());
		return true;
	}

	/**
	 * syncState aligns the drawer indicator with the drawer state once the activity's state is
	 * restored.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ActionBarDrawerToggle drawerToggle2 = this.drawerToggle;
		drawerToggle2.syncState();
	}

	/**
	 * Hides every menu item while the left drawer is open and shows them again when it closes.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = drawerLayout2.isDrawerOpen(leftDrawer);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			item.setVisible(!drawerOpen);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The drawer list is rebuilt on every return to the screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		drawerAdapter.rebuild(false);
		if (!settingsPrompted && !MediaUtils.isXbmcConfigured()) {
			settingsPrompted = true;
			startActivity(new Intent(this, SettingsActivity.class));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The rta dialog appears only while GlobalState.enabled is set, and it clears the flag
		// after showing, so it appears once until something sets the flag again. The dialog cannot
		// be dismissed by back or by an outside touch; the choice goes to RtaOptOutListener.
		if (GlobalState.enabled) {
			int accentColor = getResources().getColor(R.color.appColorAccent);

			com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
			builder.title(R.string.rta_dialog_title);
			builder.content(R.string.rta_dialog_message);
			builder = builder.negativeText(R.string.rta_dialog_no);
			builder.negativeColorRes(R.color.appPrimaryColorText);
			builder.neutralText(builder.getContext().getText(R.string.rta_dialog_cancel));
			builder.neutralColorRes(R.color.appPrimaryColorText);
			builder.positiveText(R.string.rta_dialog_ok);
			builder.positiveColor(accentColor);
			builder.cancelable(false);
			builder.canceledOnTouchOutside(false);
			builder = builder.callback(new RtaOptOutListener(this));
			builder.theme(Application.getThemeMode());
			builder.backgroundColorRes(R.color.appPrimaryColor);
			builder.build().show();

			GlobalState.enabled = false;
		}
	}

	/**
	 * Reloads any attached music album, artist and song fragments directly, while a music pager
	 * has its tabs rebuilt on the UI thread. An exception ends the scan and is logged.
	 */
	@Override
	public void onMusicChanged() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		try {
			List<Fragment> fragments = fragmentManager.getFragments();
			for (Fragment fragment : fragments) {
				if ((fragment instanceof MusicAlbumListFragment)
						|| (fragment instanceof MusicArtistsFragment)
						|| (fragment instanceof MusicSongListFragment)) {
					((GridFragment) fragment).forceReload();
				} else if (fragment instanceof MusicPagerFragment) {
					MusicPagerFragment musicPager = ((MusicPagerFragment) fragment);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							musicPager.setupTabs();
						}
					});
				}
			}
		} catch (Exception e) {
			Log.e("MainActivity", "Error refreshing fragments", e);
		}
	}

	/**
	 * Category pagers get a reload request, while movie lists, collections and two home fragments
	 * are force-reloaded. Errors end the scan and are logged.
	 */
	@Override
	public void onMoviesChanged() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		try {
			List<Fragment> fragments = fragmentManager.getFragments();
			for (Fragment fragment : fragments) {
				if (fragment instanceof CategoryPagerFragment) {
					((CategoryPagerFragment) fragment).requestReload();
				} else if ((fragment instanceof BaseMovieListFragment) ||
						(fragment instanceof MovieCollectionsFragment) ||
						(fragment instanceof HomeFragment) || (fragment instanceof HomeFragment2)) {
					((GridFragment) fragment).forceReload();
				}
			}
		} catch (Exception e) {
			Log.e("MainActivity", "Error refreshing fragments", e);
		}
	}

	/**
	 * Forwards the item to the first GridFragment that is both visible and marked visible to the
	 * user, so a pager's off-screen pages are skipped. Nothing happens if none match.
	 */
	public void showFilterMenu(MenuItem item) {
		List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
		for (Fragment f : fragments) {
			if ((f instanceof GridFragment) && f.isVisible() && f.getUserVisibleHint()) {
				GridFragment fragment = (GridFragment) f;
				fragment.handleMenuItem(item);
				break;
			}
		}
	}

	/**
	 * Flips the drawer between expanded and collapsed by rebuilding it with the opposite of its
	 * current isExpanded flag.
	 */
	public void switchPlayerInstance(View swipeDownIndicator) {
		this.drawerAdapter.rebuild(!this.drawerAdapter.isExpanded);
	}

	/**
	 * After a sync, every GridFragment with a recycler view has its swipe-to-refresh spinner
	 * stopped.
	 */
	@Override
	public void onSyncFinished() {
		super.onSyncFinished();
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			if (fragment instanceof GridFragment) {
				SuperRecyclerView recyclerView = ((GridFragment) fragment).recyclerView;
				if (recyclerView != null) {
					recyclerView.getSwipeToRefresh().setRefreshing(false);
				}
			}
		}
	}
}
