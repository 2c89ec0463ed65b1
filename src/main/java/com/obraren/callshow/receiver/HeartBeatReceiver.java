/*
 * Keeps a self-renewing hourly alarm going. Each heartbeat broadcast this receiver gets schedules
 * the next one an hour later, aimed back at this same receiver, and records an analytics event
 * each time. The alarm service handle is cached in a static field shared by every instance.
 */
package com.obraren.callshow.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;


import unnamed.LogUtil;
import unnamed.AnalyticsTracker;

/**
 * 心跳机制
 */

public class HeartBeatReceiver extends BroadcastReceiver {

    public static final String TAG = HeartBeatReceiver.class.getSimpleName();

    public static final String HEART_BEAT_ACTION = "com.callshow.intent.action.HEART_BEAT";

    // 定时1 hour
    public static final int HEART_BEAT_INTERVAL = 1 * 60 * 60 * 1000;

    public static AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        LogUtil.log(TAG, "onReceive, action = " + action);
        // Other actions are only logged; only the heartbeat action keeps the chain going.
        if (TextUtils.equals(HEART_BEAT_ACTION, action)) {                              /** 定时心跳 */
            scheduleHeartBeat(context);
        }
    }

    /**
     * 注册心跳唤醒
     */
    private void scheduleHeartBeat(Context context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        Intent heartBeatIntent = new Intent(context, HeartBeatReceiver.class);
        heartBeatIntent.setAction(HEART_BEAT_ACTION);
        // The fixed request code 666 and the same action yield the same PendingIntent each time,
        // so the new alarm replaces the pending one instead of stacking a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 666, heartBeatIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From API 23 the idle-allowing call lets the alarm fire during Doze; the trigger is 1 *
        // 60 * 60 * 1000 = 3,600,000 ms past wall-clock now.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + HEART_BEAT_INTERVAL, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + HEART_BEAT_INTERVAL, pendingIntent);
        }

        /** 进程保活 */
        AnalyticsTracker.track("CSAppProcessSurvive", null);
    }

}
