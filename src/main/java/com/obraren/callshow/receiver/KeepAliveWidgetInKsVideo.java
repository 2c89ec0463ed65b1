/*
 * Provides the fun-video widget, whose tap opens MainActivity with a tab extra of 106, and mirrors
 * its placement into CallShowSettings, an EventBus event and analytics with type 2. Enable and
 * update set its added flag; disable and delete clear it. Unlike the other two keep-alive widgets,
 * an update syncs the stored count straight to the number of placed instances instead of adding
 * one, while a delete still subtracts one.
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
import com.obraren.callshow.activity.MainActivity;

import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import unnamed.AnalyticsTracker;
import unnamed.CallShowSettings;
import unnamed.Event;

/**
 * 趣味视频保活 widget
 */

public class KeepAliveWidgetInKsVideo extends AppWidgetProvider {

    public final String TAG = KeepAliveWidgetInKsVideo.class.getSimpleName();

    public static final String ACTION_APPWIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";

    public static final String ACTION_APPWIDGET_DELETED = "android.appwidget.action.APPWIDGET_DELETED";

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.log(TAG + "*** onDisabled");

        CallShowSettings.putBoolean("key_is_keepalive_appwidget_added_in_ks", false);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.log(TAG + "*** onEnabled");
        CallShowSettings.putBoolean("key_is_keepalive_appwidget_added_in_ks", true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Logger.log(TAG + "*** onReceive = " + intent.getAction());
        String action = intent.getAction();
        if (action != null && action.equals(ACTION_APPWIDGET_UPDATE)) {                 /** 添加 */
            CallShowSettings.putBoolean("key_is_keepalive_appwidget_added_in_ks", true);
            EventBus.getDefault().post(new Event(10, true));

            boolean ever = CallShowSettings.getBoolean("appWidgetAddStatusEver");
            // count is the number of placed instances, not the stored count plus one.
            int count = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, KeepAliveWidgetInKsVideo.class)).length;
            // Example: stored 0 with two placed stores 2 and tracks once with 2, so adding two
            // instances is one event. Equal or fewer placed leaves storage untouched.
            if (count > CallShowSettings.getInt("key_appwidget_count_in_ks")) {
                CallShowSettings.putInt("key_appwidget_count_in_ks", count);
                AnalyticsTracker.trackWidgetWithType(true, ever, count, 2);

                // appWidgetAddStatusEver is shared with the other keep-alive widgets, so it may
                // already be true from them.
                if (!ever) {
                    CallShowSettings.putBoolean("appWidgetAddStatusEver", true);
                }
            }

        } else if (action != null && action.equals(ACTION_APPWIDGET_DELETED)) {         /** 删除 */
            CallShowSettings.putBoolean("key_is_keepalive_appwidget_added_in_ks", false);
            EventBus.getDefault().post(new Event(10, false));
            boolean ever = CallShowSettings.getBoolean("appWidgetAddStatusEver");
            // Deletes step down by one from the stored value, clamped at 0, while adds jump to the
            // placed count.
            int count = CallShowSettings.getInt("key_appwidget_count_in_ks") - 1;
            if (count < 0) {
                count = 0;
            }
            CallShowSettings.putInt("key_appwidget_count_in_ks", count);
            AnalyticsTracker.trackWidgetWithType(false, ever, count, 2);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.log(TAG + "*** onUpdate");

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(ACTION_APPWIDGET_UPDATE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab", 106);
        // Request code 1001 and the action keep this PendingIntent separate from the idiom
        // widget's, so FLAG_UPDATE_CURRENT does not replace its tab extra of 10 with 106.
        PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(context, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_keep_alive_widget_in_ks);
        rv.setImageViewResource(R.id.tv_keep_alive_widget, R.mipmap.ic_widget_ks_video);
        rv.setTextViewText(R.id.tv_keep_alive_widget_name, "趣味视频");
        //设置onClick监听， 这里对应与id操作的是布局文件
        rv.setOnClickPendingIntent(R.id.tv_keep_alive_widget, mainActivityPendingIntent);

        // Nothing is updated when the manager is null; null ids fall back to all instances of this
        // provider.
        if (appWidgetIds != null && appWidgetManager != null) {
            appWidgetManager.updateAppWidget(appWidgetIds, rv);//更新视图
        } else if (appWidgetManager != null) {
            appWidgetManager.updateAppWidget(new ComponentName(context, KeepAliveWidgetInKsVideo.class), rv);//更新视图
        }
    }
}
