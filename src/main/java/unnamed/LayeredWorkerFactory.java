/*
 * Groups the position's ad config items into layers keyed by priority, or by config order in
 * serial mode, and builds one node per layer whose loaders are chained in config order. The nodes
 * are linked through nextGroup in ascending key order and the first one is returned, so callers
 * walk the chain from the head. Each node gets the same worker, listener, context, params and
 * session key, and differs only in its priority and loaders.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a position config into a chain of layers, one per priority, highest priority (lowest
 * number) first. In serial mode every source gets its own layer, so sources load one at a time.
 */
public final class LayeredWorkerFactory {

    public static AdGroup create(String statKey, boolean serial, Context context, AdWorker adWorker,
            String physicalPosId, PositionConfigBean positionConfig, IAdListener listener,
            AdWorkerParams params, SceneAdRequest request, long loadDuration) {
        TreeMap<Integer, ArrayList<PositionConfigBean.PositionConfigItem>> layers = new TreeMap<>();
        int order = 0;
        for (PositionConfigBean.PositionConfigItem item : positionConfig.getAdConfig()) {
            // Example: items a, b, c with priorities 2, 1, 2 give layers {1: [b], 2: [a, c]}; in
            // serial mode the keys are 0, 1, 2 with one item each. The TreeMap keeps the keys in
            // ascending order.
            int key = serial ? order++ : item.getPriorityS();
            if (!layers.containsKey(key)) {
                layers.put(key, new ArrayList<>());
            }
            layers.get(key).add(item);
        }
        AdGroup head = null;
        AdGroup tail = null;
        for (Map.Entry<Integer, ArrayList<PositionConfigBean.PositionConfigItem>> layer : layers.entrySet()) {
            WorkerBuilder builder = new WorkerBuilder();
            builder.setAdWorker(adWorker);
            builder.setPositionId(physicalPosId);
            builder.setListener(listener);
            builder.setContext(context);
            builder.setParams(params);
            builder.setStgId(positionConfig.getStgId());
            builder.setAdPositionType(positionConfig.getAdPositionType());
            builder.setSessionId(statKey);
            builder.positionConfig = positionConfig;
            builder.priority = layer.getKey();
            AdGroup group = new FillAdWorkerNode(builder) {
            };
            AdLoader last = null;
            int index = 0;
            for (PositionConfigBean.PositionConfigItem item : layer.getValue()) {
                // The item's own priority is passed even in serial mode, while index counts from 0
                // within the layer.
                AdLoader loader = new AdLoader(group, new AdSource(item.getAdSource()), item.getAdPositionId(),
                        item.getPriorityS(), index++, statKey, adWorker);
                if (last == null) {
                    // The first loader of a layer is its entry point; the rest are reached through
                    // setNextLoader.
                    group.firstLoader = loader;
                } else {
                    last.setNextLoader(loader);
                }
                last = loader;
            }
            // A config with no items leaves head null, and null is what gets returned.
            if (head == null) {
                head = group;
            } else {
                tail.nextGroup = group;
            }
            tail = group;
        }
        LogUtils.logd(AdWorker.LOG_TAG, physicalPosId + " layers: " + layers.size() + ", config took " + loadDuration + " ms");
        return head;
    }
}
