/*
 * Handles feed ads of one code id in two ways. load preloads a worker on the app context, which
 * tryShow can later show once into a container. show instead builds its own worker that loads and
 * then shows at once. The worker and loaded fields are the shared state: tryShow and release clear
 * both, and load keeps a worker that has already loaded.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * A feed ad of one code id, loaded through {@link AdWorker} and shown in the container it is given.
 */
public class FeedAd {

    public final String codeId;
    private AdWorker worker;
    private boolean loaded;

    public FeedAd(String codeId) {
        this.codeId = codeId;
    }

    public void load() {
        // A worker that is still loading is destroyed and replaced, while a loaded one is kept as
        // it is.
        if (worker != null) {
            if (loaded) {
                return;
            }
            worker.destroy();
        }
        worker = new AdWorker(AppEnvironment.get(), new SceneAdRequest(codeId), new AdWorkerParams(), new AdEventListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
            }
        });
        worker.loadDefault();
    }

    /** Loads and shows in container once loaded. */
    public void show(ViewGroup container, String positionId, String tag) {
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        AdWorker[] shown = new AdWorker[1];
        // This worker is separate from the preloaded one and is never stored, so release cannot
        // reach it.
        shown[0] = new AdWorker(container.getContext(), new SceneAdRequest(codeId), params, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // Showing needs an Activity; with any other context the ad loads but is never
                // shown.
                if (container.getContext() instanceof Activity) {
                    shown[0].showAd((Activity) container.getContext());
                }
            }
        });
        shown[0].loadDefault();
    }

    /** Shows the preloaded ad in container; false when none is ready. */
    public boolean tryShow(ViewGroup container, String positionId, String tag) {
        // Needs both a finished preload and an Activity context.
        if (!loaded || !(container.getContext() instanceof Activity)) {
            return false;
        }
        worker.getWorkerParams().setBannerContainer(container);
        worker.showAd((Activity) container.getContext());
        // The worker is handed off and dropped, so the next load starts fresh and release will not
        // destroy the ad now showing.
        loaded = false;
        worker = null;
        return true;
    }

    public void release() {
        if (worker != null) {
            worker.destroy();
            worker = null;
        }
        loaded = false;
    }
}
