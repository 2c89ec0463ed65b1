// Stand-in for the maker's ad SDK entry point (com.obraren.sceneadsdk): keeps the application it is
// started with; no network, no account service.
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.Application;

public final class SceneAdSdk {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static boolean hasSdkInit() {
        return application != null;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebug() {
        return false;
    }

    /** The account service is not part of the stand-in: no user is ever logged out. */
    public static void onlyCheckUserLogout(Activity activity) {
    }

    /** The logout page is not part of the stand-in: nothing opens. */
    public static void openLogoutPage(Activity activity) {
    }

    /** The SDK's web pages are plain stand-in fragments that take no messages. */
    public static void notifyWebPageMessage(String type, String message) {
    }
}
