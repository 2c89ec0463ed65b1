/*
 * Holds what one ad-source controller needs for a single request: context, ad source, position
 * config, listener, worker params and request id, all fixed at construction. Subclasses supply
 * loadAfterInit to fetch the ad and doShow to display it. They may override getExtraStatistics to
 * add fields to the load, show and click log lines; by default it adds an empty map.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsScene;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of an ad source's controller: what it loads, who hears about it, and its statistics.
 */
public abstract class BaseAdController {

    public final Context context;
    public final AdSource adSource;
    public final PositionConfigBean.PositionConfigItem positionConfig;
    public final IAdListener adListener;
    public final AdWorkerParams adWorkerParams;
    public final String requestId;
    public final SceneAdRequest mSceneAdRequest;

    public BaseAdController(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
            IAdListener adListener, AdWorkerParams adWorkerParams, String requestId) {
        this.context = context;
        this.adSource = adSource;
        this.positionConfig = positionConfig;
        this.adListener = adListener;
        this.adWorkerParams = adWorkerParams;
        this.requestId = requestId;
        // Built from the position config at construction, so positionConfig must not be null.
        this.mSceneAdRequest = new SceneAdRequest(positionConfig.getAdPositionId());
    }

    public abstract void loadAfterInit();

    public abstract void doShow(Activity activity);

    public KsScene buildKsScene() {
        // The position id is parsed as a long, so a non-numeric id throws NumberFormatException
        // here.
        return new KsScene.Builder(Long.parseLong(positionConfig.getAdPositionId())).build();
    }

    public void doAdLoadStatistics() {
        // Logs the whole config through its toString, while the show and click lines log only the
        // request's position id.
        LogUtils.logi(StatisticsReporter.TAG, "load " + positionConfig + " " + getExtraStatistics());
    }

    public void doAdShowStatistics(SceneAdRequest request) {
        LogUtils.logi(StatisticsReporter.TAG, "show " + request.getAdPositionId() + " " + getExtraStatistics());
    }

    public void doAdClickStatistics(SceneAdRequest request) {
        LogUtils.logi(StatisticsReporter.TAG, "click " + request.getAdPositionId() + " " + getExtraStatistics());
    }

    public Map<String, Object> getExtraStatistics() {
        return new HashMap<>();
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void destroy() {
    }
}
