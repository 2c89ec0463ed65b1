package unnamed;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

/**
 * Result of an ad position config request.
 */
public interface AdLoadListener {

    void onLoadSuccess(PositionConfigBean positionConfigBean);

    /**
     * AdConfigManager never calls this; it always reports success.
     */
    void onLoadFailed(int errorCode, String errorMsg);
}
