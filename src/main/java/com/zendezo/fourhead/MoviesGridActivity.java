/*
 * Shows a grid of library movies picked by the caller. createIntent reduces the movies to their
 * xbmcId values, and loadGridFragment passes those ids and a screen id to a MovieGridFragment in
 * the frame. The fragment resolves the ids through LibraryCache each time it is asked for movies,
 * so it is created only once the cache is ready: either in onCreate or later from onMoviesChanged.
 * Once the fragment exists, onMoviesChanged refreshes it instead. The filter menu item is routed
 * to the first visible BaseMovieListFragment.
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

import com.zendezo.fourhead.library.model.Movie;

import app.ui.MainActivity2;
import app.ui.BaseMovieListFragment;
import app.ui.transition.PlaybarTransitions;
import app.library.provider.LibraryCache;
import api.couchpotato.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class MoviesGridActivity extends MainActivity2 {

   /**
    * Only ids travel in the intent, not Movie objects. The fragment looks each one up again in
    * LibraryCache, so a movie that is no longer cached then is left out.
    */
   public static Intent createIntent(Context context, int titleRes, int screenId, List<Movie> movies) {
      ArrayList<Integer> list = new ArrayList<>(movies.size());
      for (Movie m : movies)
         list.add(m.xbmcId);

      Intent intent = new Intent(context, MoviesGridActivity.class);
      intent.putExtra("title", titleRes);
      intent.putExtra("screen_id", screenId);
      intent.putExtra("list", list);

      return intent;
   }

   public final void loadGridFragment() {
      // A missing screen_id extra becomes -1 in the fragment arguments.
      ArrayList<Integer> list = getIntent().getIntegerArrayListExtra("list");
      Bundle args = new Bundle();
      args.putIntegerArrayList("list", list);
      args.putInt("screen_id", getIntent().getIntExtra("screen_id", -1));

      Fragment grid = new MovieGridFragment();
      grid.setArguments(args);
      FragmentManager fm = getSupportFragmentManager();
      androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
      // replace removes whatever fragment is already in the frame, so a repeated call leaves one
      // fresh grid rather than a stack.
      ft.replace(R.id.framelayout, grid, null);
      ft.commit();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentLayout(R.layout.activity_generic_frame_actionbar);
      setTransitionHelper(new PlaybarTransitions(this));

      // Pushes the frame down by the status bar height so the grid starts below it.
      findViewById(R.id.framelayout).setPadding(0, getStatusBarHeight(this), 0, 0);

      // Falls back to the all-movies title when the caller gave none.
      int titleRes = getIntent().getIntExtra("title", R.string.movies_all);
      setTitle(MediaUtils.getStringById(titleRes));

      androidx.appcompat.app.ActionBar ab = getSupportActionBar();
      if (ab != null)
         ab.setDisplayHomeAsUpEnabled(true);

      // Before the cache is ready getMovies would return null, so creating the fragment waits for
      // onMoviesChanged.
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
      // The fragment lookup and transaction are done on the UI thread whatever thread delivers the
      // callback.
      runOnUiThread(new Runnable() {
         @Override
         public void run() {
            BaseMovieListFragment gridFragment = (MovieGridFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout);
            if (gridFragment != null)
               gridFragment.refreshMovies();
            else
               MoviesGridActivity.this.loadGridFragment();
         }
      });
   }

   public void showFilterMenu(MenuItem item) {
      List<Fragment> fragments = getSupportFragmentManager().getFragments();
      // Stops at the first visible list fragment, so at most one popup is shown.
      for (Fragment f : fragments)
         if (f instanceof BaseMovieListFragment && f.isVisible()) {
            ((BaseMovieListFragment) f).showFilterPopup(item);
            break;
         }
   }

   public static class MovieGridFragment extends BaseMovieListFragment {

      @Override
      public int getScreenId() {
         return getArguments().getInt("screen_id");
      }

      @Override
      public List<Movie> getMovies() {
         // Returns null rather than an empty list while the cache is not ready. Ids the cache
         // cannot resolve are skipped, so 5 ids with one unknown give 4 movies.
         if (LibraryCache.isReady()) {
            List<Integer> xbmcIds = getArguments().getIntegerArrayList("list");
            ArrayList<Movie> movies = new ArrayList<>();
            for (Integer id : xbmcIds) {
               Movie m = LibraryCache.getMovie(id);
               if (m != null)
                  movies.add(m);
            }
            return movies;
         }
         return null;
      }

      @Override
      public void showFilterPopup(MenuItem item) {
         // getActivity is null once the fragment is detached, and then no popup is shown.
         Activity parent = getActivity();
         if (parent != null) {
            View sortButton = parent.findViewById(R.id.action_sort_filter);
            PopupMenu popup = new PopupMenu(parent, MediaUtils.positionOverflowHandle(sortButton));
            // The filter entries are prepared first, and the display toggles are then inflated
            // into the same popup menu.
            this.prepareFilterMenu(popup.getMenu());
            popup.setOnMenuItemClickListener(this);
            popup.inflate(R.menu.filter_toggle_display);
            popup.show();
         }
      }
   }
}
