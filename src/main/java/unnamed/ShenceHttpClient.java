package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * Hands the SDK's analytics data to Sensors analytics: user properties and events.
 */
public class ShenceHttpClient {

    public final Context context;

    public ShenceHttpClient(Context context) {
        // The application context is kept, so the client does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /** Sets the properties on the current user; Sensors queues and sends them itself. */
    public void postJson(JSONObject properties, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        SensorsDataAPI.sharedInstance().profileSet(properties);
        // listener always hears back at once with the same properties; errorListener is never
        // called.
        listener.onResponse(properties);
    }

    public void postEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }
}
