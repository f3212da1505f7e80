/*
 * Shows a full-screen action menu anchored to a floating action button, built from the
 * Serializable PlayerItem and the ActionOption list in the fragment arguments. onCreateView
 * inflates one row per option and shifts the menu to the button's position. onViewCreated runs the
 * staggered open animation and hides the static sharedOverlay. A tap on an option button starts
 * playback of the item through MainActivity2, unreveals the view, asks the activity to remove this
 * fragment and fades sharedOverlay back in. collapse runs the open animations in reverse, and the
 * actionChosen flag together with the scrim's listener ensures only one choice is acted on.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionMenuFragment extends Fragment {
    /**
     * Static, so every instance shares it: it is hidden when a menu's view is created, then
     * cleared and faded back in after an option's unreveal ends.
     */
    public static View sharedOverlay;

    public ImageView actionButton;
    public LinearLayout expandedMenu;
    /**
     * onCreateView adds two entries per option, the row's button and then its label. For the first
     * option the button entry is the row's own hidden button, not actionButton. onViewCreated and
     * collapse animate the entries in this list order.
     */
    public final List<View> menuViews = new ArrayList();
    public View scrim;
    /**
     * Set by the first option click and never reset, so later clicks on any option do nothing.
     */
    private boolean actionChosen;

    /**
     * Serializable so a list of these can travel in the argument Bundle under EXTRA_OPTIONS;
     * actionType becomes the action id passed to the activity's play call.
     */
    public static class ActionOption implements Serializable {
        public int actionType;
        public int iconRes;
        public String label;

        public ActionOption(String label2, int actionType2, int iconRes2) {
            this.label = label2;
            this.actionType = actionType2;
            this.iconRes = iconRes2;
        }
    }

    /**
     * One listener per option button; actionId is that option's actionType.
     */
    public class ActionClickListener implements View.OnClickListener {
        public final int actionId;

        public ActionClickListener(int actionId2, FadeInAnimatorListener ignored) {
            this.actionId = actionId2;
        }

        @Override
        public void onClick(View view) {
            MainActivity2 mainActivity = (MainActivity2) ActionMenuFragment.this.getActivity();
            // A missing activity or an earlier choice makes the tap do nothing, so a second tap
            // cannot start another playback or another unreveal.
            if (mainActivity != null && !ActionMenuFragment.this.actionChosen) {
                ActionMenuFragment.this.actionChosen = true;
                // The scrim is switched off as well, so tapping it during the exit animation
                // cannot act on the menu.
                ActionMenuFragment.this.scrim.setOnClickListener(null);
                ActionMenuFragment.this.scrim.setClickable(false);
                GetPlayerItemResponse.PlayerItem item = (GetPlayerItemResponse.PlayerItem) ActionMenuFragment.this.getArguments().getSerializable("EXTRA_ITEM");
                if (item != null) {
                    int i = this.actionId;
                    int c;
                    // The type string is first mapped to a code and then dispatched. An unknown
                    // type gives -1, so no play call is made, but the menu still animates away.
                    switch (item.type) {
                        case "episode":
                            c = 0;
                            break;
                        case "artist":
                            c = 1;
                            break;
                        case "season":
                            c = 2;
                            break;
                        case "tvshow":
                            c = 3;
                            break;
                        case "album":
                            c = 4;
                            break;
                        case "movie":
                            c = 5;
                            break;
                        default:
                            c = -1;
                            break;
                    }
                    // Episode, season and tvshow pass item.tvShowId plus whatever season and
                    // episode numbers they need; artist, album and movie pass item.id.
                    if (c != 0) {
                        if (c != 1) {
                            if (c != 2) {
                                if (c != 3) {
                                    if (c != 4) {
                                        if (c == 5) {
                                            mainActivity.playMovie(item.id, i);
                                        }
                                    } else {
                                        mainActivity.playAlbum(item.id, i);
                                    }
                                } else {
                                    mainActivity.playTvShow(item.tvShowId, i);
                                }
                            } else {
                                mainActivity.playSeason(item.tvShowId, item.season, i);
                            }
                        } else {
                            mainActivity.playArtist(item.id, i);
                        }
                    } else {
                        mainActivity.playEpisode(item.tvShowId, item.season, item.episode, i);
                    }
                }
                // Shrink the menu away with a circular reveal, then remove the fragment
                final View overlay = ActionMenuFragment.this.getView();
                // The center lies past the bottom-right corner at 1.3 times the width and height,
                // and the radius shrinks from the right/bottom diagonal to zero. For a 1080x1920
                // view at the origin that is center (1404, 2496) with a start radius of about
                // 2203.
                Animator unreveal = ViewAnimationUtils.createCircularReveal(overlay, (int) (overlay.getWidth() * 1.3), (int) (overlay.getHeight() * 1.3), (int) Math.hypot((double) overlay.getRight(), (double) overlay.getBottom()), 0.0f);
                unreveal.setDuration(600);
                unreveal.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        overlay.setVisibility(8);
                        // The activity is looked up again because it may be gone by the end of the
                        // 600 ms animation.
                        MainActivity2 mainActivity = (MainActivity2) ActionMenuFragment.this.getActivity();
                        if (mainActivity != null) {
                            mainActivity.removeActionMenuFragment();
                            View overlay = ActionMenuFragment.sharedOverlay;
                            if (overlay != null) {
                                // The static field is cleared before the fade starts, so the same
                                // overlay is not restored again by a later menu.
                                ActionMenuFragment.sharedOverlay = null;
                                ValueAnimator anim = ObjectAnimator.ofFloat(new float[]{0.0f, 1.0f});
                                anim.setInterpolator(new FastOutSlowInInterpolator());
                                anim.setDuration(400);
                                anim.addUpdateListener(new FadeScaleUpdateListener(overlay));
                                anim.start();
                            }
                        }
                    }
                });
                unreveal.start();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        String str = "EXTRA_ITEM";
        if (args == null || args.getSerializable(str) == null) {
            MainActivity2 activity = (MainActivity2) getActivity();
            if (activity != null) {
                activity.removeActionMenuFragment();
            }
            return null;
        }
        View view = inflater.inflate(R.layout.activity_action_menu, container, false);
        this.scrim = view.findViewById(R.id.scrim);
        this.scrim.setOnClickListener(new ForwardingClickListener(this));
        this.expandedMenu = (LinearLayout) view.findViewById(R.id.expanded_menu);
        this.actionButton = (ImageView) view.findViewById(R.id.button_action1);
        String str2 = "EXTRA_FAB_TOP";
        int fabTop = args != null ? args.getInt(str2, 0) : 0;
        String str3 = "EXTRA_FAB_RIGHT";
        int fabRight = args != null ? args.getInt(str3, 0) : 0;
        Display display = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // The menu and the button move left by the gap between the button's right edge and the
        // display width. For example, fabRight 1000 on a 1080-pixel display gives -80. fabTop is
        // used as the vertical shift unchanged.
        float translationX = (float) (fabRight - displayMetrics.widthPixels);
        this.expandedMenu.setTranslationX(translationX);
        float translationY = (float) fabTop;
        this.expandedMenu.setTranslationY(translationY);
        this.actionButton.setTranslationX(translationX);
        this.actionButton.setTranslationY(translationY);
        // Each ActionOption becomes one inflated row, added to expandedMenu in list order.
        ArrayList<ActionOption> arrayList = (ArrayList) this.getArguments().getSerializable("EXTRA_OPTIONS");
        for (int i = 0; i < arrayList.size(); i++) {
            View newView = inflater.inflate(R.layout.activity_action_menu_item, this.expandedMenu, false);
            ActionOption option = arrayList.get(i);
            TextView label = (TextView) newView.findViewById(R.id.title);
            ImageView actionButton2 = (ImageView) newView.findViewById(R.id.button_action1);
            this.menuViews.add(actionButton2);
            this.menuViews.add(label);
            label.setText(option.label);
            if (i == 0) {
                // The first option reuses the floating action button
                actionButton2.setVisibility(4);
                View viewParent = (View) actionButton2.getParent();
                ViewGroup.LayoutParams lp = viewParent.getLayoutParams();
                // Copying the width into the height makes the row's container square.
                lp.height = lp.width;
                viewParent.setLayoutParams(lp);
                // From here on, the first option's icon and click listener go onto actionButton.
                actionButton2 = this.actionButton;
            }
            actionButton2.setImageResource(option.iconRes);
            actionButton2.setOnClickListener(new ActionClickListener(option.actionType, null));
            this.expandedMenu.addView(newView);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Hidden while the menu is open; the option click path fades it back in.
        View view2 = sharedOverlay;
        if (view2 != null) {
            view2.setVisibility(4);
        }
        int overlayFabMargin = getResources().getDimensionPixelSize(R.dimen.overlay_fab_margin);
        int marginBorder = getResources().getDimensionPixelSize(R.dimen.margin_material_border);
        Display display = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        Bundle args = this.getArguments();
        // The distance from the button's right edge to the screen edge, less the border margin,
        // e.g. 1080 - 1000 - 16 = 64. It is passed with the starting translation to
        // TranslationUpdateListener for the 400 ms slide.
        float f = (float) (displayMetrics.widthPixels - (args != null ? args.getInt("EXTRA_FAB_RIGHT", 0) : 0) - marginBorder);
        for (int i = 0; i < this.menuViews.size(); i++) {
            View menuView = (View) this.menuViews.get(i);
            // Each view starts transparent and at zero scale. The i * 30 start delay staggers
            // them, so four views start at 0, 30, 60 and 90 ms.
            menuView.setAlpha(0.0f);
            menuView.setScaleX(0.0f);
            menuView.setScaleY(0.0f);
            ValueAnimator anim = ObjectAnimator.ofFloat(new float[]{0.0f, 1.0f});
            anim.setInterpolator(new FastOutSlowInInterpolator());
            anim.setStartDelay((long) (i * 30));
            anim.setDuration(400);
            anim.addUpdateListener(new ScaleFadeUpdateListener(menuView, overlayFabMargin));
            anim.start();
        }
        float translationX = this.expandedMenu.getTranslationX();
        ValueAnimator anim2 = ObjectAnimator.ofFloat(new float[]{0.0f, 1.0f});
        anim2.setInterpolator(new FastOutSlowInInterpolator());
        anim2.setDuration(400);
        anim2.addUpdateListener(new TranslationUpdateListener(this, translationX, f));
        anim2.start();
        // The scrim fades in over 800 ms, twice the length of the item animations.
        this.scrim.animate().alpha(1.0f).setDuration(800).start();
    }

    public void collapse() {
        ValueAnimator anim = ObjectAnimator.ofFloat(new float[]{1.0f, 0.0f});
        anim.setInterpolator(new FastOutSlowInInterpolator());
        anim.setDuration(400);
        anim.addUpdateListener(new AlphaScaleListener(this));
        anim.start();
        for (int i = 0; i < this.menuViews.size(); i++) {
            View menuView = (View) this.menuViews.get(i);
            ValueAnimator fadeIn = ObjectAnimator.ofFloat(new float[]{1.0f, 0.0f});
            fadeIn.setInterpolator(new FastOutSlowInInterpolator());
            // The delays run the other way, (size - i) * 30. With four views the last starts at 30
            // ms and the first at 120 ms, which undoes the opening order.
            fadeIn.setStartDelay((long) ((this.menuViews.size() - i) * 30));
            fadeIn.setDuration(400);
            fadeIn.addUpdateListener(new AlphaScaleUpdateListener(menuView));
            fadeIn.start();
        }
        ValueAnimator fadeIn2 = ObjectAnimator.ofFloat(new float[]{1.0f, 0.0f});
        fadeIn2.setInterpolator(new FastOutSlowInInterpolator());
        fadeIn2.setDuration(600);
        fadeIn2.addUpdateListener(new AlphaUpdateListener(this));
        fadeIn2.addListener(new FadeInAnimatorListener(this));
        fadeIn2.start();
        // scrim is only set when onCreateView found an item, hence the null check.
        View view = this.scrim;
        if (view != null) {
            view.setOnClickListener(null);
            this.scrim.setClickable(false);
        }
    }
}
