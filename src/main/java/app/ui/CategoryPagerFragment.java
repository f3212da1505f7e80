/*
 * Shows movies grouped by category in a ViewPager whose pages follow the activity's action-bar
 * tabs. Subclasses supply the categories, their titles and ids, and the movies for each one. Each
 * page is a CategoryMoviesFragment that calls back into its parent for its movies. Reloads go
 * through requestReload and the needsReload flag, and loadCategories runs fetchCategories on a
 * background task; a changed result rebuilds the pages and tabs and reopens the category named by
 * the "cat_id" argument or by the id saved under getScreen().
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.google.android.material.tabs.TabLayout;

import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.BaseFragmentPagerAdapter;
import app.adapter.PrefKey;
import app.library.provider.LibraryCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base Fragment to display Movies by categories through a ViewPager
 */
public abstract class CategoryPagerFragment<Category>  extends Fragment {

    /**
     * Latest category load; loadCategories cancels it before starting a new one unless its status
     * is FINISHED.
     */
    public BackgroundTask<Void, Void, List<Category>> loadTask;

    public ViewPager viewPager;

    /**
     * Category list behind the pages; null until a load delivers a non-null result, and the
     * adapter reports zero pages while it is null.
     */
    public List<Category> categories;

    public TabLayout tabLayout;

    /**
     * Stays set until a load task is actually started. onResume, setUserVisibleHint and
     * requestReload retry while it is set.
     */
    public boolean needsReload;

    /**
     * Replaced by a new adapter in onViewStateRestored, so holders of the old instance see a stale
     * one.
     */
    public CategoryPagerAdapter pagerAdapter;

    public androidx.appcompat.app.ActionBar actionBar;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_movie_grid_pager, container, false);
        MainActivity2 activity = (MainActivity2) getActivity();
        if (activity != null) {

            androidx.appcompat.app.ActionBar ab = activity.getSupportActionBar();
            actionBar = ab;

            pagerAdapter = new CategoryPagerAdapter(activity.getSupportFragmentManager());

            viewPager = rootView.findViewById(R.id.pager);
            viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_s));
            viewPager.setPageMarginDrawable(R.color.black);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null)
                        tab.select();
                    // Stores the category id as a string under this screen's key; loadCategories
                    // compares it with each category id's toString to reopen the same page after a
                    // reload.
                    MediaUtils.setStringPref(getScreen(), getCategoryId(categories.get(i)).toString());
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            // The tab strip is looked up in the activity rather than rootView, and cleared so tabs
            // left by another screen disappear before the first load replaces them.
            tabLayout = activity.findViewById(R.id.actionbar_tabs);

            tabLayout.removeAllTabs();

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Skipping when the pager is already on the tab's page stops a loop, because
                    // onPageSelected selects the tab again; with one tab or fewer no page change
                    // is tried.
                    if (tabLayout.getTabCount() > 1 && viewPager.getCurrentItem() != tab.getPosition()) {
                        try {
                            viewPager.setCurrentItem(tab.getPosition());
                        } catch (IllegalStateException ex) {
                            // If the pager refuses the change, the tab selection is moved back to
                            // the pager's actual page so both stay in step.
                            TabLayout.Tab tab2 = tabLayout.getTabAt(viewPager.getCurrentItem());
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

            // The load only starts here if the fragment is already resumed and visible; otherwise
            // the pending flag is picked up later.
            requestReload();
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the hide-watched flag, stores it and reloads the categories; any other item
        // returns false so it is handled elsewhere.
        if (item.getItemId() == R.id.hide_watched) {
            item.setChecked(!item.isChecked());
            MediaUtils.setBooleanPref(PrefKey.movie_list_hide_watched, item.isChecked());
            requestReload();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint()) {
            if (needsReload) {
                loadCategories();
        }}
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState){
        BaseActivity activity = (BaseActivity) getActivity();

        if (activity != null) {
            // A fresh adapter replaces the one set in onCreateView before a reload is marked, so
            // pages are rebuilt from the restored state.
            pagerAdapter = new CategoryPagerAdapter(activity.getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            requestReload();
        }

        super.onViewStateRestored(savedInstanceState);
    }

    public final void loadCategories() {
        // While the library cache is not ready nothing runs and needsReload stays set, so a later
        // onResume, setUserVisibleHint or requestReload tries again.
        if (LibraryCache.isReady()) {
            if (loadTask != null && BackgroundTask2.TaskStatus.FINISHED != loadTask.status) {
                loadTask.cancel(true);
            }
            (loadTask = new BackgroundTask<Void, Void, List<Category>>() {
                @Override
                public List<Category> doInBackground(Void... params) {
                    return fetchCategories();
                }

                @Override
                public void onPostExecute(List<Category> categories) {
                    MainActivity2 activity = (MainActivity2) CategoryPagerFragment.this.getActivity();
                    // A null result leaves the current pages untouched.
                    if (activity != null && !activity.isFinishing() && categories != null) {
                        // Both containsAll checks compare the lists as sets, so [A, B] against [B,
                        // A] counts as unchanged and only the empty view is updated, keeping the
                        // current pages and tabs.
                        if (CategoryPagerFragment.this.categories != null && categories.containsAll(CategoryPagerFragment.this.categories) && CategoryPagerFragment.this.categories.containsAll(categories)) { //same categories
                            rootView.findViewById(R.id.empty_pager).setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            CategoryPagerFragment.this.categories = categories;
                            // getItemPosition returns POSITION_NONE, so this notification makes
                            // the pager drop and recreate every page for the new list.
                            pagerAdapter.notifyDataSetChanged();

                            ArrayList<CharSequence> cats = new ArrayList<>();
                            // An empty list hides the action-bar tabs and shows the empty view; a
                            // non-empty one shows the tabs with one title per category in list
                            // order.
                            if (CategoryPagerFragment.this.categories.isEmpty()) {
                                activity.setActionBarTabsVisible(false);
                                rootView.findViewById(R.id.empty_pager).setVisibility(View.VISIBLE);
                            } else {
                                activity.setActionBarTabsVisible(true);
                                for (Category category : CategoryPagerFragment.this.categories)
                                    cats.add(getCategoryTitle(category));
                                rootView.findViewById(R.id.empty_pager).setVisibility(View.GONE);
                            }
                            MediaUtils.updateTabs(tabLayout, cats);

                            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

                            Bundle args = CategoryPagerFragment.this.getArguments();
                            // The "cat_id" argument wins over the saved preference; a blank id or
                            // one matching no category leaves the pager where it is. Example:
                            // saved id "12" equal to categories.get(2)'s id opens page 2 without
                            // animation.
                            String id = args != null ? args.getString("cat_id", null) : null;
                            if (id == null)
                                id = MediaUtils.getStringPref(getScreen(), null);

                            if (!MediaUtils.isBlank(id)) {
                                for (int i = 0; i < CategoryPagerFragment.this.categories.size(); i++) {
                                    if (id.equals(getCategoryId(CategoryPagerFragment.this.categories.get(i)).toString())) {
                                        viewPager.setCurrentItem(i, false);
                                        break;
                                    }
                                }
                            }
                            new Handler().postDelayed(new SelectTabRunnable(CategoryPagerFragment.this), 100);
                        }
                    } else {
                        // Reached when the activity is gone or finishing or the result is null;
                        // actionBar is only set when onCreateView had an activity.
                        actionBar.setDisplayShowTitleEnabled(true);
                    }
                }
            }).executeOnExecutor(BackgroundTask2.executor);
            // Cleared only after a task was handed to the executor, so a skipped load stays
            // pending.
            needsReload = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible while already resumed, a pending reload runs at once
        // instead of waiting for the next onResume.
        if (isVisibleToUser && isResumed() ) {
            super.onResume();
            if (getUserVisibleHint() ) {
                if (needsReload) {
                    loadCategories();
                }
            }

        }
    }

    /**
     * A reload is always marked pending. It runs now only when isResumed() and
     * getUserVisibleHint() both hold; otherwise onResume or setUserVisibleHint picks it up.
     */
    public void requestReload() {
        if (isResumed() && getUserVisibleHint() ) {
            needsReload = true;
            loadCategories();
        } else {
            needsReload = true;
        }
    }

    public abstract PrefKey getScreen();

    public abstract int getScreenId();

    public abstract List<Category> fetchCategories();

    public abstract String getCategoryTitle(Category category);

    public abstract Serializable getCategoryId(Category category);

    /**
     * Called from each page's fetchItems; exceptions thrown here are logged there and the page
     * gets null.
     */
    public abstract List<Movie> getMoviesForCategory(Serializable categoryId);


    /**
     * Inner class reading the outer categories field, so its page count and titles follow whatever
     * loadCategories last stored.
     */
    public class CategoryPagerAdapter extends BaseFragmentPagerAdapter {

        public CategoryPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return categories != null ? categories.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (categories.size() > position) {
                return getCategoryTitle(categories.get(position));
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the parent reference directly and its category id and screen id
            // through arguments.
            Fragment fragment = new CategoryMoviesFragment<Category>();
            ((CategoryMoviesFragment<Category>) fragment).parent = CategoryPagerFragment.this;
            Bundle args = new Bundle();
            args.putSerializable("category_id", getCategoryId(categories.get(position)));
            args.putInt("screen_id", getScreenId());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is treated as removed on each data change, so no page keeps showing a
            // category from the previous list.
            return PagerAdapter.POSITION_NONE;
        }
    }

    public static class CategoryMoviesFragment<Category> extends BaseMovieListFragment {
        public CategoryPagerFragment<Category> parent;

        @Override
        public int getScreenId() {
            Bundle args = getArguments();
            // Reads the screen id that getItem put into the arguments.
            return args.getInt("screen_id");
        }

        // Marks the callback as handled without running the parent list fragment's version
        @Override public void onViewStateRestored(Bundle savedInstanceState){
            super.onViewStateRestored(savedInstanceState);
        }

        @Override
        public List<Movie> fetchItems() {
            final Bundle args = getArguments();
            if (args != null) {
                // Returns null when arguments or the parent are missing or when the parent's
                // lookup throws.
                Serializable categoryId = args.getSerializable("category_id");

                if (parent != null) {
                    try {
                        return parent.getMoviesForCategory(categoryId);
                    } catch (Exception ex) {
                        Log.e("AbstractMoviesByCatFgt", "Error", ex);
                    }
                }
            }
            return null;
        }
    }
}
