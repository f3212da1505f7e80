/*
 * Builds and refreshes the home screen player widget. The widget's size options pick one of three
 * layouts. The static title, subtitle and thumbnail, together with the current player's
 * properties, then decide which text, icons and buttons show. Each button gets a PendingIntent
 * that starts RemoteMediaService with an action string, and tapping the body opens MainActivity.
 * Updates, resizes and direct calls to updatePlayerWidget each rebuild the whole RemoteViews
 * through buildPlayerViews.
 */
package com.zendezo.fourhead.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.zendezo.fourhead.MainActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.remotecontrol.RemoteMediaService;
import com.zendezo.fourhead.xbmc.response.GetPlayerPropertiesResponse;

import app.adapter.DeviceUtils;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.player.PlayerManager;
import app.rpc.XbmcController;

public class PlayerWidgetProvider extends AppWidgetProvider {
    /**
     * Shared static state read on every build; nothing in this class assigns title, subtitle or
     * thumb, so the widget shows new values only after they are set and the widget is rebuilt.
     */
    public static String title;
    public static String subtitle;
    public static Bitmap thumb;

    public static RemoteViews buildPlayerViews(Context context, int minWidth, int minHeight) {
        // Sizes become grid cells as (dp + 30) / 70, truncated: a minHeight of 40 gives 70 / 70 =
        // 1 row, and a minWidth of 320 gives 350 / 70 = 5 columns. A height under 40 yields 0
        // rows.
        int rowsHeight = (int) (Math.ceil(minHeight + 30.0) / 70.0);
        int colsWidth = (int) (Math.ceil(minWidth + 30.0) / 70.0);

        RemoteViews views;
        // One row with more than four columns picks the medium layout, and one row otherwise picks
        // the small one. Any other row count, 0 included, picks the large one.
        if (rowsHeight == 1 && colsWidth > 4) {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_player_medium);
        } else if (rowsHeight == 1) {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_player_small);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_player_large);
        }

        // The current player is cast to XbmcController, and its properties may be null. Track text
        // and controls show only when both the properties and the title are present.
        GetPlayerPropertiesResponse.PlayerProperties pp = ((XbmcController) PlayerManager.currentPlayer).properties;
        if (title != null && pp != null) {
            views.setTextViewText(R.id.title, title);
            views.setTextViewText(R.id.subtitle, subtitle);
            views.setViewVisibility(R.id.buttons, View.VISIBLE);
            views.setViewVisibility(R.id.button_stop, View.VISIBLE);

            // Play/Pause button
            if (pp.speed != 1) {
                views.setImageViewResource(R.id.button_play_pause, R.drawable.ic_notif_detail_play);
            } else {
                views.setImageViewResource(R.id.button_play_pause, R.drawable.ic_notif_detail_pause);
            }

            // Shuffle/Previous, Repeat/Next buttons
            if (pp.playlistId == 0) {
                // Playlist 0 gets Shuffle/Repeat instead of Next/Previous buttons
                setPlayerButtonAction(context, views, R.id.button_left, "action_shuffle");
                // Shuffle button
                if (pp.shuffled) {
                    views.setImageViewResource(R.id.button_left, R.drawable.ic_notif_detail_shuffle);
                } else {
                    views.setImageViewResource(R.id.button_left, R.drawable.ic_notif_detail_shuffle_off);
                }
                // Repeat button
                setPlayerButtonAction(context, views, R.id.button_right, "action_repeat");
                // Repeat values other than "all" and "one" show the repeat off icon.
                switch (pp.repeat) {
                    case "all":
                        views.setImageViewResource(R.id.button_right, R.drawable.ic_notif_detail_repeat_all);
                        break;
                    case "one":
                        views.setImageViewResource(R.id.button_right, R.drawable.ic_notif_detail_repeat_one);
                        break;
                    default:
                        views.setImageViewResource(R.id.button_right, R.drawable.ic_notif_detail_repeat_off);
                }
            } else {
                // Next/Previous buttons
                setPlayerButtonAction(context, views, R.id.button_left, "action_previous_big");
                views.setImageViewResource(R.id.button_left, R.drawable.ic_notif_detail_previous_big);
                setPlayerButtonAction(context, views, R.id.button_right, "action_next_big");
                views.setImageViewResource(R.id.button_right, R.drawable.ic_notif_detail_next_big);
            }
        } else {
            // Without a track, the title falls back to the name stored under
            // PrefKey.player_display_name, and the button rows are removed from the layout.
            views.setTextViewText(R.id.title, MediaUtils.getStringPref(PrefKey.player_display_name, null));
            views.setTextViewText(R.id.subtitle, "");
            views.setViewVisibility(R.id.buttons, View.GONE);
            views.setViewVisibility(R.id.button_stop, View.GONE);
        }
        if (thumb != null) {
            views.setImageViewBitmap(R.id.thumb, thumb);
        } else {
            views.setImageViewResource(R.id.thumb, R.drawable.ic_drawer_bg_bw);
        }

        // These four bindings are set for every layout and state, so hidden buttons still carry
        // their actions.
        setPlayerButtonAction(context, views, R.id.button_play_pause, "action_pause");
        setPlayerButtonAction(context, views, R.id.button_next, "action_next");
        setPlayerButtonAction(context, views, R.id.button_prevous, "action_previous");
        setPlayerButtonAction(context, views, R.id.button_stop, "action_stop");

        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context, and
        // FLAG_ACTIVITY_CLEAR_TASK clears the task that MainActivity lands in.
        Intent intent = new Intent(context, MainActivity.class);
        // Ask for the now playing screen when player properties are known
        if (pp != null) {
            intent.putExtra("now_playing", true);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so the now_playing extra
        // of this build is the one delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Application.nextId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.content_view, pendingIntent);

        return views;
    }

    /**
     * Binds view id to a PendingIntent that starts RemoteMediaService, with the given string as
     * the intent action. Where DeviceUtils reports foreground service support,
     * getForegroundService is used, which obliges the started service to call startForeground soon
     * after it starts.
     */
    public static void setPlayerButtonAction(Context context, RemoteViews views, int id, final String action) {
        Intent intent = new Intent(context, RemoteMediaService.class);
        intent.setAction(action);
        PendingIntent actionPend;
        if (DeviceUtils.supportsForegroundService()) {
            actionPend = PendingIntent.getForegroundService(context, Application.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            actionPend = PendingIntent.getService(context, Application.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        views.setOnClickPendingIntent(id, actionPend);
    }

    /**
     * Reads the widget's current minimum size from its options and pushes a freshly built
     * RemoteViews. Missing size options read as 0, giving 30 / 70 = 0 rows and so the large
     * layout.
     */
    public static void updatePlayerWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        RemoteViews views = buildPlayerViews(context, minWidth, minHeight);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // Sizes are read back from the manager rather than from newOptions before the widget is
        // rebuilt for its new size.
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        RemoteViews views = buildPlayerViews(context, minWidth, minHeight);
        appWidgetManager.updateAppWidget(appWidgetId, views);
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updatePlayerWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
