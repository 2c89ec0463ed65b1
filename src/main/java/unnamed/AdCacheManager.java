/*
 * Keeps loaded ad loaders in per-position first-in-first-out lists. putCachedLoader appends,
 * getCachedLoader removes the head, and getLoader and hasCache only peek at the head. The
 * synchronized methods share the instance lock, so threads see one consistent pool.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pool of loaded but unshown ads, by position id, oldest first.
 */
public final class AdCacheManager {

    private static final AdCacheManager INSTANCE = new AdCacheManager();
    private final Map<String, List<AdLoader>> pool = new HashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putCachedLoader(String posId, AdLoader loader) {
        // A position's list is created lazily on its first put.
        if (!pool.containsKey(posId)) {
            pool.put(posId, new ArrayList<>());
        }
        pool.get(posId).add(loader);
    }

    /** Takes the oldest cached loader out of the pool. */
    public synchronized AdLoader getCachedLoader(String posId) {
        List<AdLoader> loaders = pool.get(posId);
        // Returns null both for an unknown position and for an emptied one; an empty list stays in
        // the map until clearCache.
        return loaders == null || loaders.isEmpty() ? null : loaders.remove(0);
    }

    /**
     * The config argument is ignored, so this behaves exactly like the one-argument form.
     */
    public AdLoader getCachedLoader(String posId, PositionConfigBean positionConfig) {
        return getCachedLoader(posId);
    }

    /** The oldest cached loader, left in the pool. */
    public synchronized AdLoader getLoader(String posId) {
        List<AdLoader> loaders = pool.get(posId);
        return loaders == null || loaders.isEmpty() ? null : loaders.get(0);
    }

    public boolean hasCache(String posId) {
        return getLoader(posId) != null;
    }

    public synchronized void clearCache(String posId) {
        // Drops the whole list for the position; the loaders in it are not destroyed here.
        pool.remove(posId);
    }
}
