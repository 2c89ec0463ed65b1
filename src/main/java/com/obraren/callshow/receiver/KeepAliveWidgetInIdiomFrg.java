/*
 * Provides the idiom-quiz widget, whose tap opens MainActivity with a tab extra of 10, and tracks
 * its placement in CallShowSettings. Its added flag is set on enable and on each update broadcast,
 * and cleared on disable and on each delete broadcast. Its instance count works as in the main
 * keep-alive widget, but under its own key and with type 3 in analytics. The
 * appWidgetAddStatusEver flag is shared with the other widgets.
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
 * 成语答题保活 widget
 */

public class KeepAliveWidgetInIdiomFrg extends AppWidgetProvider {

    public final String TAG = KeepAliveWidgetInIdiomFrg.class.getSimpleName();

    public static final String ACTION_APPWIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";

    public static final String ACTION_APPWIDGET_DELETED = "android.appwidget.action.APPWIDGET_DELETED";

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.log(TAG + "*** onDisabled");

        CallShowSettings.putBoolean("key_is_keepalive_appwidget_added_in_idiom", false);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.log(TAG + "*** onEnabled");
        CallShowSettings.putBoolean("key_is_keepalive_appwidget_added_in_idiom", true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Logger.log(TAG + "*** onReceive = " + intent.getAction());
        String action = intent.getAction();
        if (action != null && action.equals(ACTION_APPWIDGET_UPDATE)) {                 /** 添加 */
            CallShowSettings.putBoolean("key_is_keepalive_appwidget_added_in_idiom", true);
            EventBus.getDefault().post(new Event(10, true));

            // ever is read before any write below, so a first add is tracked with false.
            boolean ever = CallShowSettings.getBoolean("appWidgetAddStatusEver");
            // Only an update that brings the placed instances above the recorded count is an add.
            int placed = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, KeepAliveWidgetInIdiomFrg.class)).length;
            int count = CallShowSettings.getInt("key_appwidget_count_in_idiom") + 1;
            // Example: stored 0 with one placed gives count 1, which is stored and tracked. A
            // second update with one placed gives 2 and is ignored.
            if (count <= placed) {
                CallShowSettings.putInt("key_appwidget_count_in_idiom", count);
                AnalyticsTracker.trackWidgetWithType(true, ever, count, 3);

                if (!ever) {
                    CallShowSettings.putBoolean("appWidgetAddStatusEver", true);
                }
            }

        } else if (action != null && action.equals(ACTION_APPWIDGET_DELETED)) {         /** 删除 */
            CallShowSettings.putBoolean("key_is_keepalive_appwidget_added_in_idiom", false);
            EventBus.getDefault().post(new Event(10, false));
            boolean ever = CallShowSettings.getBoolean("appWidgetAddStatusEver");
            // Clamped so that a delete on a stored 0 leaves 0 rather than -1.
            int count = CallShowSettings.getInt("key_appwidget_count_in_idiom") - 1;
            if (count < 0) {
                count = 0;
            }
            CallShowSettings.putInt("key_appwidget_count_in_idiom", count);
            AnalyticsTracker.trackWidgetWithType(false, ever, count, 3);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.log(TAG + "*** onUpdate");

        // The tab extra plays no part in PendingIntent matching. This intent stays apart from the
        // video widget's by its missing action and request code 0 versus 1001, so their tab values
        // do not overwrite each other.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab", 10);
        PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_keep_alive_widget_in_idom);
        rv.setImageViewResource(R.id.tv_keep_alive_widget, R.mipmap.ic_widget_idiom);
        rv.setTextViewText(R.id.tv_keep_alive_widget_name, "成语答题");
        // The click is bound to fl_keep_alive_widget here, whereas the other two widgets bind
        // tv_keep_alive_widget.
        rv.setOnClickPendingIntent(R.id.fl_keep_alive_widget, mainActivityPendingIntent);
        rv.setOnClickFillInIntent(R.id.fl_keep_alive_widget, intent);

        // Nothing is updated when the manager is null; null ids fall back to every instance by
        // ComponentName.
        if (appWidgetIds != null && appWidgetManager != null) {
            appWidgetManager.updateAppWidget(appWidgetIds, rv);//更新视图
        } else if (appWidgetManager != null) {
            appWidgetManager.updateAppWidget(new ComponentName(context, KeepAliveWidgetInIdiomFrg.class), rv);//更新视图
        }
    }
}
