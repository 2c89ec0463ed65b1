package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * The app's image loader and its disk cache (Glide's cache folder). Clearing must run off the main
 * thread.
 */
public class CacheManager {

    /**
     * Created eagerly; one image loader is shared app-wide.
     */
    private static final CacheManager INSTANCE = new CacheManager();

    private final ImageLoader imageLoader = new ImageLoader();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public String getImageCachePath(Context context) {
        // Glide's default cache folder name under the app's cache folder. This matches only while
        // Glide keeps its default disk cache.
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).getAbsolutePath();
    }

    public void clearImageCache(Context context) {
        // Glide requires this to run off the main thread.
        Glide.get(context).clearDiskCache();
    }

    /**
     * Loads a picture with a plain colour shown until it arrives.
     */
    public static void loadImage(Context context, ImageView view, String url, int placeholderColor) {
        Glide.with(context).load(url).placeholder(new ColorDrawable(placeholderColor)).into(view);
    }

    /**
     * Loads a video cover, cropped to fill the view.
     */
    public static void loadCoverImage(Context context, ImageView view, String url, int placeholderColor) {
        // The picture is cropped to fill the view, so edges may be cut.
        Glide.with(context).load(url).centerCrop().placeholder(new ColorDrawable(placeholderColor)).into(view);
    }

    /**
     * Loads an animated banner.
     */
    public static void loadImage(ImageView view, String url, Context context, RequestListener<GifDrawable> listener) {
        // Decoded as a GIF only; a url that is not a GIF fails, and the listener hears of it.
        Glide.with(context).asGif().load(url).listener(listener).into(view);
    }
}
