/*
 * One layer of an ad position's waterfall. It holds that priority's loaders as a singly linked
 * chain starting at firstLoader, and links to nextGroup as the following layer. Subclasses drive
 * loading through startLoad, loadNext and the success and failure callbacks. This base class
 * answers state questions by walking the chain for pending and succeeded loaders, and it shows the
 * succeeded loader's ad. All settings are copied from the WorkerBuilder once, in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * One priority layer of an ad position: the loaders of that layer, chained from firstLoader, and
 * the next layer to try when this one fails.
 */
public abstract class AdGroup {

    public static final int DEFAULT_TIMEOUT = 5000;

    public final Context context;
    public final AdWorker worker;
    public final IAdListener listener;
    public final AdWorkerParams params;
    public final String physicalPosId;
    public final String posId;
    public final String sceneAdId;
    public final PositionConfigBean positionConfig;
    public final int priority;
    public final String groupName;
    public final String logTag;
    public final String logPrefix;
    /**
     * Starts at DEFAULT_TIMEOUT (5000); getTimeout reports whatever value it holds.
     */
    public int loadTimeout = DEFAULT_TIMEOUT;
    public boolean cacheEnabled;
    public AdLoader firstLoader;
    public AdGroup nextGroup;
    /**
     * Set only through setExhausted; when true it makes isExhausted and isLoadComplete true
     * regardless of the chain.
     */
    public boolean exhausted;

    public AdGroup(WorkerBuilder builder) {
        context = builder.context;
        worker = builder.adWorker;
        listener = builder.listener;
        params = builder.params;
        physicalPosId = builder.positionId;
        positionConfig = builder.positionConfig;
        // Prefers the config's virtual position id and falls back to the physical id when there is
        // no config or no virtual id. For example, physical "1157" with a null vAdPosId gives
        // posId "1157".
        posId = positionConfig != null && positionConfig.getVAdPosId() != null ? positionConfig.getVAdPosId() : physicalPosId;
        sceneAdId = builder.sessionId;
        priority = builder.priority;
        // For physical id "1157" at priority 2 this gives "[1157 layer 2]"; logPrefix is the same
        // text plus a space.
        groupName = "[" + physicalPosId + " layer " + priority + "]";
        logTag = AdWorker.LOG_TAG + "_StratifyGroup_" + physicalPosId;
        logPrefix = groupName + " ";
    }

    public abstract void startLoad();

    public abstract void loadNext();

    public abstract void dispatchLoadState();

    public abstract void onLoadSucceed(AdLoader loader);

    public abstract void onLoadFailed(AdLoader loader);

    public abstract AdLoader getSucceedLoader();

    public void load() {
        startLoad();
    }

    /**
     * With no succeeded loader the listener gets onAdShowFailed instead; with a null listener
     * nothing happens.
     */
    public void show(Activity activity, int position) {
        AdLoader loader = getSucceedLoader();
        if (loader != null) {
            loader.show(activity, position);
        } else if (listener != null) {
            listener.onAdShowFailed();
        }
    }

    public void destroy() {
        for (AdLoader cur = firstLoader; cur != null; cur = cur.getNextLoader()) {
            cur.destroy();
        }
    }

    public AdGroup getNext() {
        return nextGroup;
    }

    public AdWorker getWorker() {
        return worker;
    }

    public String getVirtualPosId() {
        return positionConfig != null ? positionConfig.getVAdPosId() : null;
    }

    public int getTimeout() {
        return loadTimeout;
    }

    /**
     * Counts the loaders in the chain, so each loader prepended by onLoaderSelected adds one.
     */
    public int getConcurrency() {
        int count = 0;
        for (AdLoader cur = firstLoader; cur != null; cur = cur.getNextLoader()) {
            count++;
        }
        return count;
    }

    public VirtualPosRegistry getWorkerQueue() {
        return VirtualPosRegistry.getInstance();
    }

    public boolean hasPendingLoader() {
        for (AdLoader cur = firstLoader; cur != null; cur = cur.getNextLoader()) {
            // A loader counts as pending until its loadFinished flag is set.
            if (!cur.loadFinished) {
                return true;
            }
        }
        return false;
    }

    public boolean isExhausted() {
        // Without the explicit flag, the layer is exhausted only when nothing is still loading and
        // either the chain is empty or the head's getSucceedLoader returns null.
        return exhausted || !hasPendingLoader() && (firstLoader == null || firstLoader.getSucceedLoader() == null);
    }

    public void setExhausted(boolean exhausted) {
        this.exhausted = exhausted;
    }

    public boolean isLoadComplete() {
        return exhausted || getSucceedLoader() != null;
    }

    public boolean isFinished() {
        // True once an ad is available, the layer is flagged exhausted, or no loader is still
        // pending.
        return isLoadComplete() || !hasPendingLoader();
    }

    public boolean shouldAutoFill() {
        return !hasPendingLoader();
    }

    /** A loader is taken once every loader ahead of it in this layer has finished without an ad. */
    public boolean isLoaderAccepted(AdLoader loader) {
        // Checks the loaders ahead of the given one. In a chain A->B->C, asking about C when A has
        // failed but B is still loading stops at B and refuses C. A loader not in the chain is
        // checked against the whole chain.
        for (AdLoader cur = firstLoader; cur != null && cur != loader; cur = cur.getNextLoader()) {
            if (!cur.loadFinished || cur.loadSucceed) {
                return false;
            }
        }
        return true;
    }

    /** A loader taken from another layer or the cache now reports to this layer. */
    public void onLoaderSelected(AdLoader loader) {
        loader.setGroup(this);
        // Prepends the loader unless the head already reports it as its succeeded loader, so
        // selecting that same loader again does not link it into the chain a second time.
        if (firstLoader == null || firstLoader.getSucceedLoader() != loader) {
            loader.setNextLoader(firstLoader);
            firstLoader = loader;
        }
    }

    public void recordLoader(AdLoader loader) {
        // Stamps the physical id, not the virtual posId, into the loader's statistics.
        loader.getStatisticsAdBean().setPositionId(physicalPosId);
    }

    public void putToCache(AdLoader loader) {
        // Only tags the loader's statistics with cache type "1"; it does not add the loader to
        // AdCacheManager.
        loader.getStatisticsAdBean().setCacheType("1");
    }
}
