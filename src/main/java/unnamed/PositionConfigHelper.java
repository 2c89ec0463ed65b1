/*
 * Thread-safe static store of ad position configs, filled by putPositionConfig and read by id.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The position configs received so far, by position id.
 */
public final class PositionConfigHelper {

    private static final ConcurrentHashMap<String, PositionConfigBean> CONFIGS = new ConcurrentHashMap<>();

    public static PositionConfigBean getPositionConfig(String posId) {
        // ConcurrentHashMap rejects null keys, hence the check; putPositionConfig needs a non-null
        // id and config.
        return posId == null ? null : CONFIGS.get(posId);
    }

    public static void putPositionConfig(String posId, PositionConfigBean config) {
        CONFIGS.put(posId, config);
    }
}
