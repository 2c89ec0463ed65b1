// Stand-in for the keep-alive library com.fanjun.keeplive (no registry serves it): the notification channel
// importance that unnamed.KeepLiveNotification reads (field name as the app's code gives it).
package com.fanjun.keeplive;

import android.app.NotificationManager;

public final class KeepLive {
    public static int f = NotificationManager.IMPORTANCE_DEFAULT;
}
