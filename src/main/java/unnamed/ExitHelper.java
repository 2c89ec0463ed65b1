package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Notification permission state and settings page, the call-show state report, and the ad shown
 * when the user comes back to a page (position ids with a "key_ad_show_<id>" switch from the
 * launch config).
 */
public class ExitHelper {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // NEW_TASK lets this be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reports whether a call show is set and the permission status code (0 when all granted).
     */
    public static void reportState(boolean callShowSet, int permissionCode) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("cs_callshow_set", callShowSet);
        properties.put("cs_permission_code", permissionCode);
        AnalyticsTracker.trackEvent("CSAppCallShowState", properties);
    }

    public static void show(String adId, int code, Activity activity) {
        // Both the global ad switch and this position's config switch must be on; otherwise
        // nothing is loaded.
        if (!WebLinkOpener.isAdEnabled() || !CallShowSettings.getBoolean("key_ad_show_" + adId)) {
            return;
        }
        // The one-element array lets the listener reach the worker, which is built in the same
        // statement that creates the listener.
        AdWorker[] holder = new AdWorker[1];
        holder[0] = new AdWorker(activity, new SceneAdRequest(adId), new AdWorkerParams(), new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // The load may finish after the user has left the page. A finishing or destroyed
                // activity gets no ad and no tracking call.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    holder[0].showAd(activity);
                    AnalyticsTracker.trackBuyProductDialog("广告", code);
                }
            }
        });
        holder[0].load();
    }
}
