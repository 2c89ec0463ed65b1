/*
 * Routes every launch through start, which ignores a null context and adds FLAG_ACTIVITY_NEW_TASK
 * when the context is not an Activity. Tab pages reuse the running MainActivity and pass the page
 * id in its "tab" extra. The redirect parser turns server JSON into either a web page or one of
 * these page launches. The fixed help pages all open through openWebPage.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.obraren.callshow.activity.FeedbackActivity;
import com.obraren.callshow.activity.FixToolActivity;
import com.obraren.callshow.activity.LocalVideoUploadActivity;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.PrivacyPolicyActivity;
import com.obraren.callshow.activity.SettingActivity;
import com.obraren.callshow.activity.StoreSettingActivity;
import com.obraren.callshow.activity.WebViewActivity;
import com.obraren.callshow.base.CallShowApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opens the app's pages. Page ids are the redirect types the server and the code use: the main
 * screen's tabs (4 recommend, 7 home themes, 10 idiom, 105 ringtones, 106 fun video, 107 task
 * center, 108 mine), 104 the custom call show from a local video, and 1 a web page.
 */
public class ActivityLauncher {

    /**
     * The redirect type that opens the URL in WebViewActivity instead of a tab.
     */
    public static final int PAGE_WEB = 1;
    /**
     * The only page id sent to its own activity instead of MainActivity.
     */
    public static final int PAGE_CUSTOM = 104;

    /**
     * Fixed pages opened in WebViewActivity by openUserAgreement, launchFaq and openWithdrawRule.
     */
    private static final String USER_AGREEMENT_URL = "https://policy.example/scenead-frontend/qa/agreement?prdid=15251";
    private static final String FAQ_URL = "https://policy.example/scenead-frontend/qa/faq?prdid=15251";
    private static final String WITHDRAW_RULE_URL = "https://policy.example/scenead-frontend/qa/withdraw?prdid=15251";

    /**
     * Set when the user info changed elsewhere; the mine page reloads it when it shows next.
     */
    public static boolean needRefreshUserInfo = false;

    private static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        // An application or service context has no task, and Android rejects starting an activity
        // from it without NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(int page, Context context) {
        if (page == PAGE_CUSTOM) {
            start(context, new Intent(context, LocalVideoUploadActivity.class));
            return;
        }
        // Every other id, including unknown ones and 0, is passed on to MainActivity unchanged.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", page);
        // CLEAR_TOP with SINGLE_TOP closes the screens above an existing MainActivity and delivers
        // this intent to onNewIntent instead of creating a new MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    /**
     * Follows a redirect JSON: {"redirectType":1,"redirectUrl":[url]} opens the web page, any
     * other type opens that page.
     */
    public static void launch(Context context, String redirectJson, View view) {
        // Any failure, such as malformed JSON, is logged and opens nothing.
        try {
            JSONObject json = new JSONObject(redirectJson);
            // A missing or non-numeric type reads as 0.
            int type = json.optInt("redirectType");
            // URL fallback order: redirectUrl[0], then redirectUrls[0], then a non-empty linkUrl.
            String url = firstUrl(json.optJSONArray("redirectUrl"));
            if (url == null) {
                url = firstUrl(json.optJSONArray("redirectUrls"));
            }
            if (url == null && !TextUtils.isEmpty(json.optString("linkUrl"))) {
                url = json.optString("linkUrl");
            }
            // Type 1, or a missing type with some URL, opens the web page, and type 1 with no URL
            // opens nothing. For example, {"redirectType":0} with no URLs falls through to
            // launch(0, …), which opens MainActivity with tab 0.
            if (type == PAGE_WEB || (type == 0 && url != null)) {
                if (url != null) {
                    openWebPage(context, url);
                }
            } else {
                launch(type, context);
            }
        } catch (Exception e) {
            LogUtil.error("ActivityLauncher", "bad redirect " + redirectJson, e);
        }
    }

    private static String firstUrl(JSONArray urls) {
        // A missing or empty array gives null, which lets the caller try the next source.
        return urls == null || urls.length() == 0 ? null : urls.optString(0);
    }

    /**
     * Passes the display options as extras for WebViewActivity; openWebPage sends only the URL.
     */
    public static void openUrl(Context context, String url, boolean fullScreen, boolean isWhiteStatus, int background) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fullScreen", fullScreen);
        intent.putExtra("isWhiteStatus", isWhiteStatus);
        intent.putExtra("background", background);
        start(context, intent);
    }

    public static void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        start(context, intent);
    }

    public static void openPrivacyPolicy(Context context) {
        start(context, new Intent(context, PrivacyPolicyActivity.class));
    }

    public static void openUserAgreement(Context context) {
        openWebPage(context, USER_AGREEMENT_URL);
    }

    public static void openWithdrawRule(Context context) {
        openWebPage(context, WITHDRAW_RULE_URL);
    }

    public static void launchFaq(Context context) {
        openWebPage(context, FAQ_URL);
    }

    public static void launchFeedback(Context context) {
        start(context, new Intent(context, FeedbackActivity.class));
    }

    public static void launchFixTool(Context context) {
        start(context, new Intent(context, FixToolActivity.class));
    }

    /**
     * Store-check mode has its own, reduced settings page.
     */
    public static void launchSetting(Context context) {
        // The application's store-check flag decides which settings page opens.
        boolean storeCheck = CallShowApplication.getCallShowApplication().isStoreCheckHide();
        start(context, new Intent(context, storeCheck ? StoreSettingActivity.class : SettingActivity.class));
    }

    /**
     * Points are exchanged for cash on the mine page.
     */
    public static void openExchange(Context context) {
        // Goes through the same tab route as launch(int, Context).
        launch(MainActivity.TAB_MINE, context);
    }

    public static void openPermissionSettings(Context context) {
        // A package: URI opens this app's page in system settings, where permissions can be turned
        // on.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        start(context, intent);
    }

    /**
     * The system page where the default dialer / call-screening app is chosen.
     */
    public static void launchCallScreenGuide(Context context) {
        // Opens the system's default-apps list; the user still has to choose this app there.
        start(context, new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
    }
}
