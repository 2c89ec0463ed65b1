// Stand-in for the ROM permission matcher's permission entry: what to ask for, and whether the
// framework reports it granted. Types without a framework check (lock screen, background pop-up,
// auto-start) are ROM features that stock Android does not restrict, so they count as granted.
package com.test.rommatch.entity;

import android.content.Context;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class AutoPermission {

    public static final int TYPE_FLOAT_WINDOW = 1;
    public static final int TYPE_NOTIFICATION_LISTENER = 2;
    public static final int TYPE_WRITE_SETTINGS = 31;

    private int type;
    private int iconRes;
    private String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGranted(Context context) {
        switch (type) {
            case TYPE_FLOAT_WINDOW:
                return Settings.canDrawOverlays(context);
            case TYPE_WRITE_SETTINGS:
                return Settings.System.canWrite(context);
            case TYPE_NOTIFICATION_LISTENER:
                return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
            default:
                return true;
        }
    }
}
