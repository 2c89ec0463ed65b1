/*
 * Builds the JSON pieces of an ad SDK request. buildHeader describes the app and device by package
 * name, Android release and model. The two wrap methods put a body object or array under the
 * single key data.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the ad SDK's request header (who is asking) and body (the data under "data").
 */
public final class RequestParamsBuilder {

    /**
     * Any JSONException from a put is passed on to the caller.
     */
    public static JSONObject buildHeader(Context context) throws JSONException {
        JSONObject header = new JSONObject();
        header.put("pkgName", context.getPackageName());
        header.put("sysVersion", Build.VERSION.RELEASE);
        header.put("phoneType", Build.MODEL);
        return header;
    }

    public static JSONObject wrapData(JSONObject data) throws JSONException {
        return new JSONObject().put("data", data);
    }

    public static JSONObject wrapArray(JSONArray array) throws JSONException {
        return new JSONObject().put("data", array);
    }
}
