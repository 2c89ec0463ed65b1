/*
 * Holds, for each virtual id, the worker that loads and the workers queued behind it, both guarded
 * by the instance lock. interceptLoad decides which of the two a worker is. onLoadFinished with a
 * config clears the id and passes the host's loader to the queue; the worker form only frees the
 * host slot.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Positions that share a virtual position id load once: the first worker loads, later ones wait
 * and are handed its loader when the load finishes.
 */
public final class VirtualPosRegistry {

    private static final VirtualPosRegistry INSTANCE = new VirtualPosRegistry();
    private final Map<String, AdWorker> hosts = new HashMap<>();
    private final Map<String, List<AdWorker>> waiting = new HashMap<>();

    public static VirtualPosRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized boolean interceptLoad(String vAdPosId, AdWorker worker) {
        AdWorker host = hosts.get(vAdPosId);
        // A worker asking again for its own id stays host and is never queued behind itself.
        // Example: A asks for v1 and gets false; B then gets true and waits.
        if (host == null || host == worker) {
            hosts.put(vAdPosId, worker);
            return false;
        }
        if (!waiting.containsKey(vAdPosId)) {
            waiting.put(vAdPosId, new ArrayList<>());
        }
        waiting.get(vAdPosId).add(worker);
        return true;
    }

    public void onAdRequested(PositionConfigBean config) {
        LogUtils.logv(AdWorker.LOG_TAG, "ad requested for " + config.getCpAdPosId());
    }

    public void onLoadFinished(PositionConfigBean config) {
        String vAdPosId = config.getVAdPosId();
        if (vAdPosId == null) {
            return;
        }
        List<AdWorker> queued;
        AdWorker host;
        synchronized (this) {
            host = hosts.remove(vAdPosId);
            queued = waiting.remove(vAdPosId);
        }
        // The maps are emptied under the lock, but the loaders are handed out outside it.
        if (host != null && queued != null) {
            for (AdWorker worker : queued) {
                worker.setLoader(host.getLoader());
            }
        }
    }

    public synchronized void onLoadFinished(AdWorker worker) {
        hosts.values().remove(worker);
    }
}
