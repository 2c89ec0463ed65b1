// Stand-in for the Umeng share/sign-in SDK: no platform app is reached, so sign-in and share answer
// cancelled, unless a test sets a user with setTestUser, which sign-in then completes with.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {

    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> testUser;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Only for tests: the user a sign-in completes with; null makes sign-in answer cancelled again. */
    public static void setTestUser(Map<String, String> user) {
        testUser = user;
    }

    /**
     * True only while a test user is set. The SDK instead checks whether the platform's app is
     * installed.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return testUser != null;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        listener.onStart(media);
        if (testUser != null) {
            listener.onComplete(media, ACTION_GET_PROFILE, testUser);
        } else {
            listener.onCancel(media, ACTION_GET_PROFILE);
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        listener.onStart(media);
        if (testUser != null) {
            testUser = null;
            listener.onComplete(media, ACTION_DELETE, null);
        } else {
            listener.onCancel(media, ACTION_DELETE);
        }
    }

    public void share(Activity activity, SHARE_MEDIA media, UMShareListener listener) {
        listener.onStart(media);
        listener.onCancel(media);
    }

    public void release() {
    }
}
