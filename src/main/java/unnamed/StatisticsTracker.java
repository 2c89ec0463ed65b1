/*
 * Collects one Sensors analytics event through chained calls on a single tracker. eventName sets
 * the name, and triggerTitle and params add properties to one JSON object. report sends the name
 * with every property collected so far.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds one analytics event and hands it to Sensors analytics.
 */
public final class StatisticsTracker {

    private String eventName;
    private final JSONObject properties = new JSONObject();

    public static StatisticsTracker builder() {
        return new StatisticsTracker();
    }

    public StatisticsTracker eventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public StatisticsTracker triggerTitle(String title) {
        return put("trigger_title", title);
    }

    public StatisticsTracker params(Map<String, Object> params) {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            put(e.getKey(), e.getValue());
        }
        return this;
    }

    private StatisticsTracker put(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            // The JSONException becomes an unchecked exception so the chained calls need no throws
            // clause. org.json throws it for a null key or a non-finite number.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public void report() {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }
}
