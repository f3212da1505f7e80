/*
 * Starts the next activity with a shared-element scene transition once the animation it listens to
 * ends. It first fills the holder's map with the views to share: the action bar, the playbar views
 * that match the sliding panel's current state, and the remote drawer handle. The action bar is
 * added only when a visible shared view reaches up under it. The map is then turned into name/view
 * pairs for ActivityOptionsCompat, and after the launch the holder's alpha views are made
 * transparent.
 */
package app.ui.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.ui.SlidingUpPanelLayout;

import api.couchpotato.MediaUtils;

public class ActivityTransitionListener extends AnimatorListenerAdapter {
    private final SharedElements holder;
    private final Intent intent;

    public ActivityTransitionListener(final SharedElements holder, final Intent intent) {
        this.holder = holder;
        this.intent = intent;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        final SharedElements _holder = holder;
        final Intent _intent = intent;
        final View actionBar = _holder.activity.findViewById(R.id.actionbar);
        final int[] position = new int[2];
        actionBar.getLocationOnScreen(position);
        // Screen y of the action bar's bottom edge. Example: a top at 75 and a height of 168 give
        // 243, so a shared view whose top is at 200 counts as under the bar.
        final int bottomActionBar = position[1] + actionBar.getHeight();
        boolean actionBarVisible = false;

        // Hidden views are skipped, and the first visible view above the bar's bottom ends the
        // search; the position array is reused for each view.
        for (final View v : _holder.sharedViews.values()) {
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }

            v.getLocationOnScreen(position);

            if (position[1] < bottomActionBar) {
                actionBarVisible = true;
                break;
            }
        }

        if (actionBarVisible) {
            _holder.addSharedView(MediaUtils.getStringById(R.string.transition_actionbar), actionBar);
        }

        final SlidingUpPanelLayout slidingLayout = _holder.activity.findViewById(R.id.sliding_layout);

        // Expanded shares the playbar background and seek bar, and collapsed shares the drag view
        // and remaining time. Any other panel state adds no playbar views, and addSharedView drops
        // any of them that are null or not visible.
        if (slidingLayout.getCurrentPanelState() == com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED) {
            final View playbarBackground = _holder.activity.findViewById(R.id.player_bar_layout_bg);
            final View playbarProgress = _holder.activity.findViewById(R.id.player_bar_seek);
            _holder.addSharedView(MediaUtils.getStringById(R.string.transition_playbar_bg), playbarBackground);
            _holder.addSharedView(MediaUtils.getStringById(R.string.transition_playbar_progress), playbarProgress);
        } else if (slidingLayout.getCurrentPanelState() == com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED) {
            final View playbarRemaining = _holder.activity.findViewById(R.id.playbar_remaining_time);
            final View dragView = _holder.activity.findViewById(R.id.dragView);
            _holder.addSharedView(MediaUtils.getStringById(R.string.transition_playbar), dragView);
            _holder.addSharedView(MediaUtils.getStringById(R.string.transition_playbar_remaining), playbarRemaining);
        }

        final View remoteHandle = _holder.activity.findViewById(R.id.remote_drawer_handle);
        _holder.addSharedView(MediaUtils.getStringById(R.string.transition_remote_handle), remoteHandle);
        int index = 0;

        // One pair per map entry, in the map's iteration order; each key is the transition name
        // that the view is matched by in the started activity.
        @SuppressWarnings("unchecked") final androidx.core.util.Pair<View, String>[] sharedElements = new androidx.core.util.Pair[_holder.sharedViews.size()];

        for (final String key : _holder.sharedViews.keySet()) {
            sharedElements[index] = new androidx.core.util.Pair<>(_holder.sharedViews.get(key), key);
            index++;
        }

        final androidx.core.app.ActivityOptionsCompat options = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(_holder.activity, sharedElements);
        _holder.activity.startActivity(_intent, options.toBundle());

        // Made transparent only after startActivity has been called; ReenterTransitionListener can
        // fade these same views back in.
        for (final View v : holder.alphaViews) {
            if (v != null) {
                v.setAlpha(0f);
            }
        }
    }
}
