package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * Builds a one-layer group around a loader that has already loaded (from the cache or from another
 * position's load).
 */
public final class AdWorkerFactory {

    public static AdGroup create(WorkerBuilder builder, AdLoader loader) {
        // The builder gets its position's config before the group is built from it.
        builder.positionConfig = PositionConfigHelper.getPositionConfig(builder.positionId);
        AdGroup group = new FillAdWorkerNode(builder) {
        };
        // Hands over the already loaded loader instead of starting a new load.
        group.onLoaderSelected(loader);
        return group;
    }
}
