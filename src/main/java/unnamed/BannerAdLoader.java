/*
 * Wraps one AdWorker per feed row. load starts it, and destroy releases it. The internal listener
 * forwards callbacks to the row's listener and shows the ad as soon as it loads, unless the
 * activity is finishing.
 */
package unnamed;

import android.app.Activity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * Loads a feed row's ad into the row's container and shows it once loaded; the row's listener
 * hears every callback.
 */
public class BannerAdLoader {
    private final Activity activity;
    private final AdWorker worker;

    public BannerAdLoader(Activity activity, String positionId, AdWorkerParams params, BaseViewHolder holder, IAdListener listener) {
        this.activity = activity;
        // Six callbacks are forwarded; the reward and video callbacks keep AdEventListener's empty
        // bodies.
        this.worker = new AdWorker(activity, new SceneAdRequest(positionId), params, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
                if (!activity.isFinishing()) {
                    // Goes through worker() because the final field cannot be named directly
                    // inside this initializer. The call runs only after loading, when the field is
                    // assigned.
                    worker().show(activity);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                listener.onAdFailed(msg);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdShowed() {
                listener.onAdShowed();
            }

            @Override
            public void onAdShowFailed() {
                listener.onAdShowFailed();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
    }

    private AdWorker worker() {
        return worker;
    }

    public void load() {
        worker.load();
    }

    public void destroy() {
        worker.destroy();
    }
}
