/*
 * Trigger that listens for Wi-Fi network state broadcasts and accepts an event only when both its
 * open flag and its Wi-Fi flag are set, logging which check failed.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * WiFi连接触发
 */
public final class WifiConnectTrigger extends BaseTrigger {

    public WifiConnectTrigger(@NonNull TriggerManager triggerManager) {
        super(triggerManager);
    }

    @Override
    public void register(Context context) {
        IntentFilter connectIntentFilter = new IntentFilter();
        connectIntentFilter.setPriority(1000);
        connectIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Each call to register adds one more receiver bound to this trigger.
        context.registerReceiver(new WifiStateReceiver(this), connectIntentFilter);
    }

    @Override
    public boolean check(TriggerEvent event) {
        // The open flag is checked first, so an event with both flags off logs only the open
        // message.
        if (!event.isOpen()) {
            LogUtils.logd(LOG_TAG, "wifi触发 open没开");
            return false;
        }

        if (!event.isWifiEnabled()) {
            LogUtils.logd(LOG_TAG, "wifi触发 关闭了触发");
            return false;
        }

        return true;
    }

    @Override
    public String getTitle() {
        return "WiFi连接";
    }
}
