/*
 * Builds the remote control widget. Its size picks a large or medium layout, and each navigation
 * and command button gets a PendingIntent that broadcasts its action string to
 * RemoteWidgetReceiver, which runs the command. Updates and resizes rebuild every affected widget
 * through buildRemoteViews.
 */
package com.zendezo.fourhead.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;

public class RemoteWidgetProvider extends AppWidgetProvider {
    public static RemoteViews buildRemoteViews(Context context, int minWidth, int minHeight) {
        // Sizes become grid cells as (dp + 30) / 70, truncated. The large layout needs more than
        // four columns and at least three rows, so minWidth 320 (5 columns) with minHeight 180
        // (210 / 70 = 3 rows) is large, while minHeight 100 (1 row) stays medium.
        int rowsHeight = (int) (Math.ceil(minHeight + 30.0) / 70.0);
        int colsWidth = (int) (Math.ceil(minWidth + 30.0) / 70.0);

        RemoteViews views;
        if (colsWidth > 4 && rowsHeight >= 3) {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_remote_large);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_remote_medium);
        }
        // The receiver hands Input.* action strings to RemoteKeyTouchListener as key commands, and
        // action_fullscreen toggles fullscreen on the current player.
        setRemoteButtonAction(context, views, R.id.button_up, "Input.Up");
        setRemoteButtonAction(context, views, R.id.button_down, "Input.Down");
        setRemoteButtonAction(context, views, R.id.button_left, "Input.Left");
        setRemoteButtonAction(context, views, R.id.button_right, "Input.Right");
        setRemoteButtonAction(context, views, R.id.button_select, "Input.Select");
        setRemoteButtonAction(context, views, R.id.button_back, "Input.Back");
        setRemoteButtonAction(context, views, R.id.button_fullscreen, "action_fullscreen");
        setRemoteButtonAction(context, views, R.id.button_info_pad, "Input.Info");
        setRemoteButtonAction(context, views, R.id.button_menu_pad, "Input.ContextMenu");
        return views;
    }

    /**
     * The broadcast targets RemoteWidgetReceiver explicitly and carries only the action string, so
     * the receiver needs no extras to know which button was pressed.
     */
    public static void setRemoteButtonAction(Context context, RemoteViews views, int id, final String action) {
        Intent intent = new Intent(context, RemoteWidgetReceiver.class);
        intent.setAction(action);
        PendingIntent actionPend = PendingIntent.getBroadcast(context, Application.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(id, actionPend);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // The size is read back from the manager instead of newOptions before the layout is
        // rebuilt.
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        RemoteViews views = buildRemoteViews(context, minWidth, minHeight);
        appWidgetManager.updateAppWidget(appWidgetId, views);
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

            RemoteViews views = buildRemoteViews(context, minWidth, minHeight);
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
