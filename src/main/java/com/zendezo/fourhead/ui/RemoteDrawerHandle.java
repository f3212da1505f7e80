/*
 * A drawer handle that inflates its own content layout, places itself at two thirds of the screen
 * height and tints its icon to show the remote connection. updateHandleAppearance takes the state
 * from remoteState when that holds a network error, and otherwise from the current player. It runs
 * on construction and on every layout pass, so a change to either source shows at the next layout
 * or at an explicit call.
 */
package com.zendezo.fourhead.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.error.SourceException;
import app.player.PlayerManager;

public class RemoteDrawerHandle extends RelativeLayout {
    /**
     * When this holds an error of kind NETWORK, the handle shows as disconnected whatever the
     * player reports. Assigning it does not redraw, so call updateHandleAppearance or wait for a
     * layout.
     */
    public SourceException remoteState;

    public RemoteDrawerHandle(Context context, AttributeSet attrs) {
        super(context, attrs);

        removeAllViews();
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(com.zendezo.fourhead.R.layout.drawer_remote_control_handle, this, true);

        Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bar areas, so the 2/3 offset below is taken from the
        // full display height: 1920 px gives y = 1280.
        display.getRealMetrics(metrics);

        // Position it at the 2/3 line
        setY(0.6666667f * metrics.heightPixels);

        updateHandleAppearance();
    }

    public final void updateHandleAppearance() {
        final PlayerManager.ConnectionState connectionState;
        if (remoteState != null && SourceException.ErrorKind.NETWORK.equals(remoteState.kind))
            connectionState = PlayerManager.ConnectionState.disconnected;
        else
            connectionState = PlayerManager.currentPlayer.connectionState;

        final ImageView icon = findViewById(com.zendezo.fourhead.R.id.icon);
        // The default branch covers every state other than connected and connecting; its place
        // among the cases does not affect matching. SRC_IN replaces the icon's colours with the
        // tint while keeping its shape.
        switch (connectionState) {
            case connected:
                icon.setBackgroundResource(com.zendezo.fourhead.R.drawable.bg_remote_handle_connected);
                icon.setColorFilter(
                    ContextCompat.getColor(getContext(), com.zendezo.fourhead.R.color.appSecondaryColorText), PorterDuff.Mode.SRC_IN);
                break;

            default:
                icon.setColorFilter(
                    ContextCompat.getColor(getContext(), com.zendezo.fourhead.R.color.white), PorterDuff.Mode.SRC_IN);
                icon.setBackgroundResource(com.zendezo.fourhead.R.drawable.bg_remote_handle_disconnected);
                break;

            case connecting:
                icon.setColorFilter(
                    ContextCompat.getColor(getContext(), com.zendezo.fourhead.R.color.appTertiaryColorText), PorterDuff.Mode.SRC_IN);
                icon.setBackgroundResource(com.zendezo.fourhead.R.drawable.bg_remote_handle_connecting);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHandleAppearance();
    }
}
