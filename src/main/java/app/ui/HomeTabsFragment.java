/*
 * Hosts three fixed home pages in a ViewPager tied to the activity's action-bar tabs. Tab and page
 * selection mirror each other through two listeners, and the selected page index is saved in
 * movies_home_page_number. onResume sets the three tab titles and moves both tab and pager back to
 * the saved index, and the sort/filter menu item is hidden while this fragment's menu is prepared.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendezo.fourhead.R;
import com.google.android.material.tabs.TabLayout;

import api.couchpotato.MediaUtils;
import app.adapter.BaseFragmentPagerAdapter;
import app.adapter.PrefKey;

import java.util.ArrayList;

public class HomeTabsFragment extends Fragment {

    public View rootView;

    public HomePagerAdapter pagerAdapter;

    public ViewPager pager;

    public TabLayout tabsActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_movie_grid_pager, container, false);
        MainActivity2 activity = (MainActivity2) getActivity();
        if (activity != null) {
            activity.getSupportActionBar();

            pagerAdapter = new HomePagerAdapter(activity.getSupportFragmentManager());

            pager = rootView.findViewById(R.id.pager);
            pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_s));
            pager.setPageMarginDrawable(R.color.black);
            pager.setAdapter(pagerAdapter);
            // The pager does not restore its own position. The page comes from
            // movies_home_page_number in onResume.
            pager.setSaveEnabled(false);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    TabLayout.Tab tab = tabsActionBar != null ? tabsActionBar.getTabAt(i) : null;
                    if (tab != null)
                        tab.select();
                    // Saves the page index so onResume can reopen it.
                    MediaUtils.setIntPref(PrefKey.movies_home_page_number, i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            // The tabs live in the activity layout; fill gravity and fixed mode suit the constant
            // three tabs.
            tabsActionBar = activity.findViewById(R.id.actionbar_tabs);
            tabsActionBar.setTabGravity(TabLayout.GRAVITY_FILL);
            tabsActionBar.setTabMode(TabLayout.MODE_FIXED);
            activity.setActionBarTabsVisible(true);

            tabsActionBar.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Same loop guard as the page listener: no change is made when the pager
                    // already shows the tab's page.
                    if (tabsActionBar.getTabCount() > 1 && pager.getCurrentItem() != tab.getPosition()) {
                        try {
                            pager.setCurrentItem(tab.getPosition());
                        } catch (IllegalStateException ex) {
                            // On a refused page change, tab selection falls back to the pager's
                            // current page.
                            TabLayout.Tab tab2 = tabsActionBar.getTabAt(pager.getCurrentItem());
                            if (tab2 != null)
                                tab2.select();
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
            // The empty view is always hidden because this pager never has zero pages.
            rootView.findViewById(R.id.empty_pager).setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override public void onPrepareOptionsMenu(Menu menu){
        MenuItem item = menu.findItem(R.id.action_sort_filter);
        if (item != null)
            item.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tabs and position are restored only while the fragment is marked visible to the user.
        if (getUserVisibleHint() ) {
            ArrayList<CharSequence> cats = new ArrayList<>();

            cats.add("Movies");
            cats.add("TV shows");
            cats.add("Discover");
            MediaUtils.updateTabs(tabsActionBar, cats);

            // Defaults to page 0. Example: a saved 2 selects the third tab, titled "Discover", and
            // pager page 2; an index with no tab leaves the tab selection alone.
            int pageNumber = MediaUtils.getIntPrefOr(PrefKey.movies_home_page_number, 0);
            TabLayout.Tab tab = tabsActionBar.getTabAt(pageNumber);
            if (tab != null)
                tab.select();
            pager.setCurrentItem(pageNumber);
        }
    }

    public static class HomePagerAdapter extends BaseFragmentPagerAdapter {

        public HomePagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at three pages, matching the three tab titles set in onResume.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 maps to HomeFragment, 1 to HomeFragment3 and every other position to
            // HomeFragment2; titles in onResume follow these positions.
            if (position == 0) {
                return new HomeFragment();
            } else if (position == 1) {
                return new HomeFragment3();
            } else {
                return new HomeFragment2();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on every data change instead of being reused.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
