/*
 * Adds up how long a page stays visible. startedAt holds the start of the current span, or -1
 * while paused. pause adds the elapsed span to total, and report sends total in whole seconds.
 */
package unnamed;

import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计内容页可见时长：start/resume开始计时，pause累计，report上报累计的秒数
 */
public class FragmentTimer {

    private final String pageName;
    private long total;
    private long startedAt = -1;

    public FragmentTimer(Fragment fragment, String pageName) {
        this.pageName = pageName;
    }

    public void start() {
        resume();
    }

    public void resume() {
        // The guard makes repeated resume calls harmless, since the first start time is kept.
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (startedAt >= 0) {
            // elapsedRealtime is monotonic, so changes to the wall clock do not distort the total.
            total += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    /**
     * 上报页面停留时长；reset为true时上报后清零
     */
    public void report(boolean reset) {
        // Closes the running span first, and timing stays paused afterwards; resume must be called
        // again to keep counting.
        pause();
        Map<String, Object> properties = new HashMap<>();
        properties.put("cs_app_page_title", pageName);
        // Truncated to whole seconds: 2500 ms reports 2.
        properties.put("stay_time", total / 1000);
        AnalyticsTracker.trackEvent("CSAppPageStayTime", properties);
        if (reset) {
            total = 0;
        }
    }
}
