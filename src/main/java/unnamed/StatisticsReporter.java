package unnamed;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.UUID;

/**
 * Records the ad SDK's load statistics. Kept locally in the log: the SDK's statistics service is
 * not part of this app.
 */
public final class StatisticsReporter {

    public static final String TAG = "xmscenesdk_statistics";

    public static String newStatKey() {
        // A random UUID gives each load its own key without any shared counter.
        return UUID.randomUUID().toString();
    }

    public static void reportConfigRequest(StatisticsAdBean bean) {
        LogUtils.logi(TAG, "config request " + bean.getPositionId() + " " + bean.getCostTime() + " ms, code " + bean.getErrorCode());
    }

    public static void reportAdResult(StatisticsAdBean bean, long costMillis) {
        // costMillis is passed in separately and is not read from the bean.
        LogUtils.logi(TAG, "ad result " + bean.getPositionId() + " " + costMillis + " ms, mode " + bean.getLoadMode()
                + ", ads " + bean.getAdCount() + ", shows " + bean.getShowCount());
    }
}
