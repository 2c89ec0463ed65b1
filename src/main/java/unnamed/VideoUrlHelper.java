package unnamed;

import android.text.TextUtils;

import com.obraren.callshow.base.bean.ThemeData;

import java.io.File;

/**
 * Where a theme video plays from: the downloaded copy when there is one, else its url.
 */
public class VideoUrlHelper {

    public static String getPlayUrl(String url) {
        // A null or empty url comes back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        ThemeData current = PathUtil.getCurrentTheme();
        // Only the current theme's video is looked up locally; any other url is returned as given.
        if (current != null && TextUtils.equals(current.getVideoUrl(), url)) {
            File local = new File(PathUtil.getVideoPath(current.getThemeId()));
            if (local.exists()) {
                return local.getAbsolutePath();
            }
        }
        return url;
    }
}
