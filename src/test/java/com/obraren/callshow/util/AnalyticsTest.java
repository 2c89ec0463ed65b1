/*
 * Turns on the app's SDKs with initDangerSDK(true) and tracks one click. It then polls the Sensors
 * SDK's content provider until an AppClick event carrying that click's element text appears.
 */
package com.obraren.callshow.util;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.net.Uri;

import com.obraren.callshow.base.CallShowApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AnalyticsTracker;

/** Once the privacy policy is agreed, the app's events go into the Sensors SDK's store, from which it sends them. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void clickIsStoredBySensorsForSending() throws Exception {
        CallShowApplication app = CallShowApplication.getCallShowApplication();
        app.initDangerSDK(true);
        AnalyticsTracker.trackClick("首页", "自制来电秀", "");
        Uri events = Uri.parse("content://" + app.getPackageName() + ".SensorsDataContentProvider/events");
        // Each poll queries the events table afresh and returns the first matching row's data, or
        // null to keep polling.
        assertNotNull(waitFor(() -> {
            // try-with-resources closes the cursor after each poll.
            try (Cursor cursor = app.getContentResolver().query(events, null, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    // getColumnIndexOrThrow fails the test if the table has no data column.
                    String data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
                    // The row must hold the quoted AppClick type and the element text that was
                    // passed to trackClick.
                    if (data.contains("\"AppClick\"") && data.contains("自制来电秀")) {
                        return data;
                    }
                }
            }
            return null;
        }));
    }
}
