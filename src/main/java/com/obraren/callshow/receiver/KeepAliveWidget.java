/*
 * Provides a home-screen widget whose tap opens StartActivity, and turns the framework's update
 * and delete broadcasts into stored state, an EventBus event and analytics with type 1. onReceive
 * first lets AppWidgetProvider dispatch to onUpdate and the other callbacks, then handles the two
 * actions itself. An added flag and an instance count live in CallShowSettings, and the
 * appWidgetAddStatusEver flag is shared with the other keep-alive widgets, so the first add in any
 * of them sets it.
 */
package com.obraren.callshow.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.StartActivity;

import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import unnamed.AnalyticsTracker;
import unnamed.CallShowSettings;
import unnamed.Event;

/**
 * 保活 widget
 */

public class KeepAliveWidget extends AppWidgetProvider {

    /**
     * These match the string values of the framework's AppWidgetManager actions, so equals matches
     * the broadcasts the system sends.
     */
    public static final String ACTION_APPWIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";

    public static final String ACTION_APPWIDGET_DELETED = "android.appwidget.action.APPWIDGET_DELETED";

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.log("*** onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.log("*** onEnabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first, so for an update broadcast onUpdate has already pushed the views
        // before the bookkeeping below.
        super.onReceive(context, intent);
        Logger.log("*** onReceive = " + intent.getAction());
        String action = intent.getAction();
        // An UPDATE broadcast sets the flag. It counts as an add, raising the stored count by one,
        // only when more widgets are placed than the count holds.
        if (action != null && action.equals(ACTION_APPWIDGET_UPDATE)) {                 /** 添加 */
            CallShowSettings.putBoolean("isKeepAliveAppWidgetAdded", true);
            EventBus.getDefault().post(new Event(10, true));
            /**
             * 从广播添加widget 设置标示为false
             */
            CallShowSettings.putBoolean("isMainRequestAddAppWidget", false);

            // ever is read before it may be set below, so the add that first sets it is tracked
            // with false.
            boolean ever = CallShowSettings.getBoolean("appWidgetAddStatusEver");
            int placed = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, KeepAliveWidget.class)).length;
            int count = CallShowSettings.getInt("appWidgetCount") + 1;
            // Example: stored 1 with two instances placed gives count 2, which is stored and
            // tracked. Stored 2 with two placed gives count 3, which fails, so a repeated update
            // changes nothing.
            if (count <= placed) {
                CallShowSettings.putInt("appWidgetCount", count);
                AnalyticsTracker.trackWidgetWithType(true, ever, count, 1);

                if (!ever) {
                    CallShowSettings.putBoolean("appWidgetAddStatusEver", true);
                }
            }

        } else if (action != null && action.equals(ACTION_APPWIDGET_DELETED)) {         /** 删除 */
            // The flag is cleared on each delete, however many instances remain.
            CallShowSettings.putBoolean("isKeepAliveAppWidgetAdded", false);
            EventBus.getDefault().post(new Event(10, false));
            boolean ever = CallShowSettings.getBoolean("appWidgetAddStatusEver");
            int count = CallShowSettings.getInt("appWidgetCount") - 1;
            // Clamping keeps the count from going negative when a delete arrives with a stored
            // count of 0.
            if (count < 0) {
                count = 0;
            }
            CallShowSettings.putInt("appWidgetCount", count);
            AnalyticsTracker.trackWidgetWithType(false, ever, count, 1);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.log("*** onUpdate");

        Intent intent = new Intent(context, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_APPWIDGET_UPDATE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every instance.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_keep_alive_widget);
        //设置onClick监听， 这里对应与id操作的是布局文件
        rv.setOnClickPendingIntent(R.id.tv_keep_alive_widget, pendingIntent);
        //获取AppWidgetManager对象
        if (appWidgetIds != null) {
            // A null ids array falls back to updating every instance of this provider by its
            // ComponentName.
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, rv);//更新视图
        } else {
            AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, KeepAliveWidget.class), rv);//更新视图
        }
    }
}
