/*
 * Shows one episode detail page per episode of a TV show in a swipeable pager, starting from the
 * season and episode named in the launching intent. Before the episode list is loaded,
 * EpisodePagerAdapter offers a single page built from the intent extras. Once episodes is set,
 * pages are built from it and matched back to existing fragments by season and episode number.
 * onCreate reads the show from MediaUtils, wires the pager and, if LibraryCache is ready, calls
 * loadShow, whose background task hands the loaded show to an EpisodesLoadRunnable on the UI
 * thread. transitionHelper2 is raised in onCreate for a shared-element entry, handed to each page
 * fragment and lowered by markComplete, while onTvShowsChanged either reloads the show or
 * refreshes the views of the pages that exist.
 */
package com.zendezo.fourhead;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;

import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;

import app.ui.BaseActivity;
import app.ui.MainActivity2;
import app.ui.EpisodesLoadRunnable;
import app.ui.ProgressAnimationListener;
import app.ui.ScrollFanartFragment;
import app.ui.TvShowEpisodeDetailsFragment;
import app.download.DownloadController;
import app.error.SourceException;
import app.library.provider.LibraryCache;
import app.loader.tasks.LoadCallback;
import app.loader.tasks.TvShowDetailsLoadTask;
import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask2;
import app.adapter.BaseFragmentPagerAdapter;
import app.adapter.PendingCounter;
import app.navdrawer.PagerListener;

import java.util.List;

public class TvShowEpisodesDetailsActivity extends MainActivity2 {

    /**
     * Index of the single placeholder page that stands for the intent's episode while episodes is
     * still null.
     */
    public static final int INITIAL_PAGE = 0;

    /**
     * Null until loaded; the adapter's page count, item ids, positions and fragment arguments all
     * switch on whether this is null.
     */
    public List<TvShowEpisode> episodes;

    public EpisodePagerAdapter pagerAdapter;

    public ViewPager pager;

    public TvShow show;

    public boolean showLocalDownloadOnly;

    /**
     * Pending-work counter for the shared-element entry: incremented once in onCreate when the
     * transition runs, given to every page fragment as its loadingListener, and decremented by
     * markComplete.
     */
    public PendingCounter transitionHelper2 = new PendingCounter();

    /**
     * Returns null when the episode list is not loaded yet.
     */
    public CharSequence getEpisodeSubtitle(int position) {
        // Formats the playbar_tv_subtitle string from the title, season and episode number of the
        // episode at this pager position.
        if (episodes != null && position >= 0) {
            TvShowEpisode episode = episodes.get(position);
            return getString(R.string.playbar_tv_subtitle, episode.title, episode.season, episode.episode);
        }
        return null;
    }

    public class EpisodePagerAdapter extends BaseFragmentPagerAdapter {

        public EpisodePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // With the list loaded there is one page per episode; before that, one placeholder
            // page is offered only once LibraryCache is ready, and none otherwise.
            if (episodes != null) {
                return episodes.size();
            } else if (LibraryCache.isReady()) {
                return 1;
            }
            return 0;
        }

        public long getItemId(int position) {
            int season;
            int episode;
            // The placeholder page takes its season and episode from the intent, so its id matches
            // the id the same episode gets once episodes is loaded.
            if (episodes == null && position == INITIAL_PAGE) {
                season = getIntent().getIntExtra("season", -1);
                episode = getIntent().getIntExtra("episode", -1);
            } else {
                season = episodes.get(position).season;
                episode = episodes.get(position).episode;
            }
            // Packs season and episode into one id that stays stable when the list loads: season
            // 2, episode 5 gives 20000005; with no intent extras both are -1, giving -10000001.
            return (10000000 * season) + episode;
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof TvShowEpisodeDetailsFragment) {
                // Before the list loads the only page is the placeholder, so any episode fragment
                // is reported at position 0.
                if (episodes == null) {
                    return 0;
                }
                Fragment fragment = (Fragment) object;
                int season = fragment.getArguments().getInt("season", -1);
                int episode = fragment.getArguments().getInt("episode", -1);
                // Linear search for the fragment's stored season and episode in the loaded list;
                // the matching index becomes the fragment's new position, so the placeholder
                // fragment moves to its episode's index.
                for (int i = 0; i < episodes.size(); i++) {
                    TvShowEpisode ep = episodes.get(i);
                    if (ep.season == season && ep.episode == episode) {
                        return i;
                    }
                }
            }
            // -2 is PagerAdapter.POSITION_NONE: a fragment not found in the list, or not an
            // episode fragment, is removed by the pager and recreated.
            return -2;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            int intentSeason = getIntent().getIntExtra("season", -1);
            int intentEpisode = getIntent().getIntExtra("episode", -1);

            // Placeholder page: id, season, episode and the serialized episode come straight from
            // the intent, so the first page can render before the show's episode list exists.
            if (position == INITIAL_PAGE && episodes == null) {
                args.putInt("id", getIntent().getIntExtra("id", -1));
                args.putInt("season", intentSeason);
                args.putInt("episode", intentEpisode);
                args.putSerializable("tvshow_episode",
                        getIntent().getSerializableExtra("tvshow_episode"));
                if (getIntent().getStringExtra("transition") != null) {
                    args.putBoolean("transition", true);
                }
            } else {
                args.putInt("id", show.xbmcId);
                args.putInt("season", episodes.get(position).season);
                args.putInt("episode", episodes.get(position).episode);
                // Only the page showing the intent's own season and episode gets the transition
                // flag, so the shared-element entry targets just that page.
                if (getIntent().getStringExtra("transition") != null &&
                        intentSeason == episodes.get(position).season &&
                        intentEpisode == episodes.get(position).episode) {
                    args.putBoolean("transition", true);
                }
            }

            TvShowEpisodeDetailsFragment fragment = new TvShowEpisodeDetailsFragment();
            // Every page reports its loading to the same counter that markComplete decrements.
            fragment.loadingListener = transitionHelper2;
            fragment.setArguments(args);
            return fragment;
        }
    }

    public final void loadShow(final Bundle savedState2) {
        // load TV show
        Bundle intentExtras = getIntent().getExtras();

        // On success the loaded show is stored and an EpisodesLoadRunnable built from this
        // callback, which carries savedState2, is posted to the UI thread; on error the message is
        // shown and the activity closes.
        LoadCallback loadCallback = new EpisodesLoadCallback(savedState2) {
            @Override
            public void onSuccess(Object result) {
                TvShow loadedShow = (TvShow) result;
                TvShowEpisodesDetailsActivity.this.show = loadedShow;
                runOnUiThread(new EpisodesLoadRunnable(this));
            }

            @Override
            public void onError(SourceException error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        };

        // The task takes its parameters from the intent extras and runs on BackgroundTask2's
        // thread pool.
        new TvShowDetailsLoadTask(intentExtras, loadCallback)
                .executeOnExecutor(BackgroundTask2.THREAD_POOL_EXECUTOR);
    }

    /**
     * The show's load callback, which keeps the activity and the state to restore for the
     * EpisodesLoadRunnable it posts.
     */
    public abstract class EpisodesLoadCallback implements LoadCallback {
        public final TvShowEpisodesDetailsActivity activity = TvShowEpisodesDetailsActivity.this;
        public final Bundle savedState;

        public EpisodesLoadCallback(Bundle savedState) {
            this.savedState = savedState;
        }
    }

    @Override
    public void exitWithReveal(int dismissTranslationDirectionY) {
        // The size check keeps get() in range for the current page.
        if (pager != null && episodes != null && episodes.size() > pager.getCurrentItem()) {
            TvShowEpisode episode = episodes.get(pager.getCurrentItem());
            // Only an exit from the page matching the intent's season and episode keeps the
            // transition helper; on any other page, or a null episode, it is cleared before the
            // reveal exit.
            if (episode == null || episode.season != getIntent().getIntExtra("season", -1) ||
                    episode.episode != getIntent().getIntExtra("episode", -1)) {
                BaseActivity.clearTransitionHelper(this);
            }
        }
        super.exitWithReveal(dismissTranslationDirectionY);
    }

    @Override
    public void markComplete() {
        // Releases the count taken in onCreate for the shared-element entry along with marking the
        // activity complete.
        setState(BaseActivity.ActivityState.COMPLETE);
        transitionHelper2.decrement();
    }

    @Override
    public void onTvShowsChanged() {
        // Without a show yet, a change triggers a full load with no saved state to restore;
        // otherwise only existing pages are refreshed.
        if (show == null) {
            loadShow(null);
        } else {
            // View updates are posted to the UI thread because this callback may arrive on another
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getFragment can return null for pages without a fragment; those pages are
                    // skipped.
                    BaseFragmentPagerAdapter adapter = (BaseFragmentPagerAdapter) pager.getAdapter();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        TvShowEpisodeDetailsFragment fragment = (TvShowEpisodeDetailsFragment) adapter
                                .getFragment(i);
                        if (fragment != null) {
                            // refresh fragment views
                            if (fragment.getActivity() != null && fragment.scrollLayout != null) {
                                // Season and episode are resolved again from the activity's
                                // current show by the fragment's stored numbers, each step only
                                // when the one before it is non-null.
                                fragment.show = ((TvShowEpisodesDetailsActivity) fragment.getActivity()).show;
                                if (fragment.show != null) {
                                    fragment.season = fragment.show
                                            .getSeason(fragment.seasonNumber);
                                }
                                if (fragment.season != null) {
                                    fragment.episode = fragment.season
                                            .getEpisode(fragment.episodeNumber);
                                }
                                if (fragment.episode != null) {
                                    // watch status
                                    boolean downloaded = DownloadController.isEpisodeDownloaded(fragment.show,
                                            fragment.episode);
                                    final ImageView watchIndicator = fragment.scrollLayout
                                            .findViewById(R.id.watch_indicator);
                                    // Indicator choice: watched (with a downloaded variant when
                                    // the episode is downloaded), else downloaded, else hidden.
                                    if (fragment.episode.playCount > 0) {
                                        if (downloaded) {
                                            watchIndicator
                                                    .setImageResource(R.drawable.ic_downloaded_watched_ind);
                                        } else {
                                            watchIndicator
                                                    .setImageResource(R.drawable.ic_watched_ind);
                                        }
                                        watchIndicator.setVisibility(View.VISIBLE);
                                    } else if (downloaded) {
                                        watchIndicator
                                                .setImageResource(R.drawable.ic_downloaded_ind);
                                        watchIndicator.setVisibility(View.VISIBLE);
                                    } else {
                                        watchIndicator.setVisibility(View.GONE);
                                    }
                                    // resume progress
                                    ProgressBar progressBar = fragment.scrollLayout
                                            .findViewById(R.id.progress_bar);
                                    TextView progressText = fragment.scrollLayout.findViewById(R.id.progress_text);
                                    if (progressBar != null) {
                                        // The resume bar and its text are hidden when the
                                        // fragment's diablemenu argument is set or when either
                                        // resume value is zero or negative.
                                        if ((fragment.getArguments().getBoolean("diablemenu"))
                                                || fragment.episode.resumePosition <= 0
                                                || fragment.episode.resumeTotal <= 0) {
                                            progressBar.setVisibility(View.GONE);
                                            progressText.setVisibility(View.GONE);
                                        } else {
                                            progressBar.setMax(fragment.episode.resumeTotal);
                                            progressBar.setVisibility(View.VISIBLE);
                                            // Remaining time is the integer difference divided by
                                            // 60, at least 1: total 2700 and position 900 give 30,
                                            // shown as "- 30 minutes"; total 2700 and position
                                            // 2680 give 0, raised to 1, shown as "- 1 minute".
                                            int minutesLeft = Math.max(1,
                                                    (fragment.episode.resumeTotal - fragment.episode.resumePosition) / 60);
                                            if (minutesLeft > 1) {
                                                progressText.setText("- " + minutesLeft + " minutes");
                                            } else {
                                                progressText.setText("- 1 minute");
                                            }
                                            progressText.setVisibility(View.VISIBLE);
                                            // The bar animates from its current progress to the
                                            // resume position over 600 ms, each frame applied by
                                            // ProgressAnimationListener.
                                            ValueAnimator animProgress = ObjectAnimator.ofInt(
                                                    progressBar.getProgress(),
                                                    fragment.episode.resumePosition);
                                            animProgress.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
                                            animProgress.setDuration(600);
                                            animProgress.addUpdateListener(
                                                    new ProgressAnimationListener(progressBar));
                                            animProgress.start();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // animate shared element transition
        if (getIntent().getStringExtra("transition") != null && savedInstanceState == null) {
            prepareSharedElementTransition();
            transitionHelper2.increment();
        } else {
            getIntent().removeExtra("transition");
        }

        // load the TV show from the library
        try {
            int id = getIntent().getIntExtra("id", -1);
            int tmdbId = getIntent().getIntExtra("tmdbid", -1);
            // A show that cannot be loaded ends the activity before any layout is set.
            show = MediaUtils.loadTvShow(id, tmdbId);
        } catch (SourceException e) {
            finish();
            return;
        }

        setContentLayout(R.layout.activity_genric_list);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        applyFade(0, false);

        // set up pager
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(false, new PagerListener(R.id.feature_fanart));
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_s));
        pager.setPageMarginDrawable(R.color.black);
        // The pager does not save its own state; onSaveInstanceState stores the current page under
        // selected_item instead.
        pager.setSaveEnabled(false);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // On page change, scroll state is refreshed and the page's episode subtitle is
                // passed on. This is null while the list is unloaded.
                Fragment fragment = pagerAdapter.getFragment(position);
                // Only ScrollFanartFragment pages have scroll state to refresh; a page without a
                // fragment is skipped.
                if (fragment != null && fragment instanceof ScrollFanartFragment) {
                    ((ScrollFanartFragment) fragment).refreshScrollState();
                }
                getSupportActionBar().setSubtitle(getEpisodeSubtitle(position));
            }
        });

        pagerAdapter = new EpisodePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        showLocalDownloadOnly = getIntent().getBooleanExtra("showLocalDownloadOnly", false);
        // If LibraryCache is not ready the show is not loaded here, the pager and progress views
        // keep their layout visibility, and the adapter reports zero pages.
        if (LibraryCache.isReady()) {
            // hide progress bar, show content
            findViewById(R.id.progress_circular).setVisibility(View.GONE);
            findViewById(R.id.pager).setVisibility(View.VISIBLE);
            loadShow(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pager != null) {
            // Saves the current page index under selected_item, since the pager's own state saving
            // is turned off.
            outState.putInt("selected_item", pager.getCurrentItem());
        }
    }

}
