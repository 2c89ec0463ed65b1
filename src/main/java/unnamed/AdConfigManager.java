package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;

/**
 * Supplies ad position configs. With the ad network a stand-in, every position gets one
 * placeholder source and no preload list; results arrive on the main thread, like a response.
 */
public final class AdConfigManager {

    public static final String PLACEHOLDER_SOURCE = "placeholder";
    private static AdConfigManager instance;

    public static synchronized AdConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public void requestConfig(String productPosId, String physicalPosId, AdLoadListener listener) {
        ArrayList<PositionConfigBean.PositionConfigItem> items = new ArrayList<>();
        // One item: the placeholder source, keyed by the physical position id.
        items.add(new PositionConfigBean.PositionConfigItem(PLACEHOLDER_SOURCE, physicalPosId, 1));
        PositionConfigBean config = new PositionConfigBean(physicalPosId, "ad position " + physicalPosId, items);
        // Registered before the callback, so code reached from onLoadSuccess can already look the
        // config up.
        PositionConfigHelper.putPositionConfig(physicalPosId, config);
        // Posted even with no delay, so the listener never runs inside requestConfig. onLoadFailed
        // is never called.
        MainThreadHandler.postDelayed(() -> listener.onLoadSuccess(config), 0);
    }

    public void loadConfig(ConfigCallback<PreloadConfig> callback) {
        MainThreadHandler.postDelayed(() -> callback.onSuccess(new PreloadConfig()), 0);
    }
}
