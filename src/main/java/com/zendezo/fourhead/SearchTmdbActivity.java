/*
 * Runs a search screen that shows results in a single SearchGridFragment and searches only on
 * submit, not while the text is typed. Clearing the text collapses the content frame with an
 * animated transition. Submitting goes through updateQuery from SearchActivity2 and then dismisses
 * the keyboard. loadResults swaps in a fresh grid fragment for each query, reusing the previous
 * fragment's arguments with the new query added.
 */
package com.zendezo.fourhead;

import android.content.Intent;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import app.ui.SearchActivity2;
import app.ui.SearchGridFragment;
import api.couchpotato.MediaUtils;

public class SearchTmdbActivity extends SearchActivity2 {

    public static final int INITIAL_PAGE = 0;

    @Override
    public SearchView.OnQueryTextListener createQueryListener(final SearchView searchView) {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String searchQuery) {
                // Typing alone starts no search; only an empty or blank query reacts here, by
                // hiding the results area.
                if (MediaUtils.isBlank(searchQuery)) {
                    // hide results
                    TransitionManager.beginDelayedTransition(container, transition);
                    contentFrame.setVisibility(View.GONE);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String searchQuery) {
                updateQuery(searchQuery);

                MediaUtils.hideKeyboard(searchView);
                searchView.clearFocus();
                return true;
            }
        };
    }

    @Override
    public Fragment createFragment(Bundle savedInstanceState) {
        Bundle args = new Bundle();

        if (savedInstanceState != null) {
            args.putAll(savedInstanceState);
        } else {
            // Without an EXTRA_PAGE extra the selected page defaults to 100 here, where
            // SearchActivity uses 0.
            Intent intent = getIntent();

            // transfer selected page from bundle to fragment
            args.putInt("EXTRA_PAGE", intent.getIntExtra("EXTRA_PAGE", 100));
        }

        Fragment fragment = new SearchGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadResults(String query) {
        // replace the fragment with a new one for the current query
        Fragment oldFragment = fragment;
        fragment = new SearchGridFragment();
        // The old fragment's arguments bundle is handed to the new fragment, so its page selection
        // carries forward and only the query key is overwritten.
        Bundle args = oldFragment.getArguments();
        args.putString("query", query);
        fragment.setArguments(args);

        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in_rapidly, R.anim.fade_out_rapidly);
        // Replacing the fragment in content_frame removes the previous results with a quick fade;
        // commit schedules the change rather than applying it at once.
        ft.replace(R.id.content_frame, fragment, null);
        ft.commit();
    }

}
