/*
 * Starts the push service twice, once with type "app" and once with no type, so the PushService
 * stub hands one message to the AppMessage callback and the other to the SptDataMessage callback.
 * Then ShadowLog is searched for a line per content.
 */
package com.obraren.callshow.widget;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obraren.callshow.service.OPPOPushMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A message that the push SDK delivers to the app's push service is logged with its content. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void deliveredMessagesAreLogged() {
        Robolectric.buildService(OPPOPushMessageService.class, new Intent().putExtra("type", "app").putExtra("content", "新主题上线"))
                .create().startCommand(0, 1);
        Robolectric.buildService(OPPOPushMessageService.class, new Intent().putExtra("content", "{\"data\":1}"))
                .create().startCommand(0, 2);
        // The match is exact, including the two spaces after "Oppo".
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("-- Oppo  新主题上线")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("-- Oppo  {\"data\":1}")));
    }
}
