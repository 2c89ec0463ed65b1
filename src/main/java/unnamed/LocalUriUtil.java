package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * Tells a URL that names a file on this device from one to fetch.
 */
public class LocalUriUtil {

    /** A file: URI for a file: URL or an absolute path; null for any other URL. */
    public static String getLocalUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("file:")) {
            // Returned unchanged.
            return url;
        }
        if (url.startsWith("/")) {
            // E.g. "/sdcard/a.mp4" becomes "file:/sdcard/a.mp4".
            return new File(url).toURI().toString();
        }
        return null;
    }
}
