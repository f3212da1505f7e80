/*
 * Base search screen whose subclasses supply the query listener, the results fragment and the
 * loading of results. When the intent carries the screen position of the menu item that opened it,
 * the search bar animates out of that spot on open and back into it on close; otherwise it appears
 * in its final state and closing simply finishes. Queries are normalized, and only those longer
 * than two characters load results and show the content frame; shorter ones hide it, and a touch
 * on the empty area then closes the screen. The query text is saved across recreation and restored
 * over the intent's query.
 */
package app.ui;

import android.animation.Animator;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.R;

/**
 * Custom search activity with an expanding search bar animation that originates from the selected menu item. The matching search
 * results are loaded into a fragment that is added to the view. An empty search view will just show a mask to catch touch events
 * and handle tapping on empty space to close.
 */
public abstract class SearchActivity2 extends MainActivity2 {

    public ViewGroup container;
    public View searchBackground;
    public SearchView searchView;
    public View scrim;
    public View toolbarMask;
    public Toolbar toolbar;
    public ViewGroup contentFrame;
    public ViewGroup backContainer;
    public ImageView backButton;
    public Fragment fragment;

    /**
     * Inflated near the end of onCreate and used by updateQuery when it hides the content frame.
     */
    public Transition transition;
    /**
     * Set by the first close so repeated taps, up navigation or touches never start the exit
     * twice; it is never reset.
     */
    public boolean closing;
    /**
     * Offset of the opening menu item from the search bar's left margin, used to slide the back
     * button out of it and back into it.
     */
    public int menuLeft;
    /**
     * Screen x of the menu item's center; the closing circular reveal shrinks toward this point on
     * the top edge.
     */
    public int menuCenterX;

    /**
     * Latest normalized query; it may be null, as updateQuery checks.
     */
    public String query;

    /**
     * With a source view, records its left edge and center x in screen pixels, which switches the
     * activity to the animated open and close; e.g. a 48 px wide icon at x = 1000 gives 1000 and
     * 1024. The system animation is turned off so only the custom one plays.
     */
    public static Intent createIntent(Context context, Class activityClass, View source, CharSequence query) {
        Intent searchIntent = new Intent(context, activityClass);

        if (source != null) {
            int[] screenPos = new int[2];
            source.getLocationOnScreen(screenPos);
            final int sourceMenuLeft = screenPos[0];
            final int sourceMenuCenterX = sourceMenuLeft + (source.getWidth() / 2);
            searchIntent.putExtra("EXTRA_MENU_LEFT", sourceMenuLeft);
            searchIntent.putExtra("EXTRA_MENU_CENTER_X", sourceMenuCenterX);
        }

        searchIntent.putExtra(SearchManager.QUERY, query);
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return searchIntent;
    }

    /**
     * Create the listener for the SearchView's query events.
     */
    public abstract SearchView.OnQueryTextListener createQueryListener(SearchView searchView);

    /**
     * Called once in onCreate with the saved state; the returned fragment replaces whatever is in
     * the content frame.
     */
    public abstract Fragment createFragment(Bundle savedInstanceState);

    /**
     * Called by updateQuery with the normalized query, only when it is longer than two characters.
     */
    public abstract void loadResults(String query);

    /**
     * Runs once: with a source position it plays the reverse of the opening animation and finishes
     * when the scrim fade ends; without one it finishes at once. RESULT_OK is set in both cases.
     */
    public void close() {
        if (!closing) {
            closing = true;
            setResult(Activity.RESULT_OK);

            MediaUtils.hideKeyboard(searchView);

            if (getIntent().hasExtra("EXTRA_MENU_LEFT")) {
                // Slides the back button back to the menu item's position and swaps its icon back
                // to the search icon.
                backContainer.animate()
                             .translationX(menuLeft)
                             .setDuration(350)
                             .setInterpolator(new FastOutSlowInInterpolator())
                             .start();
                backButton.setImageDrawable(getDrawable(R.drawable.ic_action_search));

                // The query field fades in 60 ms and the toolbar in 160 ms, both ahead of the 400
                // ms background fade.
                searchView.animate()
                        .alpha(0f).setStartDelay(0L).setDuration(60L)
                        .setInterpolator(new FastOutLinearInInterpolator())
                        .setListener(null)
                        .start();
                searchBackground.animate()
                                .alpha(0f)
                                .setDuration(400L)
                                .setInterpolator(new FastOutLinearInInterpolator())
                                .setListener(null)
                                .start();
                toolbar.animate()
                        .alpha(0f)
                        .setStartDelay(0L)
                        .setDuration(160L)
                        .setInterpolator(new FastOutLinearInInterpolator())
                        .setListener(null)
                        .start();
                // A circular reveal needs a laid-out view, so a hidden frame with height 0 is
                // skipped. The radius is the distance from (menuCenterX, 0) to the bottom-left
                // corner; e.g. center 900 and height 1200 give 1500, shrinking to 0 in 250 ms.
                if (contentFrame.getHeight() > 0) {
                    Animator reveal = ViewAnimationUtils.createCircularReveal(contentFrame,
                            menuCenterX, 0,

                            (float) Math.hypot(menuCenterX, contentFrame.getHeight()), 0);
                    reveal.setDuration(250);
                    reveal.setInterpolator(new FastOutSlowInInterpolator());
                    reveal.addListener(new HideAnimatorListener(this));
                    reveal.start();
                }
                // At 400 ms the scrim fade is among the longest, and its FinishAnimatorListener
                // ends the activity, so finishing waits for the exit animation.
                scrim.animate()
                     .alpha(0)
                     .setDuration(400L)
                     .setInterpolator(new FastOutLinearInInterpolator())
                     .setListener(new FinishAnimatorListener(this))
                     .start();
            } else {
                finish();
            }
        }
    }

    /**
     * The length check applies after normalization: a query of 2 characters hides the frame with
     * the transition, while 3 characters load results and show it.
     */
    public void updateQuery(String query) {
        this.query = MediaUtils.normalizeForSearch(query);
        if ((this.query != null) && (this.query.length() > 2)) {
            loadResults(this.query);
            contentFrame.setVisibility(View.VISIBLE);
        } else {
            TransitionManager.beginDelayedTransition(container, transition);
            contentFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // navigating up closes the search
        close();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        backButton = findViewById(R.id.searchback);
        backContainer = findViewById(R.id.searchback_container);
        searchView = findViewById(R.id.search_view);
        searchBackground = findViewById(R.id.search_background);
        toolbarMask = findViewById(R.id.toolbar_search_mask);
        container = findViewById(R.id.container);
        toolbar = findViewById(R.id.search_toolbar);
        contentFrame = findViewById(R.id.content_frame);
        scrim = findViewById(R.id.scrim);
        // Initial focus goes to the scrim rather than the search view; in the animated case
        // SearchFocusListener moves it to the search view when the fade-in ends.
        scrim.requestFocus();

        // Close on tapping the scrim or the back button
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        };
        scrim.setOnClickListener(clickListener);
        backContainer.setOnClickListener(clickListener);

        // setup search view
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the view to this activity's searchable configuration.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // Adds the search action key and keeps the keyboard from using a fullscreen extract
        // editor.
        searchView.setImeOptions(searchView.getImeOptions() | EditorInfo.IME_ACTION_SEARCH |
                EditorInfo.IME_FLAG_NO_EXTRACT_UI |
                EditorInfo.IME_FLAG_NO_FULLSCREEN);
        searchView.setOnQueryTextListener(createQueryListener(searchView));

        // set the hint color of the inner text field
        int id = Resources.getSystem().getIdentifier("search_src_text", "id", "android");
        TextView edit = searchView.findViewById(id);
        edit.setHintTextColor(getResources().getColor(R.color.appSecondaryColorText));

        // The fragment is assigned here, before updateQuery below can call loadResults.
        fragment = createFragment(savedInstanceState);

        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transactionFragment = fragmentManager.beginTransaction();
        int enter = R.anim.fade_in_rapidly;
        int exit = R.anim.fade_out_rapidly;
        transactionFragment.setCustomAnimations(enter, exit);
        // replace removes any fragment already in the content frame, such as one restored with the
        // activity.
        transactionFragment.replace(R.id.content_frame, fragment, null);
        transactionFragment.commit();

        CharSequence query = getIntent().getCharSequenceExtra(SearchManager.QUERY);
        // A saved query replaces the intent's, even when it is empty; a missing entry gives null,
        // so nothing is loaded.
        if (savedInstanceState != null) {
            query = savedInstanceState.getCharSequence(SearchManager.QUERY);
        }
        // With a starting query the results load at once and the keyboard is kept hidden.
        if (!TextUtils.isEmpty(query)) {
            searchView.setQuery(query, false);
            updateQuery(query.toString());
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // clear focus from the search view if user clicks away from it, and close when there are no results shown
        findViewById(R.id.touch_zone).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Every touch on the zone drops focus from the search view; close ignores repeats
                // through the closing flag, and returning false leaves the touch unconsumed.
                searchView.clearFocus();
                if (contentFrame.getVisibility() == View.GONE) {
                    close();
                }
                return false;
            }
        });

        transition = TransitionInflater.from(this).inflateTransition(R.transition.auto);

        // The same extra that chose the animated close in close chooses the animated entry here.
        if (!getIntent().hasExtra("EXTRA_MENU_LEFT")) {
            // no source position: show the search bar in its final state without animating
            searchBackground.setAlpha(1f);
            searchView.setAlpha(1f);
            toolbar.setAlpha(1f);
            backButton.setImageDrawable(getDrawable(R.drawable.ic_action_back));
        } else {
            // Screen x is turned into an offset from the search bar's left margin; e.g. a menu
            // left of 1000 with a margin of 16 gives 984.
            menuLeft = getIntent().getIntExtra("EXTRA_MENU_LEFT", 0)
                    - getResources().getDimensionPixelSize(R.dimen.searchbar_margin_left);
            menuCenterX = getIntent().getIntExtra("EXTRA_MENU_CENTER_X", 0);

            // The mask and the back button both start over the menu item; only the back button
            // slides back to 0.
            toolbarMask.setTranslationX(menuLeft);
            backContainer.setTranslationX(menuLeft);

            // ViewPropertyAnimator starts an animation by itself on the next frame when start
            // isn't called.
            backContainer.animate()
                         .translationX(0).setDuration(400)
                         .setInterpolator(new FastOutSlowInInterpolator());
            // The search icon morphs into the back arrow while the button slides.
            AnimatedVectorDrawable backToSearch =
                    (AnimatedVectorDrawable) getDrawable(R.drawable.ic_action_search_to_back);
            backButton.setImageDrawable(backToSearch);
            backToSearch.start();
            searchBackground.animate()
                            .alpha(1f)
                            .setDuration(250)
                            .setInterpolator(new LinearOutSlowInInterpolator());
            // The field fades in after the 250 ms background fade, and SearchFocusListener then
            // focuses it and forces the keyboard open.
            searchView.animate()
                    .alpha(1f).setStartDelay(250).setDuration(200)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .setListener(new SearchFocusListener(this));
            toolbar.animate()
                    .alpha(1f)
                    .setStartDelay(250)
                    .setDuration(200)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setListener(null)
                    .start();

            // A pre-draw hook runs after layout, when the views have their sizes.
            scrim.getViewTreeObserver().addOnPreDrawListener(new RevealPreDrawListener(this));
        }
    }

    @Override
    public void onPause() {
        // disable default activity transition.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * Writes the fragment's state and the current query text into the same bundle; onCreate reads
     * the query back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fragment != null) {
            fragment.onSaveInstanceState(outState);
        }
        outState.putCharSequence(SearchManager.QUERY, searchView.getQuery());
    }
}
