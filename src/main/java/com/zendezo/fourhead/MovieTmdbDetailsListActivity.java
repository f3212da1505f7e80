/*
 * Pages through a list of TMDB movies, one MovieDetailsFragment per page, each page being a pair
 * of TMDB id and an optional library id. The list, the page number and the total page count come
 * from the intent on a fresh start and from the saved bundle on recreation; onSaveInstanceState
 * writes them back. Selecting the last page starts a background request for the next result page
 * when more pages remain and no request is running. New ids from that request are appended and the
 * adapter is notified. backdropController is a shared counter given to every page fragment. It is
 * raised for an entry transition and on scroll state changes, and lowered by markComplete and by
 * delayed runnables.
 */
package com.zendezo.fourhead;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.ui.BaseActivity;
import app.ui.MainActivity2;
import app.ui.MovieDetailsFragment;
import app.ui.ScrollFanartFragment;
import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.BaseFragmentPagerAdapter;
import app.adapter.CachingRequest;
import app.adapter.PendingCounter;
import app.adapter.Pair;
import app.adapter.PrefKey;
import app.error.SourceException;
import app.library.provider.LibraryCache;
import app.navdrawer.PagerListener;
import app.tmdb.task.ConfigRequest;
import api.couchpotato.MediaUtils;

import com.zendezo.fourhead.tmdb.response.GetMovieListResponse;

import java.util.ArrayList;

public class MovieTmdbDetailsListActivity extends MainActivity2 {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Created with the activity, so hideBackdropRunnable runs on the thread that built it.
     */
    public final Handler handler3 = new Handler();
    public PendingCounter backdropController = new PendingCounter();
    public int currentPosition;
    /**
     * Holds the most recent next-page request. A new one starts only when this is null or
     * FINISHED, so at most one runs at a time.
     */
    public BackgroundTask<Void, Void, Void> loadMoreTask;
    public MovieTmdbDetailsPagerAdapter pagerAdapter;
    /**
     * Passed to each next-page request and raised by one after a successful response. It is -1
     * when neither the intent nor the bundle holds it.
     */
    public int page;
    public final Runnable hideBackdropRunnable = new Runnable() {
        @Override
        public void run() {
            MovieTmdbDetailsListActivity.this.backdropController.decrement();
        }
    };
    /**
     * Each pair's key is the TMDB id, used for duplicate checks and titles. Its value is the
     * library id, or null when not known.
     */
    public ArrayList<Pair<Integer, Integer>> movies;
    /**
     * Passed to every ConfigRequest this screen makes. It is -1 when the intent lacks req_id.
     */
    public int requestId;
    public int totalPages;
    public ViewPager viewPager;

    @Override
    public void exitWithReveal(int reveal) {
        // Compares the shown page with the intent's position rather than currentPosition, which
        // after recreation holds the saved page instead.
        if (!(this.viewPager == null || getIntent().getIntExtra("position", 0) == this.viewPager.getCurrentItem())) {
            BaseActivity.clearTransitionHelper(this);
        }
        super.exitWithReveal(reveal);
    }

    @Override
    public void markComplete() {
        setState(BaseActivity.ActivityState.COMPLETE);
        this.backdropController.decrement();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestId = getIntent().getIntExtra("req_id", -1);
        // Saved state takes priority over the intent, so result pages loaded after launch survive
        // recreation.
        if (bundle != null) {
            this.page = bundle.getInt("page", -1);
            this.totalPages = bundle.getInt("nb_pages", -1);
            this.movies = (ArrayList) bundle.getSerializable("movies");
            this.currentPosition = bundle.getInt("position");
        } else {
            this.page = getIntent().getIntExtra("page", -1);
            this.totalPages = getIntent().getIntExtra("nb_pages", -1);
            this.movies = (ArrayList) getIntent().getSerializableExtra("movies");
            this.currentPosition = getIntent().getIntExtra("position", 0);
        }
        // A transition is prepared and the counter raised only on a fresh start with a transition
        // name. Otherwise the extra is removed, so getItem never attaches transition data.
        if (getIntent().getStringExtra("transition") == null || bundle != null) {
            getIntent().removeExtra("transition");
        } else {
            prepareSharedElementTransition();
            this.backdropController.increment();
        }
        setContentLayout(R.layout.activity_genric_list);
        applyFade(0, false);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.pagerAdapter = new MovieTmdbDetailsPagerAdapter(getSupportFragmentManager());
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        this.viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_s));
        this.viewPager.setPageMarginDrawable(R.color.black);
        // With pager saving off, the current page is kept by onSaveInstanceState under position
        // instead.
        this.viewPager.setSaveEnabled(false);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Each non-idle scroll state raises the counter and schedules one decrement 300 ms
                // later, so the count returns to its earlier value once the delays have run.
                if (state != 0) {
                    MovieTmdbDetailsListActivity.this.backdropController.increment();
                    MovieTmdbDetailsListActivity.this.handler3.postDelayed(MovieTmdbDetailsListActivity.this.hideBackdropRunnable, 300);
                }
            }

            @Override
            public void onPageSelected(int position) {
                Fragment fragment = MovieTmdbDetailsListActivity.this.pagerAdapter.getFragmentAt(position);
                if (fragment != null && (fragment instanceof ScrollFanartFragment)) {
                    ((ScrollFanartFragment) fragment).refreshScrollState();
                }
                // Example: with 20 movies, page 1 and totalPages 5, selecting index 19 starts a
                // request, and selecting it again while that request runs does nothing. With page
                // and totalPages both -1, no request ever starts.
                if (position == MovieTmdbDetailsListActivity.this.movies.size() - 1 && MovieTmdbDetailsListActivity.this.page < MovieTmdbDetailsListActivity.this.totalPages && (MovieTmdbDetailsListActivity.this.loadMoreTask == null || MovieTmdbDetailsListActivity.this.loadMoreTask.status == BackgroundTask2.TaskStatus.FINISHED)) {
                    MovieTmdbDetailsListActivity.this.loadMoreTask = new BackgroundTask<Void, Void, Void>() {
                        private GetMovieListResponse response;

                        @Override
                        public Void doInBackground(Void... voids) {
                            // Results are requested in the preferred TMDB language, which defaults
                            // to "en".
                            String string = MediaUtils.getStringPref(PrefKey.tmdb_preferred_language, "en");
                            try {
                                // Runs off the UI thread. A SourceException is logged and leaves
                                // response null.
                                GetMovieListResponse getMovieListResponse = (GetMovieListResponse) new ConfigRequest(MovieTmdbDetailsListActivity.this.requestId, GetMovieListResponse.class, CachingRequest.CachePolicy.CACHE_NETWORK).execute(MovieTmdbDetailsListActivity.this.page, string);
                                this.response = getMovieListResponse;
                            } catch (SourceException e) {
                                Log.e("MTDLActivity", "Error", e);
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void result) {
                            GetMovieListResponse getMovieListResponse = this.response;
                            if (getMovieListResponse != null) {
                                // Page and total are updated only after a successful response, and
                                // totalPages takes the response's count.
                                MovieTmdbDetailsListActivity.this.page = MovieTmdbDetailsListActivity.this.page + 1;
                                MovieTmdbDetailsListActivity.this.totalPages = getMovieListResponse.totalPages;
                                for (GetMovieListResponse.MovieResult movieResult : getMovieListResponse.results) {
                                    // Results whose TMDB id is already listed are skipped, so
                                    // overlapping pages add no duplicate pages. Each check scans
                                    // the whole list.
                                    if (!MovieTmdbDetailsListActivity.this.containsTmdbId(movieResult.id)) {
                                        // New results are added with no library id. The list grows
                                        // on the UI thread, just before the adapter is notified.
                                        MovieTmdbDetailsListActivity.this.movies.add(new Pair(Integer.valueOf(movieResult.id), null));
                                    }
                                }
                            }
                            // Notifies even after a failed request, when the list is unchanged.
                            MovieTmdbDetailsListActivity.this.pagerAdapter.notifyDataSetChanged();
                        }
                    };
                    MovieTmdbDetailsListActivity.this.loadMoreTask.executeOnExecutor(BackgroundTask2.executor, new Void[0]);
                }
            }
        });
        this.viewPager.setPageTransformer(false, new PagerListener(R.id.feature_fanart));
        this.viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_s));
        this.viewPager.setPageMarginDrawable(R.color.black);
        if (LibraryCache.isReady()) {
            showPager();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.viewPager != null) {
            // The pager's current item is saved when the pager exists, so recreation reopens the
            // page being viewed, not the launch position.
            bundle.putInt("position", this.viewPager.getCurrentItem());
        } else {
            bundle.putInt("position", this.currentPosition);
        }
        bundle.putInt("page", this.page);
        bundle.putInt("nb_pages", this.totalPages);
        // The whole list is saved, including pages appended after launch.
        bundle.putSerializable("movies", this.movies);
    }

    @Override
    public void onMoviesChanged() {
        if (LibraryCache.isReady()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Acts only while the pager is not yet shown. A shown pager is not refreshed here.
                    if (MovieTmdbDetailsListActivity.this.viewPager.getAdapter() == null) {
                        MovieTmdbDetailsListActivity.this.showPager();
                    }
                }
            });
        }
    }

    /**
     * Linear scan over all pairs. Integer.equals is used, so a null key never matches.
     */
    private boolean containsTmdbId(int tmdbId) {
        for (Pair<Integer, Integer> pair : this.movies) {
            if (Integer.valueOf(tmdbId).equals(pair.key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the movies list as given, without checking the cache, so currentPosition indexes it
     * directly.
     */
    public final void showPager() {
        this.viewPager.setAdapter(this.pagerAdapter);
        this.pagerAdapter.notifyDataSetChanged();
        this.viewPager.setCurrentItem(this.currentPosition);
        findViewById(R.id.progress_circular).setVisibility(8);
        findViewById(R.id.pager).setVisibility(0);
    }

    public class MovieTmdbDetailsPagerAdapter extends BaseFragmentPagerAdapter {
        public MovieTmdbDetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Gives zero pages when neither the intent nor the saved bundle supplied a list.
            if (MovieTmdbDetailsListActivity.this.movies != null) {
                return MovieTmdbDetailsListActivity.this.movies.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            MovieDetailsFragment fragment = new MovieDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("tmdbid", MovieTmdbDetailsListActivity.this.movies.get(position).key.intValue());
            // A library id is passed only when the pair holds one. Otherwise the fragment receives
            // only tmdbid.
            if (MovieTmdbDetailsListActivity.this.movies.get(position).value != null) {
                bundle.putInt("id", MovieTmdbDetailsListActivity.this.movies.get(position).value.intValue());
            }
            bundle.putBoolean("settitle", true);
            Intent intent = MovieTmdbDetailsListActivity.this.getIntent();
            int pos = intent.getIntExtra("position", -1);
            String transitionName = MovieTmdbDetailsListActivity.this.getIntent().getStringExtra("transition");
            // Only the page at the intent's original position gets the transition name, together
            // with the intent's fanart, poster, title and release date. Other pages get just their
            // ids. Once the extra has been removed on recreation, no page gets them.
            if (transitionName != null && position == pos) {
                bundle.putString("transition", transitionName);
                bundle.putString("tmdb_fanart", MovieTmdbDetailsListActivity.this.getIntent().getStringExtra("tmdb_fanart"));
                bundle.putString("tmdb_poster", MovieTmdbDetailsListActivity.this.getIntent().getStringExtra("tmdb_poster"));
                bundle.putString("title", MovieTmdbDetailsListActivity.this.getIntent().getStringExtra("title"));
                bundle.putSerializable("release_date", MovieTmdbDetailsListActivity.this.getIntent().getStringExtra("release_date"));
            }
            // Every page shares the activity's counter as its details listener.
            fragment.detailsListener = MovieTmdbDetailsListActivity.this.backdropController;
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles come from the library cache, looked up with the TMDB key rather than the
            // library id.
            return MediaUtils.getSortableMovieTitle(LibraryCache.getMovieByGroupId(MovieTmdbDetailsListActivity.this.movies.get(position).key.intValue()));
        }
    }
}
