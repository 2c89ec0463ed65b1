/*
 * Asks the share SDK for the user's info on the given platform and reduces its callbacks to
 * success or failure. Completion counts as success, while an error or a user cancel counts as
 * failure. The start callback is ignored.
 */
package unnamed;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Third-party login (WeChat) through the share SDK: the user's platform info is fetched, and the
 * callback hears whether that succeeded.
 */
public class SocialLoginHelper {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    public static void login(SHARE_MEDIA media, Activity activity, Callback callback) {
        UMShareAPI.get(activity).getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                // The returned platform data is not passed on; the callback only learns that it
                // arrived.
                callback.onSuccess();
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable) {
                callback.onFailure();
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                callback.onFailure();
            }
        });
    }
}
