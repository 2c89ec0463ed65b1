/*
 * A Volley JSON request that sends the given header string as "phead". For a positive timeout, it
 * also sets a retry policy with that timeout and no retries.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request that carries the signed SDK header as the "phead" HTTP header.
 */
public class HeaderJsonRequest extends JsonObjectRequest {

    private final String header;

    public HeaderJsonRequest(int method, String url, JSONObject body, String header,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int timeoutMs) {
        super(method, url, body, listener, errorListener);
        this.header = header;
        if (timeoutMs > 0) {
            // No retries and a backoff of 1, so 5000 gives a single 5 s attempt; zero or a
            // negative value keeps Volley's default policy.
            setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map on each call carrying only phead, in place of the base request's headers.
        Map<String, String> headers = new HashMap<>();
        headers.put("phead", header);
        return headers;
    }
}
