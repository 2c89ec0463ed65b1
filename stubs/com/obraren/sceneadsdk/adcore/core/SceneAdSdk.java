// Stand-in for the maker's ad SDK entry point (com.obraren.sceneadsdk): keeps the application it is
// started with; its account-cancellation page is a plain confirm dialog that posts a UserLogoutEvent on the
// default event bus once confirmed; no network, no account service.
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import org.greenrobot.eventbus.EventBus;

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

    /** Called once the app has stored a logout; the stand-in shows no notice of its own. */
    public static void onlyCheckUserLogout(Activity activity) {
    }

    /** Posted when the user has confirmed the account cancellation. */
    public static final class UserLogoutEvent {
    }

    public static void openLogoutPage(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("注销账号")
                .setMessage("注销后将无法再使用本应用，确定注销？")
                .setPositiveButton("确定注销", (dialog, which) -> EventBus.getDefault().post(new UserLogoutEvent()))
                .setNegativeButton("取消", null)
                .show();
    }

    /** The SDK's web pages are plain stand-in fragments that take no messages. */
    public static void notifyWebPageMessage(String type, String message) {
    }
}
