/*
 * Collects the load results of several worker nodes. The constructor hands this chain to each
 * node, results come in through onChildLoadResult, and destroy detaches every node before
 * destroying it.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.List;

/**
 * Layers that load side by side: the first child that fills is the chain's ad; the chain fails
 * when every child has failed.
 */
public class ParentChain {

    private final List<FillAdWorkerNode> children;
    private final IAdListener listener;
    private FillAdWorkerNode succeeded;
    private int failed;
    private boolean started;

    public ParentChain(List<FillAdWorkerNode> children, IAdListener listener) {
        this.children = children;
        this.listener = listener;
        for (FillAdWorkerNode child : children) {
            child.setParentChain(this);
        }
    }

    public void startLoad() {
        started = true;
    }

    /**
     * A null child means that child failed. The first non-null report wins and fires onAdLoaded
     * once, and every later report is ignored. Failures fire onAdFailed only when their count
     * reaches the child count: with three children, on the third failure.
     */
    public void onChildLoadResult(FillAdWorkerNode child) {
        if (succeeded != null) {
            return;
        }
        if (child != null) {
            succeeded = child;
            listener.onAdLoaded();
        } else if (++failed == children.size()) {
            listener.onAdFailed("all ad load failed");
        }
    }

    public void dispatchLoadState() {
        if (started && (succeeded != null || failed == children.size())) {
            // Only the first child's queue is told, and only after startLoad has run and the chain
            // has settled.
            children.get(0).getWorkerQueue().onLoadFinished(children.get(0).positionConfig);
        }
    }

    public AdLoader getSucceedLoader() {
        return succeeded != null ? succeeded.getSucceedLoader() : null;
    }

    public void destroy() {
        for (FillAdWorkerNode child : children) {
            child.setParentChain(null);
            child.destroy();
        }
    }
}
