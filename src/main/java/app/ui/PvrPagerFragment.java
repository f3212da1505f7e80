/*
 * Shows the PVR section as a three-page pager (TV channel groups, radio channel groups,
 * recordings) driven by the activity's shared action-bar tabs. onCreateView builds the pager and
 * links tab selection to page changes. When the fragment is user-visible, onResume fills the tab
 * titles, restores the page stored under pvr_home_page_number and only then attaches the
 * page-change listener. The tab order in onResume must match the positions handled by
 * PvrPagerAdapter.getItem.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zendezo.fourhead.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.adapter.BaseFragmentPagerAdapter;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;

public class PvrPagerFragment extends Fragment {
    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_movie_grid_pager, container, false);

        // Set up pagination
        final MainActivity2 activity = (MainActivity2) getActivity();
        // Everything below needs the host activity; its tab layout is first cleared of tabs left
        // by a previous screen, and the titles are added again in onResume.
        if (activity != null) {
            ((TabLayout) activity.findViewById(R.id.actionbar_tabs)).removeAllTabs();

            pagerAdapter = new PvrPagerAdapter(activity.getSupportFragmentManager());
            pager = (ViewPager) rootView.findViewById(R.id.pager);
            final int pageMargin = getResources().getDimensionPixelSize(R.dimen.margin_s);
            pager.setPageMargin(pageMargin);
            pager.setPageMarginDrawable(R.color.black);
            pager.setAdapter(pagerAdapter);
            // The pager saves no state of its own; the page shown comes from the preference read
            // in onResume.
            pager.setSaveEnabled(false);

            tabLayout = (TabLayout) activity.findViewById(R.id.actionbar_tabs);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

            activity.setActionBarTabsVisible(true);

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override public void onTabSelected(final TabLayout.Tab tab) {
                    // Ignores selections while at most one tab exists, as while tabs are being
                    // rebuilt, and when the pager already shows that page.
                    if (tabLayout.getTabCount() > 1 && pager.getCurrentItem() != tab.getPosition()) {
                        try {
                            pager.setCurrentItem(tab.getPosition());
                        } catch (IllegalStateException e) {
                            // If the pager throws instead of switching, the tab for the page it
                            // still shows is selected again so tabs and pages agree.
                            final TabLayout.Tab tabN = tabLayout.getTabAt(pager.getCurrentItem());
                            if (tabN != null) tabN.select();
                        }
                    }
                }
                @Override public void onTabReselected(final TabLayout.Tab tab) { }
                @Override public void onTabUnselected(final TabLayout.Tab tab) { }
            });

            final View emptyView = rootView.findViewById(R.id.empty_pager);
            emptyView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override public void onPrepareOptionsMenu(final Menu menu) {
        final MenuItem action_sort_filter = menu.findItem(R.id.action_sort_filter);
        // Sort/filter is offered only on page 2, the recordings list.
        if (pager.getCurrentItem() == 2) {
            if (action_sort_filter != null) action_sort_filter.setVisible(true);
        } else {
            if (action_sort_filter != null) action_sort_filter.setVisible(false);
        }

        // Search is hidden on all three pages.
        final MenuItem action_search = menu.findItem(R.id.action_search);
        if (action_search != null) action_search.setVisible(false);
    }

    @Override public void onResume() {
        super.onResume();
        // Only the visible fragment takes over the shared tabs.
        if (getUserVisibleHint()) {
            final ArrayList<CharSequence> tabTitles = new ArrayList<CharSequence>();
            tabTitles.add("TV");
            tabTitles.add("Radio");
            tabTitles.add("Recordings");
            MediaUtils.updateTabs(tabLayout, tabTitles);

            // Saved page index, 0 (TV) when unset; the tab and the pager are both moved to it.
            final int idx = MediaUtils.getIntPrefOr(PrefKey.pvr_home_page_number, 0);
            final TabLayout.Tab tab = tabLayout.getTabAt(idx);
            if (tab != null) tab.select();
            pager.setCurrentItem(idx);
            // Attached after the initial setCurrentItem, so restoring the saved page does not
            // reach this listener.
            pager.setOnPageChangeListener(new PageChangeListener(this));
        }
    }

    public View rootView;
    public TabLayout tabLayout;
    public ViewPager pager;
    public PvrPagerAdapter pagerAdapter;

    public static class PvrPagerAdapter extends BaseFragmentPagerAdapter {
        public PvrPagerAdapter(final androidx.fragment.app.FragmentManager fm) { super(fm); }

        /**
         * Positions 0 and 1 give a ChannelGroupsFragment with type "tv" or "radio"; any other
         * position gives a recordings list with no arguments.
         */
        @Override public Fragment getItem(final int position) {
            final Bundle arguments = new Bundle();
            if (position == 0) {
                arguments.putString("type", "tv");
            } else if (position == 1) {
                arguments.putString("type", "radio");
            } else {
                return new PvrRecordingListFragment();
            }
            final Fragment fragment = new ChannelGroupsFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override public int getCount() { return 3; }

        /**
         * POSITION_NONE makes the pager drop and recreate every page whenever the adapter reports
         * a data change.
         */
        @Override public int getItemPosition(final Object object) { return POSITION_NONE; }
    }
}
