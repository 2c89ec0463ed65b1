/*
 * Maps the app's slot keys to position ids and names through two static tables. It shows an ad by
 * building an AdWorker, loading it, and showing it as soon as it loads. The result reaches the
 * callback only through the worker's listener: false on a load or show failure, true on close.
 * show returns before any of this happens.
 */
package unnamed;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's ad slots (by the app's own key) and showing a full-screen or reward ad in one call; the
 * callback gets true once the ad has been watched and closed.
 */
public class AdPositionManager {
    private static final AdPositionManager INSTANCE = new AdPositionManager();
    private static final Map<String, String> POSITION_IDS = new HashMap<>();
    private static final Map<String, String> POSITION_NAMES = new HashMap<>();

    static {
        // Only key "7" is filled, so any other key gives null from both getters.
        POSITION_IDS.put("7", "1157");
        POSITION_NAMES.put("7", "来电秀-看视频解锁全屏视频");
    }

    public static AdPositionManager getInstance() {
        return INSTANCE;
    }

    public String getPositionId(String key) {
        return POSITION_IDS.get(key);
    }

    public String getPositionName(String key) {
        return POSITION_NAMES.get(key);
    }

    /**
     * adType and showLoading are ignored; both public entry points go through the same show path.
     */
    public void showAd(String positionId, int adType, Activity activity, boolean showLoading, Callback2<Boolean> callback) {
        show(positionId, activity, callback);
    }

    public void showRewardAd(String positionId, int adType, Activity activity, Callback2<Boolean> callback) {
        show(positionId, activity, callback);
    }

    private void show(String positionId, Activity activity, Callback2<Boolean> callback) {
        if (activity == null) {
            callback.accept(false);
            return;
        }
        // A one-element array lets the anonymous listener reach the worker it is passed to, since
        // a local variable cannot be referenced from inside its own initializer.
        AdWorker[] worker = new AdWorker[1];
        worker[0] = new AdWorker(activity, new SceneAdRequest(positionId), new AdWorkerParams(), new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // If the activity is finishing when the load completes, nothing is shown and the
                // callback is never called.
                if (!activity.isFinishing()) {
                    worker[0].show(activity);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                callback.accept(false);
            }

            @Override
            public void onAdShowFailed() {
                callback.accept(false);
            }

            @Override
            public void onAdClosed() {
                // The callback runs before the worker is destroyed; the worker is destroyed only
                // on close, not on the failure paths.
                callback.accept(true);
                worker[0].destroy();
            }
        });
        worker[0].load();
    }
}
