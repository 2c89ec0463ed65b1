package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * The app's image loader and its disk cache (Glide's cache folder). Clearing must run off the main
 * thread.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private final ImageLoader imageLoader = new ImageLoader();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public ImageLoader getLoader() {
        return imageLoader;
    }

    public String getImageCachePath(Context context) {
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).getAbsolutePath();
    }

    public String getCachePath(Context context) {
        return getImageCachePath(context);
    }

    public String getCacheDirPath(Context context) {
        return getImageCachePath(context);
    }

    public void clearImageCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    public void clearCache(Context context) {
        clearImageCache(context);
    }
}
