package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.HashMap;
import java.util.Map;

/**
 * What the install-guide triggers read from their host: the current config, whether the app is in
 * the foreground, and whether an install is pending.
 */
public interface TriggerStateSource {

    TriggerEvent getCurrentEvent();

    boolean isForeground();

    void setInstallPending(boolean pending);

    static State stateOf(Context context) {
        // A null receiver reads the sticky battery broadcast once without registering, so nothing
        // needs unregistering.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // With no battery broadcast, status is -1, which reads as not charging.
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging too.
        return new State(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
    }

    /** The device state reported with a trigger. */
    class State {

        public final boolean charging;

        public State(boolean charging) {
            this.charging = charging;
        }

        public Map<String, Object> toParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("charging", charging);
            return params;
        }
    }
}
