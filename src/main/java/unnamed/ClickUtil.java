package unnamed;

import android.os.SystemClock;

/**
 * Drops a second tap that comes within 500 ms of the last one.
 */
public class ClickUtil {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        // Every call, fast or not, moves the reference time forward.
        lastClickTime = now;
        return fast;
    }
}
