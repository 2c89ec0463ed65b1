/*
 * Volley error listener for the guide-download config request. It only logs the error under the
 * service's config tag, so after a failure the service's callback is never called.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Logs a failed guide-download config request; the callback is not called.
 */
public class ConfigErrorListener implements Response.ErrorListener {

    private final GuideDownloadConfigService service;

    public ConfigErrorListener(GuideDownloadConfigService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.loge(GuideDownloadConfigService.getConfigTag(), error);
    }
}
