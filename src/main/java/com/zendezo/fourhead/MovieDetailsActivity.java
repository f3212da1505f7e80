/*
 * Shows details for one movie in a single MovieDetailsFragment. loadMovie looks the movie up in
 * the library cache by the intent's id and, failing that, by the intent's file path. It then hands
 * the resolved id and the intent's metadata extras to a new fragment. The file path is saved
 * across recreation and written back into the intent, so the fallback search can find the movie
 * again. If the cache is not ready at creation, onMoviesChanged later either loads the movie or
 * refreshes the art of the fragment already shown.
 */
package com.zendezo.fourhead;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.MainActivity2;
import app.ui.MovieDetailsFragment;
import app.library.provider.LibraryCache;
import api.couchpotato.MediaUtils;

import com.zendezo.fourhead.library.model.Movie;

import java.util.Objects;

public class MovieDetailsActivity extends MainActivity2 {
    /**
     * Set by loadMovie. It stays null when the id is not positive or neither lookup matches, and
     * then no file path is saved.
     */
    public Movie movie;

    public final void loadMovie() {
        int id = getIntent().getIntExtra("id", -1);
        // With no positive id, the movie stays unresolved and the fragment still receives the raw
        // id, for example -1.
        if (id > 0) {
            this.movie = LibraryCache.getMovie(id);
            if (this.movie == null) {
                String file = getIntent().getStringExtra("file");
                // Holds the list's monitor for the whole scan, so code that also synchronizes on
                // this list cannot change it mid-iteration.
                synchronized (LibraryCache.getMovies()) {
                    for (Movie m : LibraryCache.getMovies()) {
                        // A match by file path replaces the intent's id with that movie's xbmcId,
                        // so the fragment receives the id the cache knows the movie by.
                        if (m.file.equals(file)) {
                            this.movie = m;
                            id = m.xbmcId;
                            break;
                        }
                    }
                }
            }
        }
        Fragment fragment = new MovieDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("tmdbid", getIntent().getIntExtra("tmdbid", -1));
        bundle.putString("imdbid", getIntent().getStringExtra("imdbid"));
        bundle.putString("title", getIntent().getStringExtra("title"));
        bundle.putString("release_date", getIntent().getStringExtra("release_date"));
        bundle.putInt("runtime", getIntent().getIntExtra("runtime", 0));
        bundle.putString("tmdb_poster", getIntent().getStringExtra("tmdb_poster"));
        bundle.putString("tmdb_fanart", getIntent().getStringExtra("tmdb_fanart"));
        bundle.putBoolean("settitle", true);
        bundle.putString("transition", getIntent().getStringExtra("transition"));
        fragment.setArguments(bundle);
        // The fragment is built even while finishing but is committed only otherwise.
        // commitAllowingStateLoss does not throw after state has been saved, which matters because
        // loadMovie can also run later from onMoviesChanged.
        if (!isFinishing()) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Objects.requireNonNull(supportFragmentManager);
            FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
            backStackRecord.replace(R.id.framelayout, fragment, null);
            backStackRecord.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved file path is copied into the intent so that loadMovie's fallback search can
        // still find the movie after recreation.
        if (savedInstanceState != null) {
            String file = savedInstanceState.getString("file");
            if (!MediaUtils.isBlank(file)) {
                getIntent().putExtra("file", file);
            }
        }
        // The shared-element transition is prepared only on a fresh start that carries a
        // transition name. On recreation the extra is removed, so the fragment does not receive
        // it.
        if (getIntent().getStringExtra("transition") == null || savedInstanceState != null) {
            getIntent().removeExtra("transition");
        } else {
            prepareSharedElementTransition();
        }
        setContentLayout(R.layout.activity_generic_frame);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        applyFade(0, false);
        if (LibraryCache.isReady()) {
            loadMovie();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Movie movie2 = this.movie;
        if (movie2 != null) {
            bundle.putString("file", movie2.file);
        }
    }

    @Override
    public void onMoviesChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If a fragment already fills the frame, only its art is refreshed. If none does,
                // the movie is loaded now, which covers the case where the cache was not ready in
                // onCreate.
                MovieDetailsFragment movieDetailsFragment = (MovieDetailsFragment) MovieDetailsActivity.this.getSupportFragmentManager().findFragmentById(R.id.framelayout);
                if (movieDetailsFragment != null) {
                    movieDetailsFragment.showFullSizeArt();
                } else {
                    MovieDetailsActivity.this.loadMovie();
                }
            }
        });
    }
}
