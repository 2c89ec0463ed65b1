package unnamed;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * The ad before a set action: the ad at positionId is shown, and the action goes on once it is
 * closed (result true) or could not be shown (false).
 */
public class SetActionChecker {
    private static final SetActionChecker INSTANCE = new SetActionChecker();
    private AdWorker worker;

    public static SetActionChecker getInstance() {
        return INSTANCE;
    }

    public void check(String positionId, int adType, Activity activity, Callback2<Boolean> onDone) {
        // Only one worker is held at a time; the worker from an earlier check is destroyed before
        // the new one is made.
        release();
        worker = new AdWorker(activity, new SceneAdRequest(positionId), new AdWorkerParams(), new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown only while this worker has not been released and the activity is
                // alive; otherwise onDone is not called from here.
                if (worker != null && !activity.isFinishing()) {
                    worker.show(activity);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                onDone.accept(false);
            }

            @Override
            public void onAdShowFailed() {
                onDone.accept(false);
            }

            @Override
            public void onAdClosed() {
                // Closing the ad counts as success. Load and show failures both report false, so
                // the caller can go on without the ad.
                onDone.accept(true);
            }
        });
        worker.load();
    }

    public void release() {
        if (worker != null) {
            worker.destroy();
            worker = null;
        }
    }
}
