/*
 * Maps each url to a file under the cache directory's ad_video folder, named from the url's hash
 * code, and answers whether that file exists and where it is. cacheVideo downloads on a new thread
 * into a .part file and renames it only on success, so isVideoCached turns true only for whole
 * files. One instance per process is created on the first getInstance call, using that caller's
 * context.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Keeps downloaded ad videos in the cache directory, one file per url. Prepared players are not
 * kept, so every play prepares its own.
 */
public final class VideoCacheManager {

    private static VideoCacheManager instance;
    private final File dir;

    private VideoCacheManager(Context context) {
        dir = new File(context.getCacheDir(), "ad_video");
    }

    /**
     * Synchronized so that two first calls cannot build two instances; contexts passed on later
     * calls are ignored.
     */
    public static synchronized VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager(context);
        }
        return instance;
    }

    private File fileOf(String url) {
        return new File(dir, Integer.toHexString(url.hashCode()) + ".mp4");
    }

    public boolean hasCachedPlayer(String url) {
        return false;
    }

    public MediaPlayer peekCachedPlayer(String url) {
        return null;
    }

    public boolean isVideoCached(String url) {
        return fileOf(url).exists();
    }

    public String getCachedVideoPath(String url) {
        return fileOf(url).getAbsolutePath();
    }

    /** Downloads the video in the background; the file appears only once complete. */
    public void cacheVideo(String url) {
        new Thread(() -> {
            File target = fileOf(url);
            File part = new File(dir, target.getName() + ".part");
            // Called on every download rather than in the constructor, so a cleared cache
            // directory is created again before writing.
            dir.mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                LogUtils.loge(null, e);
                part.delete();
                return;
            }
            part.renameTo(target);
        }).start();
    }
}
