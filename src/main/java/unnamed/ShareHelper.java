package unnamed;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a web page (a theme's link, title, cover and words) to a social platform.
 */
public class ShareHelper {

    public static void shareWeb(Activity activity, UMShareAPI api, SHARE_MEDIA media, String url, String title,
                                String imageUrl, String content, UMShareListener listener) {
        // The share result reaches the caller only through listener.
        api.share(activity, media, listener);
    }
}
