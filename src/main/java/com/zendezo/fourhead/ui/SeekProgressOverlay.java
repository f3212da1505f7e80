/*
 * A seek overlay holding a bubble and two time labels; after inflation it starts gone, with the
 * bubble at zero width scale. hideOverlay shrinks the bubble and slides it down while the labels
 * fade, then sets the overlay GONE. overlayState records the target visibility, so repeated hide
 * calls do nothing.
 */
package com.zendezo.fourhead.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class SeekProgressOverlay extends RelativeLayout {
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public View seekBubble;
    public TextView playTimeText;
    public TextView remainTimeText;
    public ValueAnimator visibilityAnimator;
    /**
     * This is the target visibility as a View constant, not the current one. It starts GONE, so
     * hideOverlay returns at once until something sets it to another value.
     */
    public int overlayState = View.GONE;

    public SeekProgressOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideOverlay() {
        if (overlayState == View.GONE)
            return;
        overlayState = View.GONE;
        // Cancelling the running animator first keeps two animators from writing the bubble's
        // scale at once.
        if (visibilityAnimator != null)
            visibilityAnimator.cancel();
        // ofFloat with only values has no target property, so the update listener applies each
        // value, starting from the bubble's current X scale.
        visibilityAnimator = ObjectAnimator.ofFloat(seekBubble.getScaleX(), 0f);
        visibilityAnimator.setInterpolator(new FastOutSlowInInterpolator());
        visibilityAnimator.setDuration(200);
        visibilityAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                // Scale follows the square of the value while the labels follow it linearly: at
                // 0.5 the bubble is at 0.25 scale and the labels at 0.5 alpha. The bubble moves
                // down by the overlay height times one minus the value, which is a full height at
                // 0.
                seekBubble.setScaleX(progress * progress);
                seekBubble.setScaleY(progress * progress);
                seekBubble.setTranslationY(getHeight() - progress * getHeight());
                playTimeText.setAlpha(progress);
                remainTimeText.setAlpha(progress);
            }
        });
        visibilityAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel too, so this also runs for
                // a cancelled hide.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        visibilityAnimator.start();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        seekBubble = findViewById(com.zendezo.fourhead.R.id.seek_bubble);
        playTimeText = findViewById(com.zendezo.fourhead.R.id.new_play_time);
        remainTimeText = findViewById(com.zendezo.fourhead.R.id.new_remain_time);
        ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
        seekBubble.setScaleX(0f);
        // In the layout editor the overlay stays visible so it can be previewed.
        if (!isInEditMode())
            setVisibility(GONE);
    }

    public void setColor(int color) {
        // Needs onFinishInflate to have run, since seekBubble is null before that.
        seekBubble.getBackground().setTint(color);
    }
}
