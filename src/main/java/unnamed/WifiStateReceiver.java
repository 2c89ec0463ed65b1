/*
 * Calls the trigger's onTrigger each time a broadcast carries network info in the connected state;
 * disconnects and broadcasts without that extra are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Fires the WiFi trigger when WiFi connects.
 */
public class WifiStateReceiver extends BroadcastReceiver {

    private final WifiConnectTrigger trigger;

    public WifiStateReceiver(WifiConnectTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null && info.isConnected()) {
            trigger.onTrigger();
        }
    }
}
