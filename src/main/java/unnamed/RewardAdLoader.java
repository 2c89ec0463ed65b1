package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * Loads reward ads ahead of their show. A preloaded ad goes to the SDK's cache pool, where the next
 * load of the same position picks it up; without toCache it is kept here by position id.
 */
public final class RewardAdLoader {

    private static final RewardAdLoader INSTANCE = new RewardAdLoader();
    private final java.util.Map<String, AdWorker> preloaded = new java.util.HashMap<>();

    public static RewardAdLoader getInstance() {
        return INSTANCE;
    }

    public void preload(Context context, SceneAdRequest request, boolean toCache) {
        // An array holder lets the listener, created before the worker exists, read the worker
        // later.
        AdWorker[] worker = new AdWorker[1];
        worker[0] = new AdWorker(context, request, null, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                if (toCache) {
                    // The loader goes to the shared cache pool under its physical position id.
                    AdCacheManager.getInstance().putCachedLoader(worker[0].getPhysicalPosId(), worker[0].getLoader());
                } else {
                    // A second preload of the same position replaces the earlier worker.
                    preloaded.put(worker[0].getPhysicalPosId(), worker[0]);
                }
            }
        });
        // Loading starts only after worker[0] has been assigned.
        worker[0].loadDefault();
    }
}
