/*
 * Shows three media pages (video, music, pictures) in a ViewPager, each page a FileListFragment
 * told its media type through a "media_type" argument. onCreate fills the tab titles before the
 * pager adapter reads them, and onCreateView wires the pager to a TabLayout owned by the
 * activity's layout. The pager and the tabs follow each other in both directions. Each page change
 * is stored in the files_home_page_number preference, and onResume reads it back to restore the
 * page. onResume depends on the views set up in onCreateView.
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

import app.adapter.BaseFragmentPagerAdapter;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;

import com.zendezo.fourhead.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MediaTabsFragment extends Fragment {

    /**
     * Titles in page order; getItem reads them by index, so the list must hold at least getCount()
     * entries.
     */
    public List<CharSequence> tabTitles;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public MediaPagerAdapter pagerAdapter;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        tabTitles = new ArrayList<>();
        tabTitles.add("video");
        tabTitles.add("music");
        tabTitles.add("pictures");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_movie_grid_pager, container, false);

        final MainActivity2 activity = (MainActivity2) getActivity();
        // Without an activity the pager and tabs are never set up and only the bare layout is
        // returned.
        if (activity == null) return rootView;

        activity.getSupportActionBar();
        // The adapter is built on the activity's fragment manager, not this fragment's child
        // manager.
        pagerAdapter = new MediaPagerAdapter(activity.getSupportFragmentManager());

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_s));
        viewPager.setPageMarginDrawable(R.color.black);
        viewPager.setAdapter(pagerAdapter);
        // Pager state is not saved. The page comes back from files_home_page_number in onResume when getUserVisibleHint()
        // holds.
        viewPager.setSaveEnabled(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onTabSelected ignores a tab that already matches the current page, so selecting
                // it here does not loop back into the pager.
                if (tabLayout != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    if (tab != null) {
                        tab.select();
                    }
                }
                // The stored position is what onResume restores on the next visible resume.
                MediaUtils.setIntPref(PrefKey.files_home_page_number, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // The tab strip is looked up in the activity, not in rootView, because it sits in the
        // activity's action bar area.
        tabLayout = (TabLayout) activity.findViewById(R.id.actionbar_tabs);
        tabLayout.setTabGravity(0);
        tabLayout.setTabMode(1);

        activity.setActionBarTabsVisible(true);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selectedTab) {
                // With one tab or none, selecting a tab never moves the pager.
                if (tabLayout.getTabCount() <= 1) return;
                if (viewPager.getCurrentItem() != selectedTab.getPosition()) {
                    try {
                        viewPager.setCurrentItem(selectedTab.getPosition());
                    } catch (IllegalStateException ignored) {
                        final TabLayout.Tab tab = tabLayout.getTabAt(viewPager.getCurrentItem());
                        if (tab != null) tab.select();
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        rootView.findViewById(R.id.empty_pager).setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Search is hidden while this fragment prepares the options menu.
        if (searchItem != null) searchItem.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            MediaUtils.updateTabs(tabLayout, tabTitles);
            // Falls back to the first page (0) when no position has been stored yet.
            int pageNumber = MediaUtils.getIntPrefOr(PrefKey.files_home_page_number, 0);
            TabLayout.Tab tab = tabLayout.getTabAt(pageNumber);
            if (tab != null) {
                tab.select();
            }
            // Moving the pager fires onPageSelected, which writes the same position back to the
            // preference.
            viewPager.setCurrentItem(pageNumber);
        }
    }

    public class MediaPagerAdapter extends BaseFragmentPagerAdapter {

        public MediaPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // A new FileListFragment is built on each call; e.g. index 1 gives media_type "music".
            Fragment fragment = new FileListFragment();
            Bundle b = new Bundle();
            b.putString("media_type", tabTitles.get(index).toString());
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the three titles added in onCreate.
            return 3;
        }
    }
}
