// Stand-in for the ad SDK's install reminder: keeps the apps handed to it to be scanned for install.
package com.obraren.sceneadsdk.adcore.installReminder;

import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;

import java.util.ArrayList;
import java.util.List;

public final class InstallReminderManager {

    private static final InstallReminderManager INSTANCE = new InstallReminderManager();

    public final List<InstallAppData> pending = new ArrayList<>();

    public static InstallReminderManager getInstance() {
        return INSTANCE;
    }

    public void scan(InstallAppData data) {
        pending.add(data);
    }
}
