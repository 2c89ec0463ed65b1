// Stand-in for the OPPO (ColorOS/HeyTap) push SDK's com.coloros.mcssdk.PushService, which no registry serves:
// a plain Service that hands a delivered message (intent extras "type" = "app" or data, "content") to the
// processMessage callbacks that the app overrides. No push connection is made.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("content")) {
            String content = intent.getStringExtra("content");
            if ("app".equals(intent.getStringExtra("type"))) {
                processMessage(getApplicationContext(), new AppMessage(content));
            } else {
                processMessage(getApplicationContext(), new SptDataMessage(content));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, AppMessage appMessage) {
    }

    public void processMessage(Context context, SptDataMessage sptDataMessage) {
    }
}
