/*
 * Sends the heartbeat action as a broadcast limited to the app's package and drains the main
 * looper so the receiver runs. It then reads the next alarm from Robolectric's shadow AlarmManager
 * and checks its type, delay and target.
 */
package com.obraren.callshow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obraren.callshow.receiver.HeartBeatReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The heartbeat broadcast sets its next alarm one hour on, to the same receiver. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatReceiverTest {

    @Test
    public void heartBeatReschedulesOneHourOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The static field outlives a single test, so it is cleared before the broadcast.
        HeartBeatReceiver.alarmManager = null;
        // The clock is read before sending, so trigger minus before is never below the delay the
        // receiver actually used.
        long before = System.currentTimeMillis();
        app.sendBroadcast(new Intent(HeartBeatReceiver.HEART_BEAT_ACTION).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        long delay = alarm.getTriggerAtMs() - before;
        // The window of 3,600,000 to 3,605,000 ms is one hour plus five seconds of slack; for
        // example, a trigger at before + 3,600,120 passes.
        assertTrue("delay " + delay, delay >= 3_600_000L && delay < 3_605_000L);
        // getSavedIntent unwraps the intent held in the alarm's PendingIntent.
        Intent next = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(HeartBeatReceiver.HEART_BEAT_ACTION, next.getAction());
        assertEquals(HeartBeatReceiver.class.getName(), next.getComponent().getClassName());
    }
}
