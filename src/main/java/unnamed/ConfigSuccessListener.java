/*
 * Volley success listener for the guide-download config request. It fetches the service's
 * callback, has the service parse the JSON response, and passes the parsed result on.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Hands the guide-download config response, parsed, to the service's callback.
 */
public class ConfigSuccessListener implements Response.Listener<JSONObject> {

    private final GuideDownloadConfigService service;

    public ConfigSuccessListener(GuideDownloadConfigService service) {
        this.service = service;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(JSONObject response) {
        Response.Listener callback = GuideDownloadConfigService.getCallback(service);
        // With no callback set, the response is dropped without being parsed.
        if (callback != null) {
            callback.onResponse(service.parseConfig(response));
        }
    }
}
