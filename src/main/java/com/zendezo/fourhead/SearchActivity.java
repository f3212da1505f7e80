/*
 * Drives a search screen whose query text feeds a tabbed SearchFragment. The listener from
 * createQueryListener passes every edit and every submit to updateQuery from SearchActivity2.
 * createFragment builds the fragment's arguments from saved state or from the launching intent.
 * loadResults writes the query into those arguments and into each grid page already created, then
 * reloads them. loadResults casts the inherited fragment field, so it relies on the fragment made
 * here being a SearchFragment.
 */
package com.zendezo.fourhead;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;

import app.ui.SearchActivity2;
import app.ui.SearchFragment;
import app.navdrawer.GridFragment;
import api.couchpotato.MediaUtils;

public class SearchActivity extends SearchActivity2 {

    @Override
    public SearchView.OnQueryTextListener createQueryListener(final SearchView searchView) {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String searchQuery) {
                // Searching runs as the user types: each edit goes through updateQuery instead of
                // waiting for submit.
                updateQuery(searchQuery);

                // Returning true marks the change as handled, so SearchView performs no default
                // action for it.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String searchQuery) {
                updateQuery(searchQuery);

                // On submit the query is run once more, then the keyboard is hidden and focus
                // dropped so the results are not covered.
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
            // When restoring, the whole saved bundle becomes the arguments, so the intent's pages
            // and selected page are read only on a fresh start.
            args.putAll(savedInstanceState);
        } else {
            Intent intent = getIntent();

            // transfer pages from bundle to fragment
            args.putIntArray("EXTRA_PAGES", intent.getIntArrayExtra("EXTRA_PAGES"));

            // transfer selected page from bundle to fragment
            args.putInt("EXTRA_PAGE", intent.getIntExtra("EXTRA_PAGE", 0));
        }

        Fragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadResults(String query) {
        // reload all fragments with new constraint
        SearchFragment searchFragment = (SearchFragment) fragment;
        // The query is stored on the parent fragment's arguments before the length check, so even
        // a short query is kept.
        searchFragment.getArguments().putString("query", query);

        // queries of up to two characters are not searched
        boolean terminate = query == null || query.length() <= 2;

        // For example "ab" (length 2) stops here, while "abc" reloads every page.
        if (!terminate) {
            // pager adapter might not be initialized yet
            if(searchFragment.pagerAdapter != null) {
                // Pages not yet created come back null from getFragment and are skipped, so they
                // do not receive the query here.
                for(int i = 0; i < searchFragment.pagerAdapter.pageTypes.length; i++) {
                    GridFragment fragment = (GridFragment) searchFragment.pagerAdapter.getFragment(i);
                    if (fragment != null) {
                        fragment.getArguments().putString("query", query);
                        fragment.forceReload();
                    }
                }
            }

            searchFragment.updateTabsAndSelection();
        }
    }

}
