/*
 * Base fragment that ties the scroll position of its R.id.scrollView to header effects. These are
 * fanart parallax and fade, play-button motion, toolbar opacity and icon tint. refreshScrollState
 * is the single entry point. It runs from onResume when visible, from setUserVisibleHint, from
 * onPrepareOptionsMenu and, through the ScrollListener it installs, on every scroll. The
 * "diablemenu" argument picks the target. When set, the activity's playbar views, cached in
 * onResume, are faded and tinted. Otherwise the activity's action bar and toolbar are used. The
 * lifecycle methods also toggle queueWhileBusy on every loader in scrollItems, so image loading
 * queues while the fragment is paused or hidden.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.image.ImageLoader;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.util.ScrollView;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrollFanartFragment extends Fragment {

    private final Handler handler = new Handler();
    /**
     * Loaders whose queueWhileBusy flag this class sets from the lifecycle: true when paused or
     * hidden, false when resumed and visible.
     */
    public final List<ImageLoader> scrollItems = new ArrayList<ImageLoader>();
    /**
     * Found in onResume; while null, updateFanartParallax does nothing.
     */
    public View fanartView;
    /**
     * These playbar views are looked up only when "diablemenu" is set, and only the playbar
     * branches of the update methods use them.
     */
    public View statusBarMask;
    public View playbarToolbar;
    public View nowPlayingView;
    public View playbarShadow;

    /**
     * Applies one SRC_ATOP filter to each direct ImageButton child's drawable, each menu item icon
     * and the overflow icon. Icons are set back on their items so the changed drawables are picked
     * up.
     */
    public static void tintToolbarIcons(Toolbar toolbar, int colorFilter) {
        final PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View v = toolbar.getChildAt(i);
            if (v instanceof ImageButton) {
                ((ImageButton) v).getDrawable().setColorFilter(porterDuffColorFilter);
            }
        }

        // Iterate through menu items
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            Drawable drawable = toolbar.getMenu().getItem(i).getIcon();
            if (drawable != null) {
                // Set the color filter
                drawable.setColorFilter(porterDuffColorFilter);
                toolbar.getMenu().getItem(i).setIcon(drawable);
            }
        }

        Drawable o = toolbar.getOverflowIcon();
        if (o != null) {
            o.setColorFilter(porterDuffColorFilter);
            toolbar.setOverflowIcon(o);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Loaders queue from here until onResume or setUserVisibleHint clears the flag.
        for (ImageLoader task : scrollItems) {
            task.queueWhileBusy = true;
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Recomputes the scroll effects each time the menu is prepared.
        refreshScrollState();
    }

    @Override
    public void onResume() {
        super.onResume();

        Activity activity = getActivity();
        // With no view yet, fanartView keeps its previous value.
        if (getView() != null) {
            fanartView = getView().findViewById(R.id.feature_fanart_view);
        }

        Bundle b = getArguments();
        // The playbar views exist only in the activity's layout, so they are fetched from the
        // activity, not from this fragment's view.
        if (b != null && b.getBoolean("diablemenu", false) && activity != null) {
            statusBarMask = activity.findViewById(R.id.now_playing_status_bar_mask);
            playbarToolbar = activity.findViewById(R.id.playbar_toolbar);
            nowPlayingView = activity.findViewById(R.id.playbar_now_playing);
            playbarShadow = activity.findViewById(R.id.playbar_shadow);
        }

        // Only when getUserVisibleHint() holds: the header is brought up to date and queued loading is released.
        if (getUserVisibleHint()) {
            refreshScrollState();
            for (ImageLoader task : scrollItems) {
                task.queueWhileBusy = false;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean menuVisible) {
        // Runs whenever visibility changes, also before the fragment is resumed, so isResumed() is
        // part of the test.
        super.setUserVisibleHint(menuVisible);
        // Fanart is off when isResumed() is false or the menu is hidden. Loaders then queue instead of
        // running.
        final boolean disableFanart = !isResumed() || !menuVisible;

        for (ImageLoader task : scrollItems) {
            task.queueWhileBusy = disableFanart;
        }

        if (!disableFanart) {
            refreshScrollState();
        }
    }

    /**
     * Returns early for a missing or finishing activity. Without a view, baseRoot stays null: the
     * alpha is then computed as if scrollY were 0 and parallax is skipped. Each call sets a fresh
     * ScrollListener, and that listener calls back here, so every scroll event reruns this whole
     * method before the action bar is shown.
     */
    public void refreshScrollState() {
        final MainActivity2 activity = (MainActivity2) getActivity();
        if (activity == null || activity.isFinishing()) return;

        ScrollView baseRoot = null;
        if (getView() != null) {
            baseRoot = (ScrollView) getView().findViewById(R.id.scrollView);
        }

        updateActionBarAlpha(baseRoot);
        updateFanartParallax(baseRoot);

        if (baseRoot != null) {
            baseRoot.setScrollViewListener(new ScrollListener());
        }

        activity.showActionBar();
    }

    public void updateActionBarAlpha(ScrollView baseRoot) {
        final MainActivity2 activity = (MainActivity2) getActivity();
        if (activity == null) return;

        //set actionbar color transparency depending on scrollY value
        int scrollY = 0;
        // Negative scroll values are clamped to 0, so the toolbar never goes below fully
        // transparent.
        if (baseRoot != null) scrollY = Math.max(0, baseRoot.getScrollY());
        final int margin = getResources().getDimensionPixelSize(R.dimen.details_margin_top);

        final Bundle b = getArguments();
        if (b != null && b.getBoolean("diablemenu", false)) {
            if (playbarToolbar == null) return;
            // The fade distance is the header's top margin minus the toolbar height. E.g. margin
            // 300 and toolbar 56 give 244: scrollY 122 gives alpha 127, and from 244 on it is
            // capped at 255.
            int maxOffset = margin - playbarToolbar.getHeight();
            // Guards the division below when the toolbar is unmeasured or taller than the margin.
            if (maxOffset <= 0) return;

            final int offset = 0;
            int newAlpha = offset + Math.min(255, (scrollY * 255) / maxOffset);

            int abc = activity.getResources().getColor(R.color.appPrimaryColor);
            int transc = androidx.core.content.ContextCompat.getColor(activity, android.R.color.transparent);

            // -1 means no tag yet, so the first comparison always differs.
            int oldAlpha = -1;
            if (playbarToolbar.getTag(R.id.tag_view_alpha) != null) {
                oldAlpha = (int) playbarToolbar.getTag(R.id.tag_view_alpha);
            }

            // Only two transitions act: reaching 255 makes the toolbar opaque, shows the
            // now-playing views and fades the status-bar mask in. Leaving 255 reverses all three.
            // Values between never update the tag, so repeated scrolls at full opacity don't
            // restart the animation.
            if (newAlpha != oldAlpha) {
                if (newAlpha == 255) {
                    playbarToolbar.setBackgroundColor(abc);
                    nowPlayingView.setVisibility(View.VISIBLE);
                    playbarShadow.setVisibility(View.VISIBLE);

                    ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f);
                    valueAnimator.setDuration(200);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            final float value = (Float) animation.getAnimatedValue();
                            statusBarMask.setAlpha(value);
                        }
                    });
                    valueAnimator.start();

                    playbarToolbar.setTag(R.id.tag_view_alpha, newAlpha);
                } else if (oldAlpha == 255) {
                    playbarToolbar.setBackgroundColor(transc);
                    nowPlayingView.setVisibility(View.GONE);
                    playbarShadow.setVisibility(View.GONE);
                    ValueAnimator valueAnimator = ObjectAnimator.ofFloat(1.0f, 0.0f);
                    valueAnimator.setDuration(200);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            final float value = (Float) animation.getAnimatedValue();
                            statusBarMask.setAlpha(value);
                        }
                    });
                    valueAnimator.start();
                    playbarToolbar.setTag(R.id.tag_view_alpha, newAlpha);
                }
            }
        } else {
            // In this branch the value is not capped, so scrolling past maxOffset hands applyFade
            // values above 255.
            int maxOffset = margin - activity.findViewById(R.id.actionbar).getHeight();
            if (maxOffset <= 0) return;

            final int offset = 0;
            int newAlpha = offset + (scrollY * 255) / maxOffset;
            activity.applyFade(newAlpha, true);
        }
    }

    public final void updateFanartParallax(ScrollView baseRoot) {
        if (baseRoot == null) return;
        final int scrollY = baseRoot.getScrollY();
        final androidx.fragment.app.FragmentActivity activity = getActivity();

        if (fanartView == null || activity == null) {
            return;
        }

        TypedValue scrollSpeedMax = new TypedValue();
        getResources().getValue(R.dimen.fanart_scroll_speed, scrollSpeedMax, true);
        // The fanart rises at a fraction of the scroll set by the fanart_scroll_speed dimen. E.g.
        // speed 0.5 and scrollY 200 give -100, and the play button gets the opposite offset.
        final float offsetY = -scrollY * scrollSpeedMax.getFloat();
        fanartView.setTranslationY(offsetY);

        final View playView = baseRoot.findViewById(R.id.button_play);
        if (playView != null) playView.setTranslationY(-offsetY);

        final float margin = getResources().getDimensionPixelSize(R.dimen.details_margin_top);
        if (margin > 0) {
            TypedArray a = baseRoot.getContext().getTheme().obtainStyledAttributes(new int[]{
                    android.R.attr.actionBarSize
            });
            final float action_bar_size = a.getDimension(0, 0);
            a.recycle();

            // maxY is the scroll at which the header is fully faded. E.g. margin 400, action bar
            // 56 and status bar 24 give 320. scrollY 160 then gives fract 0.5, so the fanart and
            // play button are half transparent.
            float maxY = margin - (int) action_bar_size;
            maxY -= MainActivity2.getStatusBarHeight(activity);

            final float fract = Math.min(Math.min(Math.max(scrollY, 0), maxY) / maxY, 1);
            fanartView.setAlpha(1 - fract);

            if (playView != null) playView.setAlpha(1 - fract);

            final int secondaryTextColor = getResources().getColor(R.color.appSecondaryColorText);
            int other = getResources().getColor(R.color.white);

            // blend from white towards the secondary text colour while scrolling
            final float otherFract = Math.min(fract * 3, 1);
            // The tint is fully reached at a third of the range, e.g. scrollY about 107 of 320.
            int alpha = (int) ((Color.alpha(secondaryTextColor) * otherFract + Color.alpha(other) * (1 - otherFract)));
            // Each channel mixes linearly; e.g. at otherFract 0.5, a white red of 255 and a
            // secondary red of 100 give 177.
            int red = (int) ((Color.red(secondaryTextColor) * otherFract + Color.red(other) * (1 - otherFract)));
            int green = (int) ((Color.green(secondaryTextColor) * otherFract + Color.green(other) * (1 - otherFract)));
            int blue = (int) ((Color.blue(secondaryTextColor) * otherFract + Color.blue(other) * (1 - otherFract)));
            int color = Color.argb(alpha, red, green, blue);

            Bundle b2 = getArguments();
            // Without "diablemenu" the activity toolbar icons are tinted. Otherwise the playbar
            // close and playlist icons are.
            if (b2 != null && !b2.getBoolean("diablemenu", false)) {
                Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
                if (toolbar != null) {
                    tintToolbarIcons(toolbar, color);
                }
            } else {
                int playlistOpened = color;
                // While the playlist frame holds a fragment, the playbar icons stay the secondary
                // text colour whatever the scroll.
                if (activity.getSupportFragmentManager() != null && activity.getSupportFragmentManager().findFragmentById(R.id.playlist_frame) != null) {
                    playlistOpened = secondaryTextColor;
                }
                ((ImageView) playbarToolbar.findViewById(R.id.playbar_close)).setColorFilter(playlistOpened, PorterDuff.Mode.SRC_IN);
                ((ImageView) activity.findViewById(R.id.playbar_playlist_icon)).setColorFilter(playlistOpened, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Ignores the positions passed in; refreshScrollState rereads them from the ScrollView.
     */
    public class ScrollListener implements ScrollView.OnScrollChangedListener {
        public final ScrollFanartFragment fragment = ScrollFanartFragment.this;

        @Override
        public void onScrollChanged(final ScrollView v, int l, int t, int oldl, int oldt) {
            refreshScrollState();
        }
    }

}
