/*
 * Pages through a list of library movies, one MovieDetailsFragment per page, starting at the
 * intent's position. showPager turns the intent's id array into movieIds, dropping ids the cache
 * lacks and shifting the start position to match, and then attaches the adapter.
 * backdropController is a shared counter that every page fragment receives as its details
 * listener. It is raised for an entry transition and on page scroll state changes, and lowered by
 * markComplete and by a runnable posted 300 ms after each scroll raise. Until the library cache is
 * ready, the pager stays hidden behind a progress indicator; onMoviesChanged then calls showPager.
 */
package com.zendezo.fourhead;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.ui.BaseActivity;
import app.ui.MainActivity2;
import app.ui.MovieDetailsFragment;
import app.ui.ScrollFanartFragment;
import app.adapter.BaseFragmentPagerAdapter;
import app.adapter.PendingCounter;
import app.library.provider.LibraryCache;
import app.navdrawer.PagerListener;
import api.couchpotato.MediaUtils;

import java.util.ArrayList;

public class MovieDetailsListActivity extends MainActivity2 {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Created with the activity, so hideBackdropRunnable runs on the thread that built it.
     */
    public final Handler handler2 = new Handler();
    public PendingCounter backdropController = new PendingCounter();
    /**
     * Index of the opened movie within movieIds. It starts as the intent's position and showPager
     * moves it back once for each dropped movie before it.
     */
    public int currentPosition;
    public MovieDetailsPagerAdapter pagerAdapter;
    public final Runnable hideBackdropRunnable = new Runnable() {
        @Override
        public void run() {
            MovieDetailsListActivity.this.backdropController.decrement();
        }
    };
    /**
     * Null until showPager runs. onMoviesChanged uses that null to tell whether the pager has been
     * shown yet.
     */
    public ArrayList<Integer> movieIds;
    public ViewPager viewPager;

    @Override
    public void exitWithReveal(int reveal) {
        // When the shown page differs from the opened one, the transition helper is cleared before
        // the exit runs. A null pager skips the check.
        if (!(this.viewPager == null || this.currentPosition == this.viewPager.getCurrentItem())) {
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
        // Only a fresh start that carries a transition name prepares the shared-element transition
        // and raises the counter. Otherwise the extra is removed, so getItem never passes a
        // transition name on.
        if (!(getIntent().getStringExtra("transition") == null || bundle != null)) {
            prepareSharedElementTransition();
            this.backdropController.increment();
        } else {
            getIntent().removeExtra("transition");
        }
        // Read from the intent on every creation, so after recreation the pager reopens at the
        // launch position, not the last page viewed.
        this.currentPosition = getIntent().getIntExtra("position", 0);
        setContentLayout(R.layout.activity_genric_list);
        applyFade(0, false);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.pagerAdapter = new MovieDetailsPagerAdapter(getSupportFragmentManager());
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        // With saving off, the pager's page is not restored by the framework; showPager sets it
        // from currentPosition instead.
        this.viewPager.setSaveEnabled(false);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Each non-idle state (dragging or settling) raises the counter and schedules one
                // decrement 300 ms later. A drag followed by settling therefore adds two and later
                // removes two.
                if (state != 0) {
                    MovieDetailsListActivity.this.backdropController.increment();
                    MovieDetailsListActivity.this.handler2.postDelayed(MovieDetailsListActivity.this.hideBackdropRunnable, 300);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The action bar title follows the selected page and is read from the cache by
                // that page's id.
                MovieDetailsListActivity.this.setTitle(MediaUtils.getSortableMovieTitle(LibraryCache.getMovie(MovieDetailsListActivity.this.movieIds.get(position).intValue())));
                Fragment fragment = MovieDetailsListActivity.this.pagerAdapter.getFragmentAt(position);
                if (fragment != null && (fragment instanceof ScrollFanartFragment)) {
                    ((ScrollFanartFragment) fragment).refreshScrollState();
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
    public void onMoviesChanged() {
        // Nothing happens until the cache is ready.
        if (LibraryCache.isReady()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first notification after the cache is ready builds the pager. Later ones
                    // only refresh the art of pages whose fragments exist, and movieIds stays
                    // unchanged.
                    if (MovieDetailsListActivity.this.movieIds == null) {
                        MovieDetailsListActivity.this.showPager();
                    } else {
                        BaseFragmentPagerAdapter baseFragmentPagerAdapter = (BaseFragmentPagerAdapter) MovieDetailsListActivity.this.viewPager.getAdapter();
                        for (int i = 0; i < baseFragmentPagerAdapter.getCount(); i++) {
                            MovieDetailsFragment movieDetailsFragment = (MovieDetailsFragment) baseFragmentPagerAdapter.getFragmentAt(i);
                            if (movieDetailsFragment != null) {
                                movieDetailsFragment.showFullSizeArt();
                            }
                        }
                    }
                }
            });
        }
    }

    public final void showPager() {
        // Rebuilds movieIds from scratch on every call, keeping the intent's order.
        int[] intArrayExtra = getIntent().getIntArrayExtra("movies");
        this.movieIds = new ArrayList<>();
        int i = this.currentPosition;
        for (int i2 = 0; i2 < intArrayExtra.length; i2++) {
            com.zendezo.fourhead.library.model.Movie movie = LibraryCache.getMovie(intArrayExtra[i2]);
            // Ids whose movie is no longer in the cache are left out of the pager; each one left out
            // before the opened position moves that position back by one.
            Integer valueOf = movie != null ? Integer.valueOf(intArrayExtra[i2]) : null;
            if (valueOf != null) {
                this.movieIds.add(valueOf);
            } else if (i2 < this.currentPosition) {
                i--;
            }
        }
        // Example: ids [10, 11, 12, 13] with position 2 and 11 missing give movieIds [10, 12, 13]
        // and position 1, which still points at 12.
        this.currentPosition = i;
        // The adapter is attached only here, so getCount is never asked before movieIds exists.
        this.viewPager.setAdapter(this.pagerAdapter);
        this.pagerAdapter.notifyDataSetChanged();
        this.viewPager.setCurrentItem(i);
        // 8 is View.GONE and 0 is View.VISIBLE, so the spinner is removed and the pager shown.
        findViewById(R.id.progress_circular).setVisibility(8);
        findViewById(R.id.pager).setVisibility(0);
    }

    /**
     * Pages map one-to-one onto movieIds. getCount reads that list directly, so it depends on
     * showPager having filled it.
     */
    public class MovieDetailsPagerAdapter extends BaseFragmentPagerAdapter {
        public MovieDetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return MovieDetailsListActivity.this.movieIds.size();
        }

        @Override
        public Fragment getItem(int position) {
            MovieDetailsFragment fragment = new MovieDetailsFragment();
            Bundle bundle = new Bundle();
            // The page is identified only by its library id, and getItem builds a fresh fragment
            // with the current intent extras each time it is called.
            bundle.putInt("id", MovieDetailsListActivity.this.movieIds.get(position).intValue());
            bundle.putBoolean("settitle", true);
            Intent intent = MovieDetailsListActivity.this.getIntent();
            // Only the page at the opened position, after left-out movies are skipped, gets the
            // transition name. The -1 default matches no page.
            int pos = intent.getIntExtra("position", -1);
            String transitionName = MovieDetailsListActivity.this.getIntent().getStringExtra("transition");
            if (transitionName != null && pos != -1 && position == MovieDetailsListActivity.this.currentPosition) {
                bundle.putString("transition", transitionName);
            }
            // Every page shares the activity's counter, so a fragment can raise or lower the same
            // backdrop count as the scroll listener.
            fragment.detailsListener = MovieDetailsListActivity.this.backdropController;
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles come from the same cache lookup by library id as the action bar title.
            return MediaUtils.getSortableMovieTitle(LibraryCache.getMovie(MovieDetailsListActivity.this.movieIds.get(position).intValue()));
        }
    }
}
