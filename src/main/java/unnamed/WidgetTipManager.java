/*
 * A main-thread handler runs timeUp after SHOW_WIDGET_DELAY, which marks the tip as due.
 * checkWidgetTip then asks the launcher to pin the widget only when nothing is playing and the
 * widget flag is unset. The playback calls gate the tip, and onPlayRelease retries one that is
 * due.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.obraren.callshow.receiver.KeepAliveWidgetInKsVideo;

/**
 * 趣味视频看满一分钟后，提示把"趣味视频"小组件添加到桌面（系统的固定小组件请求）。
 * 视频播放中不打断，等播放释放或离开页面时再提示；已添加过小组件则不提示。
 */
public class WidgetTipManager {

    public static final long SHOW_WIDGET_DELAY = 60 * 1000L;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable timeUp = () -> {
        tipDue = true;
        checkWidgetTip();
    };
    private static boolean tipDue;
    private static boolean playing;

    public static void startShowWidgetTimer() {
        // Removing first restarts the full minute instead of queuing a second run.
        handler.removeCallbacks(timeUp);
        handler.postDelayed(timeUp, SHOW_WIDGET_DELAY);
    }

    public static void stopShowWidgetTimer() {
        handler.removeCallbacks(timeUp);
    }

    public static void onPlayStart() {
        playing = true;
    }

    public static void onPlayRelease() {
        playing = false;
        checkWidgetTip();
    }

    public static void checkWidgetTip() {
        if (!tipDue || playing || CallShowSettings.getBoolean("key_is_keepalive_appwidget_added_in_ks")) {
            return;
        }
        // Cleared before asking, so one due period gives at most one request.
        tipDue = false;
        Context context = Utils.getApp();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The version check keeps the API 26 pin calls off older systems; shown is false there or
        // when the launcher declines the request.
        boolean shown = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null
                && manager.isRequestPinAppWidgetSupported()
                && manager.requestPinAppWidget(new ComponentName(context, KeepAliveWidgetInKsVideo.class), null, null);
        AnalyticsTracker.trackWidgetShowStatusWithType("趣味视频", shown, 2);
    }
}
