/*
 * Receives the remote widget's button broadcasts and turns each action string into a command.
 * Input.* keys go through RemoteKeyTouchListener, and the rest call methods on
 * PlayerManager.currentPlayer.
 */
package com.zendezo.fourhead.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.navdrawer.RemoteKeyTouchListener;
import app.player.PlayerManager;

public class RemoteWidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions not listed match no case and do nothing.
        switch (action) {
            case "Input.Select":
            case "Input.ContextMenu":
            case "Input.Info":
            case "Input.Left":
            case "Input.Right":
            case "Input.Up":
            case "Input.Down":
            case "Input.Back":
            case "Input.Home":
                // A listener is built for the key name, with 0L as its second argument, and its
                // default command is fired once.
                RemoteKeyTouchListener rk = new RemoteKeyTouchListener(action, 0L);
                rk.fireCommand(rk.defaultCommand);
                break;
            case "action_shuffle":
                PlayerManager.currentPlayer.toggleShuffle();
                break;
            case "action_repeat":
                PlayerManager.currentPlayer.cycleRepeat();
                break;
            // Play and pause share one toggle call.
            case "action_play":
            case "action_pause":
                PlayerManager.currentPlayer.playPause();
                break;
            case "action_stop":
                PlayerManager.currentPlayer.stop();
                break;
            // The plain previous and next actions seek in small steps within the current item,
            // while the _big variants switch items through gotoItem.
            case "action_previous":
                PlayerManager.currentPlayer.seek("smallbackward");
                break;
            case "action_next":
                PlayerManager.currentPlayer.seek("smallforward");
                break;
            case "action_previous_big":
                PlayerManager.currentPlayer.gotoItem("previous");
                break;
            case "action_next_big":
                PlayerManager.currentPlayer.gotoItem("next");
                break;
            case "action_fullscreen":
                PlayerManager.currentPlayer.toggleFullscreen();
                break;
        }
    }
}
