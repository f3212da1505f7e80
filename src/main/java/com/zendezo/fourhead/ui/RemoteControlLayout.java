/*
 * Hosts the remote-control pads and shows one of two arrangements: the d-pad with the keypad, or
 * the touchpad with the keypad. setPadType fades the views that change, ticks the matching toolbar
 * menu item and stores the choice as a preference. It reads the dpadView, touchpadView, keypadView
 * and toolbar fields, so these must be assigned before it is called. The nested listeners vibrate
 * if enabled, then send a fullscreen toggle or a window-activation RPC to the current player.
 */
package com.zendezo.fourhead.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.zendezo.fourhead.R;

import app.ui.MainActivity2;
import app.adapter.PrefKey;
import app.navdrawer.RemoteKeyTouchListener;
import app.player.PlayerManager;
import app.rpc.XbmcController;
import api.couchpotato.MediaUtils;

public class RemoteControlLayout extends RelativeLayout {

    public static final int DEFAULT_PAD_TYPE = 0;

    public View dpadView;
    public View touchpadView;
    public View keypadView;
    public Toolbar toolbar;
    /**
     * Null in the layout editor, where the context is not the activity.
     */
    public final MainActivity2 activity;

    public RemoteControlLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            this.activity = (MainActivity2) context;
        } else {
            this.activity = null;
        }
    }

    /**
     * Only "dpad" selects the d-pad; any other string, null included, shows the touchpad. A view
     * is animated and changed only when its visibility differs, so asking for the current type
     * again changes nothing, and anim false switches at once. The type string is saved as given.
     */
    public final void setPadType(final String type, final boolean anim) {
        // Fade-in and fade-out both last 400 ms.
        final Animation animIn = new AlphaAnimation(0.0f, 1.0f);
        animIn.setDuration(400);
        final Animation animOut = new AlphaAnimation(1.0f, 0.0f);
        animOut.setDuration(400);
        if ("dpad".equals(type)) {
            final int visibleA = View.VISIBLE;
            final int visibleB = View.INVISIBLE;
            toolbar.getMenu().findItem(R.id.action_dpad).setChecked(true);
            if (this.dpadView.getVisibility() != visibleA) {
                if (anim) this.dpadView.startAnimation(animIn);
                this.dpadView.setVisibility(visibleA);
            }
            // The keypad is visible in both arrangements and is only faded in here when it was
            // hidden.
            if (this.keypadView.getVisibility() != visibleA) {
                if (anim) this.keypadView.startAnimation(animIn);
                this.keypadView.setVisibility(visibleA);
            }
            if (this.touchpadView.getVisibility() != visibleB) {
                if (anim) this.touchpadView.startAnimation(animOut);
                this.touchpadView.setVisibility(visibleB);
            }
        } else {
            toolbar.getMenu().findItem(R.id.action_touchpad).setChecked(true);
            final int visibleA = View.INVISIBLE;
            final int visibleB = View.VISIBLE;
            if (this.keypadView.getVisibility() != visibleB) {
                if (anim) this.keypadView.startAnimation(animIn);
                this.keypadView.setVisibility(visibleB);
            }
            if (this.dpadView.getVisibility() != visibleA) {
                if (anim) this.dpadView.startAnimation(animOut);
                this.dpadView.setVisibility(visibleA);
            }
            if (this.touchpadView.getVisibility() != visibleB) {
                if (anim) this.touchpadView.startAnimation(animIn);
                this.touchpadView.setVisibility(visibleB);
            }
        }
        MediaUtils.setStringPref(PrefKey.remote_pad_type, type);
    }

    public static class ActionClickListener implements OnClickListener {
        @Override
        public void onClick(final View v) {
            RemoteKeyTouchListener.vibrateIfEnabled();

            PlayerManager.currentPlayer.toggleFullscreen();
        }
    }

    /**
     * Activates a named window with an optional argument; a blank or null argument uses the RPC
     * without a parameter.
     */
    public static class WindowActivateClickListener implements OnClickListener {
        public final String windowName;
        public final String windowParam;

        public WindowActivateClickListener(final String window) {
            this.windowName = window;
            this.windowParam = null;
        }

        public WindowActivateClickListener(final String window, final String windowArgs) {
            this.windowName = window;
            this.windowParam = windowArgs;
        }

        @Override
        public void onClick(final View v) {
            RemoteKeyTouchListener.vibrateIfEnabled();

            final XbmcController player = (XbmcController) PlayerManager.currentPlayer;
            if (!MediaUtils.isBlank(this.windowParam)) {
                player.sendRpc(R.string.xbmc_rest_activatetwindow_param, this.windowName, this.windowParam);
            } else {
                player.sendRpc(R.string.xbmc_rest_activatetwindow, this.windowName);
            }
        }
    }
}
